/*
 * Formats numbers with Locale.ROOT, so the decimal separator is always a dot.
 */
package utils;

import java.util.Locale;

public class StringUtils {

	/**
	 * Fixed number of decimals with a dot, e.g. 0.5 with 2 gives "0.50".
	 */
	public static String formatDouble(double value, int decimals){
		return String.format(Locale.ROOT, "%." + decimals + "f", value);
	}
}
