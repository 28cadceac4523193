/*
 * Provides the German message texts for the same nine keys as the base bundle; getBundle selects
 * it by the _de suffix for any German locale.
 */
package com.prinofen.rae.res;

import java.util.ListResourceBundle;

public class RaeStrBundle_de extends ListResourceBundle {

  /**
   * Umlauts are written as Unicode escapes, which keeps the source plain ASCII whatever encoding
   * the compiler assumes.
   */
  static private final Object[][] strings =
  {
    { "LOGON_OK",               "Anmeldung erfolgreich." },
    { "NO_BUFFER",              "Diese Anwendung kann nicht diagnostiziert werden."},
    { "TOO_MUCH_MMI",           "Zu viele Alarm Viewer sind an diese SPS angeschlossen. Es kann kein weiterer Alarm Viewer angeschlossen werden."},
    { "LOGON_ERROR",            "Anmeldeproblem beim Diag.-Puffer."},
    { "LOGOUT_ERROR",           "Abmeldeproblem beim Diag.-Puffer."},
    { "CONNECT_ERROR",          "Verbindung mit SPS nicht m\u00F6glich"},
    { "CONNECTING_RES",         "Stelle Verbindung her..."},
    { "LOADING_RES",            "Lade Ressourcen..."},
    { "NUMBER_ERROR_MAX",       "Die H\u00F6chstanzahl angezeigter Alarme ist erreicht. Bitte verwenden Sie den Befehl \"Alle l\u00F6schen\"."},
  };

  public Object[][] getContents()
  {
    return strings;
  }

}
