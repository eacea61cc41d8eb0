/*
 * Holds Cache-Control directive strings; NONE combines three directives in one value.
 */
package jc.lib.io.textencoded.http.enums;

public enum JcEHttpHeader_CacheControl {
	
	NO_STORE("no-store"),
	NONE("no-cache, no-store, must-revalidate"),
	NO_CACHE("no-cache"),
	PRIVATE("private"),
	PUBLIC("public"),
	/**
	 * Ends in '=', so a number of seconds goes after tag.
	 */
	MAX_AGE("max-age="),
	MUST_REVALIDATE("must-revalidate");

	public final String tag;
	private JcEHttpHeader_CacheControl(final String pTag) {
		tag = pTag;
	}
}
