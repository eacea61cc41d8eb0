package jc.lib.io.textencoded.http.server.defend0r.garbling;

import java.util.Random;

import jc.lib.io.textencoded.mime.JcEMimeType;

public class DataGarbl0r {

	public static JcEMimeType getHttpContentType() {
		return JcEMimeType.ANY_APPLICATION_TYPE;
	}

	public static byte[] getGarbledData() {
		// Length is 10 raised to a random power in [0, 8), so from 1 byte up to just under
		// 100,000,000. Small sizes are far more likely than large ones.
		final int len = (int) Math.pow(10, Math.random() * 8);
		final byte[] data = new byte[len];
		final Random r = new Random(System.currentTimeMillis() + 667L);
		r.nextBytes(data);
		return data;
	}

}
