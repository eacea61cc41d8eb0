/*
 * Holds one header entry's parts: an optional bare value and lazily created name=value pairs.
 * toString hands them to a JcStringBuilder made with "; ", putting the bare value first and then
 * each pair.
 */
package jc.lib.io.textencoded.http.header.parameters;

import java.util.HashMap;
import java.util.Map;

import jc.lib.lang.string.JcStringBuilder;

class JcHttpHeaderParameter {
	
	/**
	 * Created on the first setNamed, so entries without named pairs allocate no map; getNamed and
	 * toString therefore check for null.
	 */
	private HashMap<String, String> mNamedParameters;
	private String mValueParameter;
	
	public JcHttpHeaderParameter() {}

	
	String setNamed(String pName, String pValue) {
		if (mNamedParameters == null) mNamedParameters = new HashMap<String, String>();
		// Returns the value previously stored under the name, or null.
		return mNamedParameters.put(pName, pValue);
	}

	String getNamed(String pName) {
		if (mNamedParameters == null) return null;
		return mNamedParameters.get(pName);
	}
	
	String setValue(String pValue) {
		// Returns the old bare value so callers can see what was replaced.
		final String ret = mValueParameter;
		mValueParameter = pValue;
		return ret;
	}
	
	String getValue() {
		return mValueParameter;
	}
	
	
	@Override public String toString() {
		JcStringBuilder sb = new JcStringBuilder("; ");
		sb.appendItem(mValueParameter);
		// The pairs follow HashMap iteration order, so their order in the output is not fixed.
		if (mNamedParameters != null) for (Map.Entry<String, String> es : mNamedParameters.entrySet()) sb.appendItem( es.getKey() + "=" + es.getValue());
		return sb.toString();
	}


}
