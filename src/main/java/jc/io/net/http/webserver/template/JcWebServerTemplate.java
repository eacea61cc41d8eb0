/*
 * Starts an HTTP server for the configured servlets and routes each request to one of them. The
 * constructor fills a JcServletsManager from the config, copies the server settings into a
 * JcHttpServer3Config with the defend0r forced on, and starts the server at once. Each request
 * then passes through handleExchange, which finds a servlet by path and hands it to
 * WebHandlerLambda. Failures go to WebErrorLambda.
 */
package jc.io.net.http.webserver.template;

import java.io.File;
import java.io.IOException;

import jc.lib.io.net.webserver.servlets.JcServletsManager;
import jc.lib.io.net.webserver.servlets.logic.JcIServlet;
import jc.lib.io.textencoded.http.server3.JcHttpServer3;
import jc.lib.io.textencoded.http.server3.exchange.JcHttpExchange;
import jc.lib.io.textencoded.http.server3.util.JcHttpServer3Config;

/**
 * Serves the configured servlets on a started JcHttpServer3 with its defend0r on.
 */
public class JcWebServerTemplate<TServlet extends JcIServlet> {
	private final JcWebServerConfig<TServlet>	mConfig;
	private final JcServletsManager<TServlet>	mServletsManager;
	private final JcHttpServer3					mHttpServer;

	public JcWebServerTemplate(final JcWebServerConfig<TServlet> pConfig) throws IOException {
		mConfig = pConfig;
		mServletsManager = new JcServletsManager<>(pConfig.ServletClass);
		// Servlets are registered before the server starts, so the first requests can already find
		// them.
		if (pConfig.ServletDetectioMode == JcWebServerConfig.EServletDetectioMode.MANUAL)
			mServletsManager.addServletClasses(pConfig.ServletClasses);

		final JcHttpServer3Config config = new JcHttpServer3Config();
		config.Port						= pConfig.Port;
		config.LocalPortOnly			= pConfig.LocalPortOnly;
		config.ThreadPoolSize			= pConfig.ThreadPoolSize;
		config.PrintConfig				= pConfig.PrintConfig;
		config.UseDefend0r				= true;
		config.PrintDefend0rMessages	= pConfig.PrintDefend0rMessages;
		config.HttpHandlerLambda		= pExchange -> handleExchange(pExchange);
		// Errors that the server reports itself happen before any servlet lookup, so the servlet
		// passed on is null.
		config.HttpErrorLambda			= (pExchange, pException) -> mConfig.WebErrorLambda.run(this, pExchange, null, pException);
		mHttpServer = new JcHttpServer3(config);
		// Requests may arrive from here on, so every field that handleExchange reads is set before
		// this call.
		mHttpServer.start();
	}

	/**
	 * The path less the context path is tried first, then the whole path. A request without a
	 * servlet gets 404 and counts as failed, as does one whose servlet throws.
	 */
	private boolean handleExchange(final JcHttpExchange pExchange) {
		TServlet servlet = null;
		try {
			final String path = pExchange.Request.getFileWithoutOptions();
			// With context path "/secsto", for example, "/secsto/list" gives the address "/list",
			// while "/list" stays "/list".
			final String address = path.startsWith(mConfig.HttpContextPath) ? path.substring(mConfig.HttpContextPath.length()) : path;
			servlet = mServletsManager.getServletInstace(address, path);
			if (servlet == null) {
				pExchange.Response.setReplyCodeNotFound("Not found: " + path);
				return false;
			}
			return mConfig.WebHandlerLambda.run(this, pExchange, servlet);
		} catch (final Exception e) {
			// The servlet is still null when the lookup itself threw.
			mConfig.WebErrorLambda.run(this, pExchange, servlet, e);
			return false;
		}
	}

	public File getBaseDir() {
		return mConfig.BaseDir;
	}

	public JcHttpServer3 getHttpServer() {
		return mHttpServer;
	}
}
