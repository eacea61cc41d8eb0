package jc.lib.io.textencoded.http.server.defend0r.exceptions;

/**
 * Signals that a request was rejected because its content was not acceptable.
 */
public class JcXDefend0rInvalidRequestException extends JcXDefend0rRequestInteractionException {

	private static final long	serialVersionUID	= -7937197694203436089L;

	public JcXDefend0rInvalidRequestException() {
		super();
	}

	public JcXDefend0rInvalidRequestException(final String pMessage) {
		super(pMessage);
	}

	public JcXDefend0rInvalidRequestException(final Throwable pCause) {
		super(pCause);
	}

	public JcXDefend0rInvalidRequestException(final String pMessage, final Throwable pCause) {
		super(pMessage, pCause);
	}

}
