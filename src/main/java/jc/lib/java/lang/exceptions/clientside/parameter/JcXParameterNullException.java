/*
 * Unchecked exception for a null parameter, answered with the inherited 400.
 */
package jc.lib.java.lang.exceptions.clientside.parameter;

import jc.lib.java.lang.exceptions.clientside.JcXClientSideException;

public class JcXParameterNullException extends JcXClientSideException {
	private static final long serialVersionUID = -6108342811564183723L;

	public JcXParameterNullException(final String pMessage) {
		super(pMessage);
	}

	/**
	 * Throws, unchecked, when pValue is null.
	 */
	public static void ensureNotNull_silent(final String pName, final Object pValue) {
		// For the name "id", the message reads "Parameter 'id' must not be null!". Because the
		// exception is unchecked, callers need no throws clause.
		if (pValue == null)
			throw new JcXParameterNullException("Parameter '" + pName + "' must not be null!");
	}
}
