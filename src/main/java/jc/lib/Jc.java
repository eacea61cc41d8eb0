package jc.lib;

/**
 * Static helpers only; no state is kept here.
 */
public class Jc {
	/**
	 * Marks a spot where nothing is to be done, e.g. to set a breakpoint on.
	 */
	public static void doNothing() {}
}
