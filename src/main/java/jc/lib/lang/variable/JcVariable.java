package jc.lib.lang.variable;

import java.util.Arrays;

/**
 * A value held as its text; an array as "[a, b]", no value as null.
 */
public class JcVariable {
	private final String mText;

	public JcVariable(final String pText) {
		mText = pText;
	}
	public JcVariable(final boolean pValue) {
		mText = String.valueOf(pValue);
	}
	public JcVariable(final String[] pValues) {
		// Arrays.toString gives "[a, b]", and the text "null" for a null array, so such a variable
		// is not isNull().
		mText = Arrays.toString(pValues);
	}
	/**
	 * The type is not kept; every variable built this way reads as no value.
	 */
	public JcVariable(final JcVariableType pType) {
		mText = null;
	}

	public boolean isNull() {
		return mText == null;
	}

	public String getString() {
		return mText;
	}

	public String toString(final String pDefault) {
		return mText == null ? pDefault : mText;
	}

	@Override
	public String toString() {
		// Unlike most toString methods, this may return null.
		return mText;
	}
}
