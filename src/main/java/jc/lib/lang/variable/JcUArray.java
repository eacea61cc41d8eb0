/*
 * Searches an array item by item using Objects.equals, so a null item matches a null entry.
 */
package jc.lib.lang.variable;

import java.util.Objects;

public class JcUArray {
	public static <T> boolean _contains(final T[] pArray, final T pItem) {
		for (final T item : pArray)
			if (Objects.equals(item, pItem))
				return true;
		return false;
	}
}
