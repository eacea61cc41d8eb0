package jc.lib.lang.string;

import jc.lib.lang.string.search.JcEStringSearchDirection;

public class JcUString {
	/**
	 * Indents every line but the first by one tab.
	 */
	public static String _indentSubLines(final String pText) {
		// Only "\n" is matched, so a "\r\n" line keeps its "\r" before the new tab, and a trailing
		// newline leaves a lone tab at the end.
		return pText.replace("\n", "\n\t");
	}

	/**
	 * The text before the first pSeparator, or the whole text where it is absent.
	 */
	public static String _left(final String pText, final String pSeparator) {
		return _left(pText, pSeparator, JcEStringSearchDirection.LEFT, false);
	}

	/**
	 * The text before the first (LEFT) or last (RIGHT) pSeparator, with the separator where
	 * pIncludeSeparator; the whole text where it is absent.
	 */
	public static String _left(final String pText, final String pSeparator, final JcEStringSearchDirection pDirection, final boolean pIncludeSeparator) {
		final int index = pDirection == JcEStringSearchDirection.RIGHT ? pText.lastIndexOf(pSeparator) : pText.indexOf(pSeparator);
		if (index < 0)
			return pText;
		// With pIncludeSeparator the cut moves past the separator: "a.b.c" with "." and RIGHT
		// gives "a.b", or "a.b." with the separator.
		return pText.substring(0, pIncludeSeparator ? index + pSeparator.length() : index);
	}

	/**
	 * The text after the last pSeparator, e.g. a file's extension; null where it is absent.
	 */
	public static String _right(final String pText, final String pSeparator) {
		final int index = pText.lastIndexOf(pSeparator);
		if (index < 0)
			return null;
		return pText.substring(index + pSeparator.length());
	}

	/**
	 * The text between the first pStart and the next pEnd after it; null where either is absent.
	 */
	public static String _between(final String pText, final String pStart, final String pEnd) {
		final int start = pText.indexOf(pStart);
		if (start < 0)
			return null;
		// The end is sought only after the start marker, so a pEnd equal to pStart cannot match
		// itself: _between("x=1;y", "=", ";") gives "1".
		final int end = pText.indexOf(pEnd, start + pStart.length());
		if (end < 0)
			return null;
		return pText.substring(start + pStart.length(), end);
	}

	/**
	 * True for a text that holds more than white space.
	 */
	public static boolean _isValidStr(final String pText) {
		// A null text counts as not valid rather than throwing.
		return pText != null && !pText.trim().isEmpty();
	}
}
