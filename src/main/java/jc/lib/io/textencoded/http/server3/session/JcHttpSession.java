package jc.lib.io.textencoded.http.server3.session;

/**
 * The data JcHttpSessionManager keeps per session; subclasses add their own.
 */
public class JcHttpSession {
}
