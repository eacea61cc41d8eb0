package jc.lib.container.iterable;

import java.util.Iterator;

public class JcUIterable {
	/**
	 * Returns the first item, or null when there is none.
	 */
	public static <T> T _getFirst(final Iterable<T> pIterable) {
		final Iterator<T> it = pIterable.iterator();
		// A first item that is null also gives null, as does an empty iterable.
		return it.hasNext() ? it.next() : null;
	}
}
