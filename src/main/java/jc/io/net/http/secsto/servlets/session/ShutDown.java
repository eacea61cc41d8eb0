/*
 * For a logged-in user, starts a delayed shutdown and answers with a page announcing a restart.
 */
package jc.io.net.http.secsto.servlets.session;

import jc.io.net.http.secsto.JcSecureStorageServer;
import jc.io.net.http.secsto.util.ISSServlet;
import jc.io.net.http.secsto.util.SSExchange;
import jc.lib.format.html.JcHtmlBuilder;
import jc.lib.io.net.webserver.servlets.annotation.JcAServletAddresses;
import jc.lib.lang.thread.JcUThread;
import jc.lib.lang.variable.injection.JcInject;

@JcAServletAddresses ("/session/shutdown")
public class ShutDown implements ISSServlet {

	@JcInject
	private final JcSecureStorageServer	mServer	= null;

	@Override
	public boolean handleExchange(SSExchange pComm) throws Exception {
		if (pComm.ensureLoggedIn())
			return true;

		// Called before the reply is built; the page's "3 seconds" matches the 3000 passed here,
		// so change both together.
		JcUThread.shutDown(3000);

		final JcHtmlBuilder html = new JcHtmlBuilder();
		html.addH1("Restarting in 3 seconds...");
		pComm.Exchange.Response.write_setOk_setHtml(html);
		return true;
	}
}
