/*
 * Lists HTTP header names as enum constants, each holding its exact header text in tag, so callers
 * can use the name without spelling it out. JcHttpHeaderParameters uses tag as a case-sensitive
 * map key, for instance CONTENT_TYPE.tag.
 */
package jc.lib.io.textencoded.http.enums;

public enum JcEHttpHeaderKey {
	AUTHORIZATION				("Authorization"),
	ACCEPT						("Accept"),
	ACCEPT_ENCODING				("Accept-Encoding"),
	ACCEPT_LANGUAGE				("Accept-Language"),
	CACHE_CONTROL				("Cache-Control"),
	CONTENT_LENGTH				("Content-Length"),
	CONTENT_DISPOSITION			("Content-Disposition"),
	CONTENT_TYPE				("Content-Type"),
	COOKIE						("Cookie"),
	DATE						("Date"),
	EXPIRES						("Expires"),
	HOST						("Host"),
	LAST_MODIFIED				("Last-Modified"),
	LOCATION					("Location"),
	PRAGMA						("Pragma"),
	SET_COOKIE					("Set-Cookie"),
	WWW_AUTHENTICATE			("WWW-Authenticate"),
	X_ASP_NET_VERSION			("X-AspNet-Version"),
	X_POWERED_BY				("X-Powered-By"),
	ACCESS_CONTROL_ALLOW_ORIGIN	("Access-Control-Allow-Origin")
	;
	
	public final String tag;
	
	private JcEHttpHeaderKey(final String pTag) {
		tag = pTag;
	}
}
