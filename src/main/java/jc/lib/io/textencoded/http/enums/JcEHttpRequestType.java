/*
 * Request kinds as bare constants, adding $UNKNOWN$, ANY and POST_MULTIPART.
 */
package jc.lib.io.textencoded.http.enums;

public enum JcEHttpRequestType {
	$UNKNOWN$,
	ANY,
	GET,
	POST,
	POST_MULTIPART,
	PUT,
	PATCH,
	DELETE,
	HEAD,
	OPTIONS,
	CONNECT
}
