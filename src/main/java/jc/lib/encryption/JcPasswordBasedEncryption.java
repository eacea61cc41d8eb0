/*
 * Encrypts and decrypts text with a password, deriving a fresh AES key from each salt. Each
 * encryption draws a new salt and IV, so the same text and password give different bytes each
 * time. Decryption reads the salt and IV back from the start of the bytes and rebuilds the same
 * key from them.
 */
package jc.lib.encryption;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM with a key derived from the password by PBKDF2. The bytes hold the random salt, then the
 * random IV, then the cipher text; the authentication tag makes a wrong password fail.
 */
public class JcPasswordBasedEncryption {
	private static final int			SALT_LENGTH		= 16;
	private static final int			IV_LENGTH		= 12;
	/**
	 * The 16-byte tag is appended to the cipher text, so a 5-byte text gives 16 + 12 + 5 + 16 = 49
	 * bytes in all.
	 */
	private static final int			TAG_BITS		= 128;
	private static final int			KEY_BITS		= 256;
	/**
	 * Each call to createCipher runs this many PBKDF2 rounds, so every encryption and every
	 * decryption pays for the full derivation.
	 */
	private static final int			ITERATIONS		= 65536;
	private static final SecureRandom	RANDOM			= new SecureRandom();

	public static byte[] encryptPassword(final String pPassword, final String pText) throws GeneralSecurityException {
		final byte[] salt = new byte[SALT_LENGTH];
		final byte[] iv = new byte[IV_LENGTH];
		RANDOM.nextBytes(salt);
		RANDOM.nextBytes(iv);
		final byte[] encrypted = createCipher(Cipher.ENCRYPT_MODE, pPassword, salt, iv).doFinal(pText.getBytes(StandardCharsets.UTF_8));
		return ByteBuffer.allocate(SALT_LENGTH + IV_LENGTH + encrypted.length).put(salt).put(iv).put(encrypted).array();
	}

	/**
	 * Empty bytes, as in a newly created file, give an empty text.
	 */
	public static String decryptPassword(final String pPassword, final byte[] pBytes) throws GeneralSecurityException {
		if (pBytes.length < 1)
			return "";
		final ByteBuffer buffer = ByteBuffer.wrap(pBytes);
		final byte[] salt = new byte[SALT_LENGTH];
		final byte[] iv = new byte[IV_LENGTH];
		// A non-empty input shorter than salt plus IV makes these reads throw
		// BufferUnderflowException.
		buffer.get(salt).get(iv);
		final byte[] encrypted = new byte[buffer.remaining()];
		buffer.get(encrypted);
		// A wrong password or changed bytes fail the tag check here with a
		// GeneralSecurityException instead of giving wrong text.
		return new String(createCipher(Cipher.DECRYPT_MODE, pPassword, salt, iv).doFinal(encrypted), StandardCharsets.UTF_8);
	}

	private static Cipher createCipher(final int pMode, final String pPassword, final byte[] pSalt, final byte[] pIV) throws GeneralSecurityException {
		final PBEKeySpec spec = new PBEKeySpec(pPassword.toCharArray(), pSalt, ITERATIONS, KEY_BITS);
		final byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
		final Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(pMode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(TAG_BITS, pIV));
		return cipher;
	}
}
