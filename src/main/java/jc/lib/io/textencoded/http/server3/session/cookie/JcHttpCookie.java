/*
 * Parses the request's Cookie header into an ordered list of name/value pairs and answers lookups
 * by name. The header is split on ';', each piece is cut at its first '=' and both sides are
 * trimmed. getOption searches the list case-insensitively, and the session-ID accessors pass its
 * result on for conversion to Long.
 */
package jc.lib.io.textencoded.http.server3.session.cookie;

import java.util.LinkedList;

import jc.lib.collection.tuples.JcPair;
import jc.lib.io.textencoded.http.enums.JcEHttpCookieOption;
import jc.lib.io.textencoded.http.enums.JcEHttpHeaderKey;
import jc.lib.io.textencoded.http.server3.exchange.request.JcHttpRequest;
import jc.lib.lang.variable.JcUVariable;

public class JcHttpCookie {

	private final LinkedList<JcPair<String,String>> mOptions = new LinkedList<JcPair<String,String>>();

	public JcHttpCookie(JcHttpRequest pRequest) {
		final String  data = pRequest.getHeaderOption(JcEHttpHeaderKey.COOKIE);
		// A missing or empty header leaves the list empty, so every lookup returns null.
		if (data==null||data.length()<1	)	return;
		final String[]splits=data.split(";");

		for(String s : splits) {
			// Limit 2 keeps later '=' signs in the value: 'a=b=c' gives tag 'a' and value 'b=c'.
			final String[] split2 = s.split("=", 2);
			final String tag = split2[0].trim();
			if (split2.length<2)
				System.out.println("JcHttpCookie.JcHttpCookie() splitting cookie: " + s);
			// A piece without '=' is kept with a null value, so ' flag' becomes ('flag', null).
			final String value = split2.length<2?null:split2[1].trim();

			JcPair<String, String> tv = new JcPair<String, String>(tag, value);
			mOptions.add(tv);
		}
	}
	private String getOption(final String pTag) {
		// When a name repeats, the first pair in header order wins.
		for (var o : mOptions)
			if (o.First.equalsIgnoreCase(pTag))
				return o.Second;
		return null;
	}

	public String getOption(final JcEHttpCookieOption pOption) {return getOption(pOption.tag);}

	public String getSessionIdString(final String pSessionIdTag) {return getOption(pSessionIdTag);		}
	@Deprecated
	public String getSessionIdString() {return getSessionIdString(JcEHttpCookieOption.SESSION_ID.tag);		}

	public Long getSessionId(final String pSessionIdTag) {
		return JcUVariable.toLongR(getSessionIdString(pSessionIdTag));
	}

	@Deprecated
	public Long getSessionId() {return getSessionId(JcEHttpCookieOption.SESSION_ID.tag); }

	@Override
	public String toString() {
		final StringBuilder sb= new StringBuilder();
		for(var p : mOptions)
			sb.append("\t" + p.First + "\t" + p.Second);
		return sb.toString();
	}



}
