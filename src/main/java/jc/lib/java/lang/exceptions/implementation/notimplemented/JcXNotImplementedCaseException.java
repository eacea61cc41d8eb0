package jc.lib.java.lang.exceptions.implementation.notimplemented;

/**
 * Thrown where a switch meets a case that has no code.
 */
public class JcXNotImplementedCaseException extends RuntimeException {
	private static final long serialVersionUID = -3566187702950613474L;

	public JcXNotImplementedCaseException(final Object pCase) {
		// E.g. "Case not implemented: MANUAL" for that enum value.
		super("Case not implemented: " + pCase);
	}
}
