package jc.lib.java.lang.exceptions.implementation;

/**
 * The program itself is built wrongly, e.g. a servlet lacks its addresses.
 */
public class JcXImplementationError extends Error {
	private static final long serialVersionUID = 7310994214683315216L;

	/**
	 * An Error, so blocks that catch Exception, as in JcWebServerTemplate, let it pass.
	 */
	public JcXImplementationError(final String pMessage) {
		super(pMessage);
	}
}
