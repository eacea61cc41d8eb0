/*
 * Wraps one native HttpExchange in a request view and a response view, both built in the
 * constructor with a back-reference to this wrapper. Both views reach headers, URI and body
 * through getNativeHttpExchange. toString nests their descriptions under one label.
 */
package jc.lib.io.textencoded.http.server3.exchange;

import com.sun.net.httpserver.HttpExchange;

import jc.lib.io.textencoded.http.server3.exchange.request.JcHttpRequest;
import jc.lib.io.textencoded.http.server3.exchange.response.JcHttpResponse;
import jc.lib.lang.string.JcUString;

public class JcHttpExchange {

	private final HttpExchange			mHttpExchange;
	public final JcHttpRequest	Request;
	public final JcHttpResponse	Response;

	/**
	 * Create an own http exchange from a native (probably webserver) one
	 */
	public JcHttpExchange(HttpExchange pHttpExchange) {
		this.mHttpExchange = pHttpExchange;
		Request = new JcHttpRequest( this );
		Response = new JcHttpResponse( this );
	}

	public HttpExchange getNativeHttpExchange() {
		return mHttpExchange;

	}
	@Override
	public String toString() {
		return "JcHttpExchange" +
				"\n\tRequest=" + JcUString._indentSubLines(Request.toString()) +
				"\n\tResponse=" + JcUString._indentSubLines(Response.toString());

	}
}
