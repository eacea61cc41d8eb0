/*
 * Unchecked exception for a parameter that is missing, answered with the inherited 400.
 */
package jc.lib.java.lang.exceptions.clientside.parameter;

import jc.lib.java.lang.exceptions.clientside.JcXClientSideException;

public class JcXParameterMissingException extends JcXClientSideException {
	private static final long serialVersionUID = 34174281940103L;

	public JcXParameterMissingException(final String pMessage) {
		super(pMessage);
	}
}
