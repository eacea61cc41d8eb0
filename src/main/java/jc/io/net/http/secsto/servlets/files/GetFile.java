/*
 * Performs the same steps as CreateFile under the /files/get address. For a logged-in user it
 * sanitises newname, makes the file inside the files directory if absent and redirects to Index
 * with a "created" message. No file contents are read or sent back.
 */
package jc.io.net.http.secsto.servlets.files;

import java.io.File;

import jc.io.net.http.secsto.JcSecureStorageServer;
import jc.io.net.http.secsto.servlets.Index;
import jc.io.net.http.secsto.util.ISSServlet;
import jc.io.net.http.secsto.util.SSExchange;
import jc.io.net.http.secsto.util.UFiles;
import jc.lib.io.net.webserver.servlets.annotation.JcAServletAddresses;
import jc.lib.io.net.webserver.servlets.logic.JcIServlet;
import jc.lib.lang.JcUFile;
import jc.lib.lang.JcUFileIO;
import jc.lib.lang.variable.injection.JcInject;

@JcAServletAddresses ("/files/get")
public class GetFile implements ISSServlet {

	@JcInject
	private final JcSecureStorageServer	mServer	= null;

	@Override
	public boolean handleExchange(SSExchange pComm) throws Exception {
		if (pComm.ensureLoggedIn())
			return true;

		// Dropping ".." and turning either slash into "_" yields a single name, e.g. "x\y" becomes
		// "x_y".
		final String newname = pComm.Exchange.Request.getParameters().getValue("newname").getString().replace("..", "").replace("/", "_").replace("\\", "_");
		final File newFile = JcUFile.toValidlyNamedFile(UFiles.getFilesDir(mServer.getBaseDir()), newname);
		if (!newFile.exists())
			JcUFileIO.touch(newFile);
		pComm.Exchange.Response.acceptAndRedirect("File [" + newFile.getName() + "] created.", JcIServlet.getLinkTo(Index.class), null, "Main");
		return true;
	}
}
