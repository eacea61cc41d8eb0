package jc.lib.lang.variable;

/**
 * Passed to JcVariable to build one whose text stays null.
 */
public enum JcVariableType {
	/** A variable without a value, e.g. a request parameter given as a bare flag. */
	$INVALID$
}
