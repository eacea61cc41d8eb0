/*
 * Thin wrappers that pass a file's absolute path as the first argument of the password-based
 * encrypt and decrypt calls, so content must be decrypted under the same path it was encrypted
 * for.
 */
package jc.io.net.http.secsto.util;

import java.io.File;

import jc.lib.encryption.JcPasswordBasedEncryption;

public class UEncryption {
	public static String decrypt(File pFile, byte[] pEncryptedContent) throws Exception {
		return JcPasswordBasedEncryption.decryptPassword(pFile.getAbsolutePath(), pEncryptedContent);
	}

	public static byte[] encrypt(File pFile, String pContentChars) throws Exception {
		return JcPasswordBasedEncryption.encryptPassword(pFile.getAbsolutePath(), pContentChars);
	}
}
