/*
 * Unchecked exception for a wrong password that, unlike its parent, answers 401 instead of 400.
 */
package jc.lib.java.lang.exceptions.clientside.parameter.user;

import jc.lib.io.textencoded.http.enums.JcEHttpStatusCode;
import jc.lib.java.lang.exceptions.clientside.JcXClientSideException;

public class JcXInvalidPasswordException extends JcXClientSideException {
	private static final long serialVersionUID = 4719935412771240532L;

	public JcXInvalidPasswordException(final String pMessage) {
		super(pMessage);
	}

	/**
	 * Replaces the inherited 400 Bad Request.
	 */
	@Override
	public int getHttpErrorCode() {
		return JcEHttpStatusCode._401_UNAUTHORIZED.mCode;
	}
}
