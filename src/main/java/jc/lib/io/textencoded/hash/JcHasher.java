package jc.lib.io.textencoded.hash;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

public class JcHasher {
	/**
	 * SHA-1 over the salt and then the password, as 40 lower-case hex digits.
	 */
	public static String hashPassword(final String pPassword, final String pSalt) {
		try {
			final MessageDigest md = MessageDigest.getInstance("SHA-1");
			// Salt goes in before the password, both as UTF-8; swapping them changes every hash.
			md.update(pSalt.getBytes(StandardCharsets.UTF_8));
			return HexFormat.of().formatHex(md.digest(pPassword.getBytes(StandardCharsets.UTF_8)));
		} catch (final NoSuchAlgorithmException e) {
			// Every Java platform must offer SHA-1.
			throw new Error(e);
		}
	}
}
