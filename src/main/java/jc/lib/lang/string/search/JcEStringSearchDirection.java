package jc.lib.lang.string.search;

/**
 * _left treats every value but RIGHT as LEFT, so a new value would search from the start.
 */
public enum JcEStringSearchDirection {
	/** Finds the first occurrence. */
	LEFT,
	/** Finds the last occurrence. */
	RIGHT
}
