package jc.lib.format.html.enums;

/**
 * Given as a table row item, aligns the cell that follows it.
 */
public enum TableCellAlign {
	RIGHT("right");

	/**
	 * The value of the HTML align attribute, e.g. "right".
	 */
	public final String tag;

	private TableCellAlign(final String pTag) {
		tag = pTag;
	}
}
