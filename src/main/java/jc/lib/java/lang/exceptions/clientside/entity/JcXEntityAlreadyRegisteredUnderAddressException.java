/*
 * Unchecked exception for an entity that already exists at an address.
 */
package jc.lib.java.lang.exceptions.clientside.entity;

import jc.lib.java.lang.exceptions.clientside.JcXClientSideException;

/**
 * Inherits 400 Bad Request as its HTTP status.
 */
public class JcXEntityAlreadyRegisteredUnderAddressException extends JcXClientSideException {
	private static final long serialVersionUID = -2209617452405342381L;

	public JcXEntityAlreadyRegisteredUnderAddressException(final String pMessage) {
		super(pMessage);
	}
}
