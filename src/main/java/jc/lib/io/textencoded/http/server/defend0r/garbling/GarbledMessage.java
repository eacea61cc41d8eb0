package jc.lib.io.textencoded.http.server.defend0r.garbling;

import jc.lib.io.textencoded.mime.JcEMimeType;

/**
 * Picks random binary data about 30% of the time and random HTML otherwise. The content type
 * always matches the generator that made the data.
 */
public class GarbledMessage {

	public final byte[] Data;
	public final JcEMimeType ContentType;

	public GarbledMessage() {
		if (Math.random()<0.3) {
			this.Data = DataGarbl0r.getGarbledData();
			this.ContentType = DataGarbl0r.getHttpContentType();
		} else {
			this.Data = HtmlGarbl0r.getGarbledData();
			this.ContentType = HtmlGarbl0r.getHttpContentType();
		}
	}

}
