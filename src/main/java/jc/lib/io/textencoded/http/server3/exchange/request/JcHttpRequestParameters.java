/*
 * Parses one request's parameters once, at construction, into a map from name to JcVariable. A GET
 * request's raw query, or a POST request's whole body, is split on "&" and "=", and its values are
 * URL-decoded as UTF-8. Names that repeat collect into arrays. Reading a POST body consumes the
 * stream, and JcHttpRequest.getParameters builds one instance lazily and reuses it. Lookups either
 * throw on a missing name, return a default, or test for presence.
 */
package jc.lib.io.textencoded.http.server3.exchange.request;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

import jc.lib.Jc;
import jc.lib.collection.map.JcMultiMap;
import jc.lib.container.iterable.JcUIterable;
import jc.lib.io.encoding.JcEEncoding;
import jc.lib.io.stream.JcUInputStream;
import jc.lib.io.textencoded.http.enums.JcEHttpMethod;
import jc.lib.java.lang.exceptions.clientside.parameter.JcXParameterFormatException;
import jc.lib.java.lang.exceptions.clientside.parameter.JcXParameterMissingException;
import jc.lib.java.lang.exceptions.implementation.notimplemented.JcXNotImplementedCaseException;
import jc.lib.lang.string.JcUString;
import jc.lib.lang.variable.JcVariable;
import jc.lib.lang.variable.JcVariableType;

/**
 * Reallistisch gibt es nur 2 (einzelne) formen der parameter übergabe
 * 1. GET: "flag1&param2&param3=value"
 * 2. POST: "flag1&param2&param3=value"
 */
public class JcHttpRequestParameters {

	/**
	 * Filled only by initValues during construction; each value holds a single string, a String
	 * array for a repeated name, or an invalid-typed variable.
	 */
	private final HashMap<String, JcVariable> mMap = new HashMap<>();
	private final HttpExchange				mExchange;


	public JcHttpRequestParameters(JcHttpRequest pRequest) throws IOException {
		this.mExchange = pRequest.getParentHttpExchange().getNativeHttpExchange();
		// Enum.valueOf is case-sensitive and throws IllegalArgumentException for a method name
		// with no constant; constants other than GET and POST reach the default branch.
		final JcEHttpMethod mode = JcEHttpMethod.valueOf(this.mExchange.getRequestMethod());
		switch (mode) {
			case GET:
				// The raw query keeps its %-escapes, so "a=x%26y" stays one pair and decodes to
				// "x&y" only after splitting.
				this.initValues( this.mExchange.getRequestURI().getRawQuery() );
			break;
			case POST:
				this.initValues( JcUInputStream.readAllString(this.mExchange.getRequestBody()) );
			break;
			default:
				throw new JcXNotImplementedCaseException(mode);
		}
	}

	/**
	 * This is the map's live key-set view, not a copy.
	 */
	public Set<String> getParameterNames() {
		return this.mMap.keySet();
	}

	public JcEHttpMethod getRequestMode() {
		return JcEHttpMethod.valueOf(this.mExchange.getRequestMethod());
	}

	/**
	 * No stored value is null, so null here means the name never appeared.
	 */
	public JcVariable getValue(String pHttpParamName) throws JcXParameterMissingException {
		final JcVariable ret = this.mMap.get(pHttpParamName);
		if (ret == null)
			throw new JcXParameterMissingException("Parameter '" + pHttpParamName + "' missing from request!");
		return ret;
	}

	public JcVariable getValue2(String pHttpParamName, JcVariable pDefault) {
		final JcVariable ret = this.mMap.get(pHttpParamName);
		if (ret == null)
			return pDefault;
		return ret;
	}

	public JcVariable getValue(String pHttpParamName, String pDefault) {
		return this.getValue2(pHttpParamName, new JcVariable( pDefault ));
	}

	public JcVariable getValue(String pHttpParamName, boolean pDefault) {
		return this.getValue2(pHttpParamName, new JcVariable( pDefault ));
	}

	/**
	 * Prüft ob die gegebenen werte ein oder alle (ALLE nicht nur 1) nicht null übergeben werden
	 * Evtl. nicht 'null' --> empty --> evtl erroneous param
	 */
	public boolean hasParameter(String pOptionName) {
		final JcVariable value = this.getValue2( pOptionName, null );
		if (value != null)
			return true;
		return false;
	}

	/**
	 * True only if every name is present; an empty argument list gives true.
	 */
	public boolean hasParameter(String... pOptionNames) {
		for (final String o : pOptionNames) {
			final boolean has = this.hasParameter(o);
			if (!has)
				return false;
		}
		return true;
	}

	/**
	 * Fügt werte ein
	 * @param pParams
	 * @throws UnsupportedEncodingException
	 * @throws JcXParameterFormatException
	 * @throws IllegalArgumentException
	 */
	private void initValues(String pParams) throws UnsupportedEncodingException, JcXParameterFormatException {
		//paramstring: auch genant mParameters (GET=raw-query,POST=payload)
		final String charsetName = JcEEncoding.UTF_8.getName();
		final JcMultiMap<String, String> mValues = new JcMultiMap<>(); //JcMultiMap damit [] arrays auch Ordnungserhalten.
		// Every "?" is treated like "&"; a null string yields no parameters.
		final String params[] = pParams==null ? new String[0] : pParams.replace("?", "&").split("&");
		for (final String pair : params) { //param=3[]=value&param2=7x
			// split drops trailing empty parts, so "a=" and a bare "a" both end with a null value.
			final String[] pairA = pair.split("=");
			String key = pairA[0];										//param2
			String value = pairA.length<2 ? null : pairA[1];		//7x
			// Array notation is stripped, so "b[]=x&b[]=y" stores two values under "b", which
			// become one array below.
			if (key.endsWith("[]")) {									//param2[]=7x --> param2=7x
				key = key.substring(0, key.length()-2);  //param[]=tp --> param=tp --> bei obigen wird tp hinzugefügt
			}
			// An indexed name keeps its index in the value: "c[k]=v" becomes key "c" with value
			// "[k]v", so "c[k]=v&c[m]=w" gives an array for "c".
			if (key.contains("[") && key.endsWith("]")) { //param[a]=7x --> param=[a]7x
				final String varname = JcUString._left(key, "[");
				final String varAddr = JcUString._between(key, "[", "]");
				key = varname;
				value = "[" + varAddr + "]" + (value==null ? "" : value);
			}
			// Brackets still left after the two rewrites, as in "a]b", make the constructor fail
			// with JcXParameterFormatException.
			if (key.contains("[") || key.contains("]"))
				throw new JcXParameterFormatException("Parameter name invalid: '" + key + "'");
			// Only values are decoded, e.g. "a+b%21" becomes "a b!". Keys keep their escapes, and
			// a malformed escape makes URLDecoder throw IllegalArgumentException.
			value = value==null ? null : URLDecoder.decode(value, charsetName); //%xx codierte sachen umwandeln
			mValues.put(key, value);
		}
		for (final String key : mValues.getAllKeys()) {
			final Collection<String> values = mValues.getValues(key);
			// One value becomes a plain variable and two or more become a String array, so the
			// same name yields a different variable kind depending on how often it was sent.
			switch (values.size()) {
				case 0: mMap.put(key, new JcVariable(JcVariableType.$INVALID$)); break; //keine werte für diesen key [als flag behandeln?]
				case 1: mMap.put(key, new JcVariable( JcUIterable._getFirst(values) )); break; //der übliche ein wert fall
				default: //werte > 1
					final String[] arr = values.toArray(new String[0]);
					mMap.put(key, new JcVariable(arr));
			}
		}
		Jc.doNothing();
	}


	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("JcHttpRequestParameters:\n<pre>");
		for (final String key : this.getParameterNames() ) {
			// The null default resolves to the String overload; every listed key exists, so the
			// default is never used.
			sb.append("\t" + key + " => " + this.getValue(key, null) + "\n");
		}
		sb.append("</pre>");
		return sb.toString();
	}
}
