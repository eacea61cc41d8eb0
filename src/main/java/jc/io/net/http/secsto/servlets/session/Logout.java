/*
 * Ends the session of a logged-in user through the session manager and redirects to Index with a
 * confirmation message.
 */
package jc.io.net.http.secsto.servlets.session;

import jc.io.net.http.secsto.servlets.Index;
import jc.io.net.http.secsto.util.ISSServlet;
import jc.io.net.http.secsto.util.SSExchange;
import jc.lib.io.net.webserver.servlets.annotation.JcAServletAddresses;
import jc.lib.io.net.webserver.servlets.logic.JcIServlet;

@JcAServletAddresses ("/session/logout")
public class Logout implements ISSServlet {

	@Override
	public boolean handleExchange(SSExchange pComm) throws Exception {
		if (pComm.ensureLoggedIn())
			return true;

		// Runs only when ensureLoggedIn returned false; only the request is passed to the manager.
		pComm.SessionManager.logout(pComm.Exchange.Request);
		pComm.Exchange.Response.acceptAndRedirect("Successfully logged out.", JcIServlet.getLinkTo(Index.class), null, "Successfully logged out.");
		return true;
	}
}
