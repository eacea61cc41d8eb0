package jc.lib.io.textencoded.http.server.defend0r.exceptions;

/**
 * Signals that a request was turned down because of the status of its remote address.
 */
public class JcXDefend0rDeniedAddressException extends JcXDefend0rRequestInteractionException {

	private static final long	serialVersionUID	= -1917885009568153990L;

	public JcXDefend0rDeniedAddressException() {
		super();
	}

	public JcXDefend0rDeniedAddressException(final String pMessage) {
		super(pMessage);
	}

	public JcXDefend0rDeniedAddressException(final Throwable pCause) {
		super(pCause);
	}

	public JcXDefend0rDeniedAddressException(final String pMessage, final Throwable pCause) {
		super(pMessage, pCause);
	}

}
