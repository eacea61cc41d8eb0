package jc.lib.io.textencoded.http.server.defend0r.exceptions;

/**
 * Unchecked base for request rejections, so callers can catch both subtypes with one handler.
 */
public class JcXDefend0rRequestInteractionException extends RuntimeException {

	private static final long	serialVersionUID	= 8695316087896326988L;

	public JcXDefend0rRequestInteractionException() {
		super();
	}

	public JcXDefend0rRequestInteractionException(final String pMessage) {
		super(pMessage);
	}

	public JcXDefend0rRequestInteractionException(final Throwable pCause) {
		super(pCause);
	}

	public JcXDefend0rRequestInteractionException(final String pMessage, final Throwable pCause) {
		super(pMessage, pCause);
	}

}
