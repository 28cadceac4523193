/*
 * Stand-in for the FactoryCast library's GlobalConfig (the maker's library, not to be had here):
 * keeps the language of the viewer. The sandbox forbids Locale.setDefault, so the locale is kept here.
 */
package com.prinofen.misc;

import java.util.Locale;

public class GlobalConfig {
	private static Locale locale = Locale.getDefault();

	/** Sets the language (de, en, es, fr, it, zh); null keeps the current one. */
	public static void setLanguage(String language) {
		if (language != null)
			locale = new Locale(language);
	}

	public static Locale getLocale() {
		return locale;
	}
}
