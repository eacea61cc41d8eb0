package jc.lib.lang;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class JcUFileIO {
	/**
	 * Creates the file empty where it is missing, else updates its modification time.
	 */
	public static void touch(final File pFile) throws IOException {
		// createNewFile returns false for an existing file, which then gets the current time. A
		// missing folder throws IOException.
		if (!pFile.createNewFile())
			pFile.setLastModified(System.currentTimeMillis());
	}

	public static byte[] readBytes(final File pFile) throws IOException {
		return Files.readAllBytes(pFile.toPath());
	}

	/**
	 * Replaces the file's content.
	 */
	public static void writeBytes(final byte[] pBytes, final File pFile) throws IOException {
		// Creates a missing file, otherwise truncates it first.
		Files.write(pFile.toPath(), pBytes);
	}
}
