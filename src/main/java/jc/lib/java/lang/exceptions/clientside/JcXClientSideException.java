package jc.lib.java.lang.exceptions.clientside;

import jc.lib.io.textencoded.http.enums.JcEHttpStatusCode;
import jc.lib.java.lang.exceptions.io.http.JcIHttpException;

/**
 * The fault lies with the request; answered with 400 Bad Request unless a subclass says otherwise.
 */
public class JcXClientSideException extends RuntimeException implements JcIHttpException {
	private static final long serialVersionUID = 2950425393016305342L;

	public JcXClientSideException(final String pMessage) {
		super(pMessage);
	}

	/**
	 * Unchecked, so servlets may throw it undeclared. Subclasses override this code, as
	 * JcXInvalidPasswordException does with 401.
	 */
	@Override
	public int getHttpErrorCode() {
		return JcEHttpStatusCode._400_BAD_REQUEST.mCode;
	}
}
