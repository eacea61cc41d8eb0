/*
 * Bundles one HTTP exchange with the storage server, the web server and the session manager, so a
 * handler receives all of them as one object. It also offers a login guard that turns the response
 * into a redirect to the Login servlet when the session is not logged in.
 */
package jc.io.net.http.secsto.util;

import jc.io.net.http.secsto.JcSecureStorageServer;
import jc.io.net.http.secsto.entities.SSUser;
import jc.io.net.http.secsto.servlets.session.Login;
import jc.io.net.http.webserver.template.JcWebServerSessionManager;
import jc.io.net.http.webserver.template.JcWebServerTemplate;
import jc.lib.io.net.webserver.servlets.logic.JcIServlet;
import jc.lib.io.textencoded.http.server3.exchange.JcHttpExchange;

public class SSExchange {
	public final JcHttpExchange        Exchange;
	public final JcSecureStorageServer SecStoServer;
	public final JcWebServerTemplate<ISSServlet> WebServer;
	public final JcWebServerSessionManager<SSUser> SessionManager;

	public SSExchange(JcHttpExchange pExchange, JcSecureStorageServer pSecStoServer, JcWebServerTemplate<ISSServlet> pWebServer,
					  JcWebServerSessionManager<SSUser> pSessionManager) {
		this.Exchange       = pExchange;
		this.SecStoServer   = pSecStoServer;
		this.WebServer      = pWebServer;
		this.SessionManager = pSessionManager;
	}

	/**
	 * Returns true once the response has been set to redirect to the Login link, meaning the
	 * session is not logged in. Returns false and leaves the response untouched when it is.
	 */
	public boolean ensureLoggedIn() throws InstantiationException, IllegalAccessException {
		if (!SessionManager.isLoggedin(Exchange)) {
			Exchange.Response.setReplyCodeRedirectTo(JcIServlet.getLinkTo(Login.class));
			return true;
		}
		return false;
	}


}
