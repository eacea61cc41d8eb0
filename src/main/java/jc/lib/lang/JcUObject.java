package jc.lib.lang;

import java.util.Objects;

public class JcUObject {
	/**
	 * Null-safe equals: two nulls are equal.
	 */
	public static boolean _equals(final Object p1, final Object p2) {
		// True for the same object twice; otherwise p1.equals(p2) decides.
		return Objects.equals(p1, p2);
	}
}
