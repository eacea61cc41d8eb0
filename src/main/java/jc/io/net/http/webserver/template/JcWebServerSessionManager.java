/*
 * Session handling built on JcHttpSessionManager, with calls that take a request or an exchange
 * and hand on the exchange that the inherited methods work with.
 */
package jc.io.net.http.webserver.template;

import jc.lib.io.textencoded.http.server3.exchange.JcHttpExchange;
import jc.lib.io.textencoded.http.server3.exchange.request.JcHttpRequest;
import jc.lib.io.textencoded.http.server3.exchange.response.JcHttpResponse;
import jc.lib.io.textencoded.http.server3.session.JcHttpSession;
import jc.lib.io.textencoded.http.server3.session.JcHttpSessionManager;

/**
 * The session calls of JcWebServerTemplate's servlets, on a JcHttpSessionManager.
 */
public class JcWebServerSessionManager<TUser> extends JcHttpSessionManager<JcHttpSession> {

	public JcWebServerSessionManager() {
		// The factory ignores the exchange and gives each new session an empty JcHttpSession.
		super(pExchange -> new JcHttpSession());
	}

	/**
	 * Opens a session and sets its cookie on the response.
	 */
	public void login(final JcHttpRequest pRequest, final JcHttpResponse pResponse, final TUser pUser) {
		// Forwards only the request's parent exchange to the inherited login.
		login(pRequest.getParentHttpExchange());
	}

	public void logout(final JcHttpRequest pRequest) {
		logout(pRequest.getParentHttpExchange());
	}

	public boolean isLoggedin(final JcHttpExchange pExchange) {
		return isLoggedIn(pExchange.Request);
	}
}
