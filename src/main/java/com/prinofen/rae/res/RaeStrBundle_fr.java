/*
 * Provides French message texts for the shared key set; getBundle chooses it for fr locales,
 * including regional ones such as fr_CA, when no more specific bundle exists.
 */
package com.prinofen.rae.res;

import java.util.ListResourceBundle;

public class RaeStrBundle_fr extends ListResourceBundle {

  /**
   * Escaped Unicode keeps the source ASCII; the quotes around the command name are
   * backslash-escaped so they appear literally in the message.
   */
  static private final Object[][] strings =
  {
    { "LOGON_OK",                 "Entr\u00E9e en session r\u00E9ussie." },
    { "NO_BUFFER",                "Cette application ne peut pas \u00EAtre diagnostiqu\u00E9e."},
    { "TOO_MUCH_MMI",             "Trop de Viewer d'alarme sont connect\u00E9s sur cet automate. Impossible de connecter un autre viewer d'alarme."},
    { "LOGON_ERROR",              "Probl\u00E8me d'entr\u00E9e en session avec le buffer de Diagnostic."},
    { "LOGOUT_ERROR",             "Probl\u00E8me de sortie de session avec le buffer de Diagnostic."},
    { "CONNECT_ERROR",            "Connexion impossible avec l'automate."},
    { "CONNECTING_RES",           "\u00C9tablissement de la connexion..."},
    { "LOADING_RES",              "Chargement des ressources..."},
    { "NUMBER_ERROR_MAX",         "Le nombre maximum d'alarmes affich\u00E9es est atteint. Veuillez utiliser la commande \"Supprimer tout\"."},
  };

  public Object[][] getContents()
  {
    return strings;
  }

}
