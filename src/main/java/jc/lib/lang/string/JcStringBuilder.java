package jc.lib.lang.string;

import java.util.StringJoiner;

/**
 * Joins items with a separator; null items are skipped.
 */
public class JcStringBuilder {
	private final StringJoiner mJoiner;

	public JcStringBuilder(final String pSeparator) {
		mJoiner = new StringJoiner(pSeparator);
	}

	public JcStringBuilder appendItem(final Object pItem) {
		// Items go in as their toString().
		if (pItem != null)
			mJoiner.add(pItem.toString());
		return this;
	}

	@Override
	public String toString() {
		// Gives "" when nothing, or only nulls, were added.
		return mJoiner.toString();
	}
}
