/*
 * Pairs each cookie option with the cookie name string held in tag.
 */
package jc.lib.io.textencoded.http.enums;

public enum JcEHttpCookieOption {
	SESSION_ID("JC_SESSION_ID");

	public final String tag;
	
	private JcEHttpCookieOption(final String pTag) { tag = pTag; }
}
