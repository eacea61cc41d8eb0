/*
 * Collects header or form parameters by key, each key owning one JcHttpHeaderParameter with a bare
 * value plus optional named sub-values. add creates the entry on first use, while getValue never
 * creates one and returns null for unknown keys. toGetString renders the map as URL-encoded
 * key=value items through an "&" JcStringBuilder. toPostString renders it as "Key: value" items
 * through a CRLF builder, and toString uses the same form. The user-agent, content-type and
 * header-key setters all go through the single-value add.
 */
package jc.lib.io.textencoded.http.header.parameters;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import jc.lib.container.pair.StringPair;
import jc.lib.io.textencoded.http.JcEHttpUserAgentType;
import jc.lib.io.textencoded.http.enums.JcEHttpHeaderKey;
import jc.lib.io.textencoded.mime.JcEMimeType;
import jc.lib.lang.string.JcStringBuilder;

public class JcHttpHeaderParameters {
	/**
	 * Keys are case-sensitive and unordered, so rendering order follows HashMap iteration.
	 */
	private final HashMap<String, JcHttpHeaderParameter> mParameters = new HashMap<>();
	
	public JcHttpHeaderParameters() {
	}

	/**
	 * Replaces the key's bare value and returns the old one or null; named sub-values stay.
	 */
	public String add(final String pKey, final String pValue) {
		final JcHttpHeaderParameter param = getParameter(pKey, true);
		return param.setValue(pValue);
	}

	/**
	 * Sets one named sub-value under the key, such as name charset under key Content-Type, leaving
	 * the bare value alone.
	 */
	public String add(final String pKey, final String pName, final String pValue) {
		final JcHttpHeaderParameter param = getParameter(pKey, true);
		return param.setNamed(pName, pValue);
	}

	public String getValue(final String pKey) {
		final JcHttpHeaderParameter param = getParameter(pKey, false);
		if (param == null) return null;
		return param.getValue();
	}

	public String getValue(final String pKey, final String pName) {
		final JcHttpHeaderParameter param = getParameter(pKey, false);
		if (param == null) return null;
		return param.getNamed(pName);
	}

	/**
	 * pCreate is true for writers and false for readers, so lookups never add empty entries.
	 */
	private JcHttpHeaderParameter getParameter(final String pKey, final boolean pCreate) {
		JcHttpHeaderParameter param = mParameters.get(pKey);
		if (param == null && pCreate) {
			param = new JcHttpHeaderParameter();
			mParameters.put(pKey, param);
		}
		return param;
	}
	
	
	@Override public String toString() {
		return toPostString();
	}
	
	public String toGetString() {
		try {
			final JcStringBuilder sb = new JcStringBuilder("&");
			for (final Map.Entry<String, JcHttpHeaderParameter> es : mParameters.entrySet()) {
				final String key = URLEncoder.encode(es.getKey(), "UTF-8");
				// The whole rendered parameter is encoded, so ';' becomes %3B, '=' becomes %3D and
				// a space becomes '+'.
				final String value = URLEncoder.encode(es.getValue().toString(), "UTF-8");
				sb.appendItem(key + "=" + value);
			}
			return sb.toString();
		} catch (final UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not expected to run.
			throw new Error(e);
		}
	}
	
	public String toPostString() {
		final JcStringBuilder sb = new JcStringBuilder("\r\n");
		// Keys and values are written unencoded here.
		for (final Map.Entry<String, JcHttpHeaderParameter> es : mParameters.entrySet()) sb.appendItem(es.getKey() + ": " + es.getValue());
		return sb.toString();
	}

	public void setUserAgent(JcEHttpUserAgentType pUserAgent) {
		// Each request property becomes a bare value, replacing any earlier value under that key.
		for (StringPair sp : pUserAgent.getRequestProperties())
			add(sp.getFirst(), sp.getSecond());		
	}

	public void setContentType(JcEMimeType pType) {
		// Stores the type's Name as the bare Content-Type value.
		add(JcEHttpHeaderKey.CONTENT_TYPE.tag, pType.Name);
	}

	public void set(JcEHttpHeaderKey pKey, String pValue) {
		// A null key falls back to Content-Type rather than failing.
		add (pKey == null ? JcEHttpHeaderKey.CONTENT_TYPE.tag : pKey.tag, pValue);
	}
}
