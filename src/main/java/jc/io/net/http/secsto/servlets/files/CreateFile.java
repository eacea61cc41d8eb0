/*
 * Handles a logged-in request to make a new file. The newname parameter is stripped of path
 * characters and resolved inside the files directory under the server's base directory. The file
 * is created through JcUFileIO.touch if it is absent, and the client is redirected to Index with a
 * message.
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

@JcAServletAddresses ("/files/create")
public class CreateFile implements ISSServlet {

	@JcInject
	private final JcSecureStorageServer	mServer	= null;

	@Override
	public boolean handleExchange(SSExchange pComm) throws Exception {
		// When ensureLoggedIn returns true the exchange is treated as finished and nothing else
		// runs.
		if (pComm.ensureLoggedIn())
			return true;

		// Removing ".." and mapping both slash kinds to "_" keeps the name a single entry, e.g.
		// "a/../b" becomes "a__b".
		final String newname = pComm.Exchange.Request.getParameters().getValue("newname").getString().replace("..", "").replace("/", "_").replace("\\", "_");
		System.out.println("CreateFile.handleExchange() newname=[" + newname + "]");
		final File newFile = JcUFile.toValidlyNamedFile(UFiles.getFilesDir(mServer.getBaseDir()), newname);
		// An existing file is left as it is, and the reply below still reports it as created.
		if (!newFile.exists())
			JcUFileIO.touch(newFile);
		pComm.Exchange.Response.acceptAndRedirect("File [" + newFile.getName() + "] created.", JcIServlet.getLinkTo(Index.class), null, "Main");
		return true;
	}
}
