package jc.lib.io.textencoded.http.server3.exchange.request;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsExchange;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import jc.lib.io.textencoded.http.enums.JcEHttpHeaderKey;
import jc.lib.io.textencoded.http.server3.exchange.JcHttpExchange;
import jc.lib.io.textencoded.http.server3.session.cookie.JcHttpCookie;
import jc.lib.lang.string.JcUString;
import jc.lib.lang.string.search.JcEStringSearchDirection;

public class JcHttpRequest {

	private final JcHttpExchange	mParentHttpExchange;
	private JcHttpCookie			mCookie;
	private JcHttpRequestParameters	mParameters;
	/**
	 * Create request from a given Exchange
	 */
	public JcHttpRequest(JcHttpExchange pJcHttpExchange) {
		mParentHttpExchange = pJcHttpExchange;
	}

	public JcHttpExchange getParentHttpExchange() {
		return mParentHttpExchange;
	}

	public HttpExchange getNativeHttpExchange() {
		return mParentHttpExchange.getNativeHttpExchange();
	}

	public URI getURI() throws URISyntaxException {
		final String proto = getNativeHttpExchange().getProtocol();
		String protocolPrefix = null;
		// The protocol is always the HTTP version, e.g. "HTTP/1.1", so an HTTPS exchange is told by
		// its type. An unknown protocol leaves the prefix null, and the URI then begins with "null".
		if (getNativeHttpExchange() instanceof HttpsExchange) {
			protocolPrefix = "https://";
		} else if (proto.toLowerCase().startsWith("http")) {
			protocolPrefix = "http://";
		}
		// The host comes from the Host header, so a request without one gives "null" inside the
		// URI.
		final String host = this.getHeaderOption(JcEHttpHeaderKey.HOST);
		// The raw path keeps its escapes, e.g. "%20", so the URI below can parse it.
		final String path = this.getNativeHttpExchange().getRequestURI().getRawPath();
		return new URI(protocolPrefix + host + path);
	}

	public String getHeaderOption(String pString) {
		return this.getNativeHttpExchange().getRequestHeaders().getFirst(pString);
	}

	public String getHeaderOption( JcEHttpHeaderKey pOption ) {
		return getHeaderOption(pOption.tag);
	}

	/**
	 * Built lazily once per request and reused after that.
	 */
	public JcHttpCookie getCookie() {
		if (this.mCookie == null)
			this.mCookie = new JcHttpCookie( this );
		return this.mCookie;
	}

	/**
	 * Built once and cached. For POST this reads the whole body, so a second parse would find the
	 * stream already used up.
	 */
	public JcHttpRequestParameters getParameters() throws IOException {
		if (this.mParameters == null)
			this.mParameters = new JcHttpRequestParameters( this );
		return this.mParameters;
	}

	public Long getSessionId() {
		return this.getCookie().getSessionId();
	}

	/**
	 * Returns the request path without the get options (removes everything from "?" or "#" on)<br>
	 * "test?a=b" --> "test"<br>
	 * "test/file.ext?a=b&b=a#123" --> "test/file.ext"<br>
	 */
	public String getFileWithoutOptions() {
		// getPath() is already decoded and has no query or fragment, so the cuts below usually
		// leave it unchanged; they matter only for a literal "?" or "#" in the path.
		String s = this.getNativeHttpExchange().getRequestURI().getPath();
		s = JcUString._left(s, "?", JcEStringSearchDirection.RIGHT, false);
		s = JcUString._left(s, "#", JcEStringSearchDirection.RIGHT, false);
		return s;
	}

	@Override
	public String toString() {
		try {
			// Any exception, including URISyntaxException, becomes the text of the result, so
			// toString never throws.
			return "JcHttpRequest[" + getURI() + "]";
		} catch (Exception e) {
			return "JcHttpRequest[" + e + "]";
		}
	}
}
