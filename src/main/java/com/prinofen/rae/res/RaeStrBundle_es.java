/*
 * Provides the Spanish message texts under the same nine keys; getBundle picks it for locales
 * whose language is es, and any key absent here resolves through the parent base bundle.
 */
package com.prinofen.rae.res;

import java.util.ListResourceBundle;

public class RaeStrBundle_es extends ListResourceBundle {

  /**
   * Accented letters use Unicode escapes, keeping the source plain ASCII; the values are display
   * text only and contain no format placeholders.
   */
  static private final Object[][] strings =
  {
    { "LOGON_OK",               "Conexi\u00F3n satisfactoria." },
    { "NO_BUFFER",              "No se puede diagnosticar esta aplicaci\u00F3n."},
    { "TOO_MUCH_MMI",           "Hay demasiados editores de alarmas conectados a este PLC. No se pueden conectar m\u00E1s editores de alarmas."},
    { "LOGON_ERROR",            "Problema de conexi\u00F3n con el b\u00FAfer de diagn\u00F3stico."},
    { "LOGOUT_ERROR",           "Problema de desconexi\u00F3n con el b\u00FAfer de diagn\u00F3stico."},
    { "CONNECT_ERROR",          "Imposible conectarse al PLC"},
    { "CONNECTING_RES",         "Conexi\u00F3n en curso..."},
    { "LOADING_RES",            "Cargando los recursos..."},
    { "NUMBER_ERROR_MAX",       "Se ha alcanzado la cantidad m\u00E1xima de visualizaci\u00F3n de alarmas. Utilice el comando \"Borrar todas\"."},
  };

  public Object[][] getContents()
  {
    return strings;
  }

}
