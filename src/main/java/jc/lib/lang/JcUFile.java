package jc.lib.lang;

import java.io.File;

public class JcUFile {
	/**
	 * Characters that no file name may hold: the separators of all common systems and NUL.
	 */
	private static final String INVALID_NAME_CHARS = "/\\\0";

	/**
	 * Replaces each character that no file name may hold by '_'; a valid name is kept as is.
	 */
	public static File toValidlyNamedFile(final File pDir, final String pName) {
		// E.g. "a/b\\c" becomes "a_b_c"; other characters, ':' included, are kept. A null name
		// throws.
		final StringBuilder sb = new StringBuilder(pName);
		for (int i = 0; i < sb.length(); i++)
			if (INVALID_NAME_CHARS.indexOf(sb.charAt(i)) >= 0)
				sb.setCharAt(i, '_');
		return new File(pDir, sb.toString());
	}
}
