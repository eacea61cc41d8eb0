/*
 * Names eight HTTP request methods; the constants carry no fields.
 */
package jc.lib.io.textencoded.http.enums;

public enum JcEHttpMethod {
	GET,
	POST,
	HEAD,
	PUT,
	DELETE,
	TRACE,
	OPTIONS,
	CONNECT
	;
}
