package com.prinofen.rae;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Class holding the string resources.
 */
class RaeStrings {
  
	private static final String NOTLOADED = "<string resources not loaded>";

  /**
   * Stays null until init is called. Until then every lookup returns NOTLOADED.
   */
  private static ResourceBundle strings;

  /**
   * obtain/reload string resources for the specified locale
   */

  static final synchronized void init(Locale locale) {
    // Calling init again replaces the bundle, so later lookups use the new locale.
    strings = ResourceBundle.getBundle("com.prinofen.rae.res.RaeStrBundle", locale);
  } //init

  /**
   * @param str -- string ID
   * @return the ID's associated string if it has been found in the resources,
   * <NOTLOADED> indicator if not, and <<str>> if not found.
   */
  static final String getString(String str)
  {
		try {
		  return strings != null ? strings.getString(str) : NOTLOADED;
		}
		catch (MissingResourceException mre) {
		  // A missing key comes back wrapped in angle brackets. For example, "FOO" gives "<FOO>".
		  return "<" + str + ">";
		}
  } //getString

  /**
   * parameterized string resource
   * @param str -- string ID
   * @param params -- string parameters
   * @return the ID's associated string if it has been found in the resources, with values of the parameters listed from
   * the params array instantiated in place of the special characters {} (as for java.text.MessageFormat.format),
   * <NOTLOADED> indicator if not, and <<str>> if not found.
   */
  static final String getFormattedString(String str, Object[] params)
  {
    try {
      // MessageFormat fills {0}, {1}, … from params. For example, "Row {0}" with {5} gives "Row
      // 5".
      return strings != null ? MessageFormat.format(strings.getString(str), params) : NOTLOADED;
    }
    catch (MissingResourceException mre) {
      return "<" + str + ">";
    }
  } //getFormattedString

} //RaeStrings
