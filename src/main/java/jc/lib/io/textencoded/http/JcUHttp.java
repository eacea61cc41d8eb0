package jc.lib.io.textencoded.http;

import com.sun.net.httpserver.HttpExchange;

import java.net.InetAddress;

public class JcUHttp {
	/**
	 * The address of the peer that sent the request.
	 */
	public static InetAddress getRealRemoteAddress(final HttpExchange pExchange) {
		// The socket peer; behind a proxy this is the proxy.
		return pExchange.getRemoteAddress().getAddress();
	}
}
