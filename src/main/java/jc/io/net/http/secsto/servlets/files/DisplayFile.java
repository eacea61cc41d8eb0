/*
 * Shows one stored file as an HTML page for a logged-in user. The fname parameter is looked up
 * with UFiles.getByName, and the bytes read from disk are decrypted with UEncryption.decrypt. The
 * plaintext is then placed into the defaultPage.html template after HTML escaping, while a missing
 * file redirects to Index instead.
 */
package jc.io.net.http.secsto.servlets.files;

import java.io.File;

import jc.io.net.http.secsto.JcSecureStorageServer;
import jc.io.net.http.secsto.res.Res;
import jc.io.net.http.secsto.servlets.Index;
import jc.io.net.http.secsto.util.ISSServlet;
import jc.io.net.http.secsto.util.SSExchange;
import jc.io.net.http.secsto.util.UEncryption;
import jc.io.net.http.secsto.util.UFiles;
import jc.lib.io.net.webserver.servlets.annotation.JcAServletAddresses;
import jc.lib.io.net.webserver.servlets.logic.JcIServlet;
import jc.lib.io.stream.JcUInputStream;
import jc.lib.lang.JcUFileIO;
import jc.lib.lang.app.JcUApp;
import jc.lib.lang.variable.injection.JcInject;

@JcAServletAddresses ("/files/display")
public class DisplayFile implements ISSServlet {

	// Template loaded once when the class is initialised and reused by every request outside
	// DEBUG.
	private static final String	sData	= JcUInputStream.readAllString(Res.class.getResourceAsStream("defaultPage.html"), null);

	@JcInject
	private final JcSecureStorageServer	mServer	= null;

	@Override
	public boolean handleExchange(SSExchange pComm) throws Exception {
		if (pComm.ensureLoggedIn())
			return true;

		final String fname = pComm.Exchange.Request.getParameters().getValue("fname", null).toString("");
		final File file = UFiles.getByName(mServer.getBaseDir(), fname);
		// A null from getByName is handled as a missing file, and the user is sent back to Index.
		if (file == null) {
			pComm.Exchange.Response.acceptAndRedirect("File not found!", JcIServlet.getLinkTo(Index.class), null, "File not found!");
			return true;
		}

		final byte[] contentBytesEncrypted = JcUFileIO.readBytes(file);
		final String content = UEncryption.decrypt(file, contentBytesEncrypted);
		// In DEBUG the template is reread on each request, with the cached sData passed as the
		// second argument.
		String out = JcSecureStorageServer.DEBUG ? JcUInputStream.readAllString(Res.class.getResourceAsStream("defaultPage.html"), sData) : sData;
		out = out.replace("%%runtimeInfos%%", JcUApp.getDefaultDialogTitle());
		// Contents and name are escaped so text such as "<script>" shows literally instead of
		// becoming markup; both title placeholders get the unescaped dialog title.
		out = out.replace("%%fileContents%%", escapeHtml(content));
		out = out.replace("%%fileName%%", escapeHtml(file.getName()));
		out = out.replace("%%appTitle%%", JcUApp.getDefaultDialogTitle());
		pComm.Exchange.Response.write_setOk_setHtml(out);
		return true;
	}

	// Escapes the five HTML special characters; null gives "", e.g. "a<b" gives "a&lt;b".
	private static String escapeHtml(final String pText) {
		if (pText == null) return "";
		// Sixteen spare characters leave room for a few entities before the builder must grow.
		final StringBuilder sb = new StringBuilder(pText.length() + 16);
		for (int i = 0; i < pText.length(); i++) {
			final char c = pText.charAt(i);
			switch (c) {
				case '&':
					sb.append("&amp;");
					break;
				case '<':
					sb.append("&lt;");
					break;
				case '>':
					sb.append("&gt;");
					break;
				case '"':
					sb.append("&quot;");
					break;
				case '\'':
					sb.append("&#39;");
					break;
				default:
					sb.append(c);
			}
		}
		return sb.toString();
	}

}
