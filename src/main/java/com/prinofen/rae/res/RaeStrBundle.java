/*
 * Holds the fallback messages that ResourceBundle.getBundle returns when no locale-suffixed
 * sibling matches the requested locale; siblings also chain to it for keys they lack.
 */
package com.prinofen.rae.res;

import java.util.ListResourceBundle;

public class RaeStrBundle extends ListResourceBundle {

  /**
   * Rows are key/value pairs; the key column must match the sibling bundles exactly, since lookups
   * go by key string.
   */
  static private final Object[][] strings =
  {
    { "LOGON_OK",               "Logon success." },
    { "NO_BUFFER",              "This application cannot be diagnosed."},
    { "TOO_MUCH_MMI",           "Too much Alarm Viewer are connected on this PLC. Cannot connect another Alarm Viewer."},
    { "LOGON_ERROR",            "Logon problem to the Diag buffer."},
    { "LOGOUT_ERROR",           "Logout problem to the Diag buffer."},
    { "CONNECT_ERROR",          "Unable to connect to PLC"},
    { "CONNECTING_RES",         "Connecting..."},
    { "LOADING_RES",            "Loading resources..."},
    { "NUMBER_ERROR_MAX",       "The maximun number of displayed alarms is reached. Please, use \"Delete all\" command."},
  };

  // Override ListResourceBundle in order that return the strings by default !
  public Object[][] getContents()
  {
    return strings;
  }

}
