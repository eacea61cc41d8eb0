package jc.lib.lang.variable;

public class JcUVariable {
	/**
	 * The number in the text, or null where it holds none.
	 */
	public static Long toLongR(final String pText) {
		if (pText == null)
			return null;
		try {
			// Trimmed first, so " 42 " gives 42; a value beyond the long range also gives null.
			return Long.valueOf(pText.trim());
		} catch (final NumberFormatException e) {
			return null;
		}
	}
}
