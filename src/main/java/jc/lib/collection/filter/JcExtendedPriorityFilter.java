package jc.lib.collection.filter;

import java.util.Collection;

import jc.lib.container.collection.list.array.JcArrayList;

/**
 * Keeps the items whose toString() holds every word of the filter, ignoring case. Items equal to
 * the whole filter come first, then items starting with it, then the rest; each group keeps the
 * given order.
 */
public class JcExtendedPriorityFilter<T> {
	private static final int	PRIORITIES	= 3;

	private final String	mFilter;
	private final String[]	mWords;

	public JcExtendedPriorityFilter(final String pFilter) {
		mFilter = pFilter.trim().toLowerCase();
		// An empty or blank filter gives one empty word, which every text contains, so all items
		// pass.
		mWords = mFilter.split("\\s+");
	}

	public JcArrayList<T> filter(final Collection<T> pItems) {
		final JcArrayList<T> ret = new JcArrayList<>(pItems.size());
		// One pass per group keeps the given order inside each group. Items scoring -1 match no
		// pass and are dropped, and a null item throws NullPointerException.
		for (int priority = 0; priority < PRIORITIES; priority++)
			for (final T item : pItems)
				if (getPriority(item.toString().toLowerCase()) == priority)
					ret.addItem(item);
		return ret;
	}

	/**
	 * 0 for the whole filter, 1 for a start with it, 2 for any other match, -1 for no match.
	 */
	private int getPriority(final String pText) {
		for (final String word : mWords)
			if (!pText.contains(word))
				return -1;
		if (pText.equals(mFilter))
			return 0;
		if (pText.startsWith(mFilter))
			return 1;
		return 2;
	}
}
