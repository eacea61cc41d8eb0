/*
 * Unchecked exception for a badly formatted parameter, answered with the inherited 400.
 */
package jc.lib.java.lang.exceptions.clientside.parameter;

import jc.lib.java.lang.exceptions.clientside.JcXClientSideException;

public class JcXParameterFormatException extends JcXClientSideException {
	private static final long serialVersionUID = 16112626782410L;

	public JcXParameterFormatException(final String pMessage) {
		super(pMessage);
	}
}
