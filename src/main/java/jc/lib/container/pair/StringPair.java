/*
 * A JcPair of two strings, with getters over its public fields.
 */
package jc.lib.container.pair;

import jc.lib.collection.tuples.JcPair;

public class StringPair extends JcPair<String, String> {
	public StringPair(final String pFirst, final String pSecond) {
		super(pFirst, pSecond);
	}

	public String getFirst() {
		return First;
	}

	public String getSecond() {
		return Second;
	}
}
