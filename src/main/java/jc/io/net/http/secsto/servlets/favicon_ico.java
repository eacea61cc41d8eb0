/*
 * Serves the favicon image, read once from the classpath next to Res, at each listed address, with
 * an OK reply and the favicon MIME type.
 */
package jc.io.net.http.secsto.servlets;

import jc.io.net.http.secsto.res.Res;
import jc.io.net.http.secsto.util.ISSServlet;
import jc.io.net.http.secsto.util.SSExchange;
import jc.lib.io.net.webserver.servlets.annotation.JcAServletAddresses;
import jc.lib.io.stream.JcUInputStream;
import jc.lib.io.textencoded.mime.JcEMimeType;

@JcAServletAddresses({
		"favicon",
		"favicon.ico",
		"/favicon",
		"/favicon.ico",

		"images/favicon",
		"images/favicon.ico",
		"/images/favicon",
		"/images/favicon.ico",
		})
public class favicon_ico implements ISSServlet {

	// Loaded once when the class initialises and shared by every request; handleExchange never
	// reloads it.
	private static final byte[] sData = JcUInputStream.readAllBytes(Res.class.getResourceAsStream("favicon.ico"), null);

	public favicon_ico() {
	}

	@Override
	public boolean handleExchange(final SSExchange pComm) throws Exception {
		pComm.Exchange.Response.setReplyCodeOK();
		pComm.Exchange.Response.write(sData);
		pComm.Exchange.Response.setContentType(JcEMimeType.IMAGE_FAVICON);
		return true;
	}
}
