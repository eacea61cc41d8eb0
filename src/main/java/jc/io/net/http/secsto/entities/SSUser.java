/*
 * Empty user type that the session manager is parameterised with; it holds no state.
 */
package jc.io.net.http.secsto.entities;

public class SSUser {

	public SSUser() {
	}
}
