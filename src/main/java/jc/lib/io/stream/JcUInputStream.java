package jc.lib.io.stream;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class JcUInputStream {
	/**
	 * Reads the stream to its end and closes it; a read error gives pFallback, a null stream throws
	 * NullPointerException.
	 */
	public static byte[] readAllBytes(final InputStream pStream, final byte[] pFallback) {
		// The try closes the stream even when reading fails.
		try (InputStream is = pStream) {
			return is.readAllBytes();
		} catch (final IOException e) {
			return pFallback;
		}
	}

	/**
	 * Reads the stream to its end as UTF-8 text and closes it.
	 */
	public static String readAllString(final InputStream pStream) throws IOException {
		try (InputStream is = pStream) {
			return new String(is.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * As readAllString(InputStream), with pFallback on a read error.
	 */
	public static String readAllString(final InputStream pStream, final String pFallback) {
		// A null stream still throws NullPointerException; only IOException gives pFallback.
		try {
			return readAllString(pStream);
		} catch (final IOException e) {
			return pFallback;
		}
	}
}
