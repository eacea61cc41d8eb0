/*
 * Saves or deletes a stored file for a logged-in user. fileName is sanitised and resolved inside
 * the files directory. The content parameter is then either encrypted with UEncryption.encrypt and
 * written over the file, or, when it is just "-", the file is removed. Either way the client is
 * redirected to Index.
 */
package jc.io.net.http.secsto.servlets.files;

import java.io.File;

import jc.io.net.http.secsto.JcSecureStorageServer;
import jc.io.net.http.secsto.servlets.Index;
import jc.io.net.http.secsto.util.ISSServlet;
import jc.io.net.http.secsto.util.SSExchange;
import jc.io.net.http.secsto.util.UEncryption;
import jc.io.net.http.secsto.util.UFiles;
import jc.lib.io.net.webserver.servlets.annotation.JcAServletAddresses;
import jc.lib.io.net.webserver.servlets.logic.JcIServlet;
import jc.lib.lang.JcUFile;
import jc.lib.lang.JcUFileIO;
import jc.lib.lang.variable.injection.JcInject;

@JcAServletAddresses ("/files/update")
public class UpdateFile implements ISSServlet {

	@JcInject
	private final JcSecureStorageServer	mServer	= null;

	@Override
	public boolean handleExchange(SSExchange pComm) throws Exception {
		if (pComm.ensureLoggedIn())
			return true;

		final String content = pComm.Exchange.Request.getParameters().getValue("content").getString();
		final String fileName = pComm.Exchange.Request.getParameters().getValue("fileName").getString().replace("..", "").replace("/", "_").replace("\\", "_");
		final File file = JcUFile.toValidlyNamedFile(UFiles.getFilesDir(mServer.getBaseDir()), fileName);
		// Whitespace around the dash is ignored, so " -\n" also deletes; any other text, even an
		// empty one, is encrypted and stored.
		if (content.trim().equals("-")) {
			file.delete();
		} else {
			final byte[] bytesEncrypted = UEncryption.encrypt(file, content);
			JcUFileIO.writeBytes(bytesEncrypted, file);
		}
		pComm.Exchange.Response.acceptAndRedirect("File [" + file.getName() + "] created.", JcIServlet.getLinkTo(Index.class), null, "Main");
		return true;
	}

}
