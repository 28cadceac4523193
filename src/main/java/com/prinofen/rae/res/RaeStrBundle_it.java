/*
 * Provides Italian message texts keyed identically to the base bundle, chosen by getBundle for it
 * locales.
 */
package com.prinofen.rae.res;

import java.util.ListResourceBundle;

public class RaeStrBundle_it extends ListResourceBundle {

  /**
   * Lookup is by exact key, so a misspelled key here would not fail but would quietly fall through
   * to the base bundle's English text instead.
   */
  static private final Object[][] strings =
  {
    { "LOGON_OK",                 "Accesso riuscito" },
    { "NO_BUFFER",                "Quest'applicazione non pu\u00F2 essere diagnosticata."},
    { "TOO_MUCH_MMI",             "Troppi Viewer di allarmi sono collegati al PLC. Impossibile collegare un altro Viewer di allarmi."},
    { "LOGON_ERROR",              "Problema di accesso al buffer di Diagnostica."},
    { "LOGOUT_ERROR",             "Problema di uscita dal buffer di Diagnostica."},
    { "CONNECT_ERROR",            "Collegamento impossibile al PLC"},
    { "CONNECTING_RES",           "Collegamento in corso..."},
    { "LOADING_RES",              "Caricamento delle risorse..."},
    { "NUMBER_ERROR_MAX",         "\u00C8 stato raggiunto il numero massimo di allarmi visualizzati. Utilizzare il comando \"Cancella tutto\"."},
  };

  public Object[][] getContents()
  {
    return strings;
  }

}
