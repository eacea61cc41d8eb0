/*
 * Named text encodings mapped to Java charsets.
 */
package jc.lib.io.encoding;

import java.nio.charset.Charset;

public enum JcEEncoding {
	UTF_8("UTF-8");

	private final String mName;

	private JcEEncoding(final String pName) {
		mName = pName;
	}

	public String getName() {
		return mName;
	}

	public Charset to() {
		// Looks the charset up by its name on each call.
		return Charset.forName(mName);
	}
}
