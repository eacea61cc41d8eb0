package jc.lib.io.textencoded.http;

import jc.lib.container.pair.StringPair;

/**
 * Browsers whose requests a client can pose as.
 */
public enum JcEHttpUserAgentType {
	FIREFOX("Mozilla/5.0 (X11; Linux x86_64; rv:128.0) Gecko/20100101 Firefox/128.0"),
	;

	private final String mUserAgent;

	private JcEHttpUserAgentType(final String pUserAgent) {
		mUserAgent = pUserAgent;
	}

	/**
	 * The request headers this browser sends.
	 */
	public StringPair[] getRequestProperties() {
		// A new array per call, so a caller may change it without affecting others.
		return new StringPair[] {
				new StringPair("User-Agent", mUserAgent),
		};
	}
}
