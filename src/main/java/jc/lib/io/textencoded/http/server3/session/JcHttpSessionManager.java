/*
 * Keeps an in-memory map from random numeric session IDs to session objects built by the factory
 * given to the constructor. login draws an ID not yet in the map, sends it to the client as a
 * Set-Cookie header, builds the session from the exchange and stores it. getSession and isLoggedIn
 * look up the ID a later request carries, and logout removes that entry and sends a cookie that
 * expires at once. Every call works on the one map, which getSessionMap also hands out directly.
 */
package jc.lib.io.textencoded.http.server3.session;

import java.security.SecureRandom;
import java.util.Collection;

import jc.lib.collection.map.JcHashMap;
import jc.lib.io.textencoded.http.enums.JcEHttpCookieOption;
import jc.lib.io.textencoded.http.enums.JcEHttpHeaderKey;
import jc.lib.io.textencoded.http.server3.exchange.JcHttpExchange;
import jc.lib.io.textencoded.http.server3.exchange.request.JcHttpRequest;
import jc.lib.java.lang.exceptions.clientside.parameter.JcXParameterNullException;
import jc.lib.lang.lambdas.JcULambda;

public class JcHttpSessionManager <TSession extends JcHttpSession> {
	/**
	 * Value 0 with Expires and Max-Age 0 asks the client to drop the session cookie right away;
	 * Path=/ names the cookie that login set.
	 */
	static final String ID_STRING_LOGOUT = JcEHttpCookieOption.SESSION_ID.tag + "=0; discard; Expires=0; Max-Age=0; Path=/";
	/**
	 * Static, so every manager draws its IDs from the same generator.
	 */
	private static final SecureRandom 								SESSION_ID_RANDOM = new SecureRandom();
	private final JcHashMap<Long, TSession> 						mSessionMap 	= new JcHashMap<>();
	private final JcULambda.JcLambda_TrU<JcHttpExchange, TSession> 	mSessionCreator;

	public JcHttpSessionManager(final JcULambda.JcLambda_TrU<JcHttpExchange, TSession> pSessionCreator) {
		JcXParameterNullException.ensureNotNull_silent("Session Creator", pSessionCreator);
		mSessionCreator = pSessionCreator;
	}

	/**
	 * Log in.
	 * A unique session ID is set, and a corresponding session object is returned.
	 */
	public TSession login(final JcHttpExchange pExchange) {
		final Long newId = this.createNewSessionId();
		// The header is set before the factory runs. Path=/ makes the client send the cookie for
		// every path, matching the logout cookie.
		pExchange.Response.setHeaderKey(JcEHttpHeaderKey.SET_COOKIE, JcEHttpCookieOption.SESSION_ID.tag + "=" + newId + "; Path=/");
		final TSession session = this.mSessionCreator.run(pExchange);
		this.mSessionMap.put(newId, session);
		return session;
	}

	/** Log out.
	 * returns a potentially stored session.
	 */
	public TSession logout(final JcHttpExchange pExchange) {
		final Long id = pExchange.Request.getSessionId();
		final TSession oldSession = this.mSessionMap.remove(id);
		// The expiring cookie goes out whether or not a session was stored for the ID.
		pExchange.Response.setHeaderKey(JcEHttpHeaderKey.SET_COOKIE, ID_STRING_LOGOUT);
		return oldSession;
	}

	private Long createNewSessionId() {
		Long tmpId;
		// Redraws on a collision, so a new login never replaces a stored session.
		do {
			// non-negative, unpredictable id
			tmpId = SESSION_ID_RANDOM.nextLong() & Long.MAX_VALUE;
		}while(this.mSessionMap.containsKey(tmpId));
		return tmpId;
	}

	/** Returns current session. */
	public TSession getSession(final JcHttpRequest pRequest) {
		final Long id = pRequest.getSessionId();
		if (id == null) return null;
		return this.mSessionMap.get(id);
	}

	public JcHashMap<Long, TSession> getSessionMap() {		return this.mSessionMap;	}
	public Collection<TSession> getSessions() { return this.mSessionMap.values(); }
	/**
	 * False both when the request carries no ID and when its ID is not in the map.
	 */
	public boolean isLoggedIn(final JcHttpRequest pRequest) {
		final TSession session = getSession(pRequest);
		if (session != null)
			return true;
		return false;
	}

}
