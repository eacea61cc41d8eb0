package jc.lib.java.lang.exceptions.io.http;

/**
 * An exception that tells which HTTP status code answers it.
 */
public interface JcIHttpException {
	/**
	 * JcXClientSideException gives 400, JcXInvalidPasswordException 401.
	 */
	public int getHttpErrorCode();
}
