/*
 * An ArrayList with item-named aliases and a constructor that fills it from an array.
 */
package jc.lib.container.collection.list.array;

import java.util.ArrayList;
import java.util.Arrays;

public class JcArrayList<T> extends ArrayList<T> {
	private static final long serialVersionUID = 2395385545496426358L;

	public JcArrayList(final int pInitialCapacity) {
		super(pInitialCapacity);
	}

	/**
	 * Copies the array's items, so later changes to the list leave the array as it is.
	 */
	public JcArrayList(final T[] pItems) {
		super(Arrays.asList(pItems));
	}

	public void addItem(final T pItem) {
		add(pItem);
	}

	public int getItemCount() {
		return size();
	}
}
