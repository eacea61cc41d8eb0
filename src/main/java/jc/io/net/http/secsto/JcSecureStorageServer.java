/*
 * Starts a local HTTP file-storage server from command-line arguments and wires a fixed list of
 * servlets into a web server template. Each request passes through handleWebExchange, which wraps
 * it in an SSExchange holding this server, the web server and the session manager, then hands it
 * to the matched servlet. Failures go to handleWebException, which sends HTTP exceptions with
 * their own reply code and anything else as an unknown-error reply. A static counter guarded by
 * mSync tracks requests in progress, and a daemon supervisor thread prints it from time to time
 * together with thread pool statistics.
 */
package jc.io.net.http.secsto;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.concurrent.ThreadPoolExecutor;

import jc.io.net.http.secsto.entities.SSUser;
import jc.io.net.http.secsto.servlets.Index;
import jc.io.net.http.secsto.servlets.favicon_ico;
import jc.io.net.http.secsto.servlets.files.CreateFile;
import jc.io.net.http.secsto.servlets.files.DisplayFile;
import jc.io.net.http.secsto.servlets.files.GetFile;
import jc.io.net.http.secsto.servlets.files.UpdateFile;
import jc.io.net.http.secsto.servlets.session.Login;
import jc.io.net.http.secsto.servlets.session.Logout;
import jc.io.net.http.secsto.servlets.session.ShutDown;
import jc.io.net.http.secsto.util.ISSServlet;
import jc.io.net.http.secsto.util.SSExchange;
import jc.io.net.http.webserver.template.JcWebServerConfig;
import jc.io.net.http.webserver.template.JcWebServerSessionManager;
import jc.io.net.http.webserver.template.JcWebServerTemplate;
import jc.lib.io.textencoded.http.server3.JcHttpServer3;
import jc.lib.io.textencoded.http.server3.exchange.JcHttpExchange;
import jc.lib.java.lang.exceptions.JcUThrowable;
import jc.lib.java.lang.exceptions.clientside.JcXClientSideException;
import jc.lib.java.lang.exceptions.io.http.JcIHttpException;
import jc.lib.lang.JcUObject;
import jc.lib.lang.app.JcAppInfo;
import jc.lib.lang.app.JcEAppReleaseState;
import jc.lib.lang.app.JcUApp;
import jc.lib.lang.thread.JcUThread;
import jc.lib.lang.variable.injection.JcInjectableRegister;

@JcAppInfo(
		aTitle 		= "JC Secure Storage Server",
		bVMjr		= 0,
		cVMnr		= 1,
		dVSec		= 9,
		eVState		= JcEAppReleaseState.BETA,
		fRelYr		= 2024,
		gRelMth		= 6,
		hRelDy		= 14
)
public class JcSecureStorageServer {
	//region constants and statics
	static {
		// Runs once when the class loads, so JcUApp is initialised before main uses it for the
		// title and command line.
		JcUApp.init();
	}
	/**
	 * Set from the optional fourth argument; it is true only when that argument reads "debug" in
	 * any letter case.
	 */
	public static boolean DEBUG = false;
	//endregion
	//region members
	private final JcWebServerTemplate<ISSServlet>	mWebServer;
	private final JcWebServerSessionManager<SSUser>	mSessionManager;
	private static final Object						mSync = new Object();
	/**
	 * Number of requests currently inside handleWebExchange; it is changed only under mSync, and
	 * it is volatile so the supervisor thread can read it without locking.
	 */
	private static volatile int						mActiveThreads = 0;
	//endregion

	//region construction
	public static void main(final String[] args) throws IOException, ClassNotFoundException, URISyntaxException {
		System.out.println(JcUApp.getDefaultDialogTitle());
		// The usage line is printed before parsing, so it still appears when the arguments are
		// wrong.
		System.out.println("\t"+JcUApp.getDefaultCommandLine() + " [http port] [directory] [http context path] [debug]");
		int argsIndex = 0;
		// Arguments are positional and the first three are required: with fewer, indexing throws
		// ArrayIndexOutOfBoundsException, and a port that is not a number throws
		// NumberFormatException.
		final int		httpPort 		= Integer.parseInt	(args[argsIndex++]);
		final File		baseDir			= new File			(args[argsIndex++]).getAbsoluteFile();
		final String	httpContextPath	= 					args[argsIndex++].trim();
		// Example: "8080 store /sec DEBUG" gives DEBUG true; "8080 store /sec" leaves it false,
		// because argsIndex is then 3 and args.length is 3.
		DEBUG							= args.length <= argsIndex? false : JcUObject._equals(args[argsIndex++].toLowerCase(), "debug");

		new JcSecureStorageServer(httpPort, baseDir, httpContextPath);
	}

	public JcSecureStorageServer(final int pHttpPort, final File pBaseDir, final String pHttpContextPath) throws ClassNotFoundException, IOException, URISyntaxException {
		final JcWebServerConfig<ISSServlet> config = new JcWebServerConfig<>();
		config.BaseDir					= pBaseDir;
		config.HttpContextPath			= pHttpContextPath;
		// Both lambdas ignore the web server argument and send every request and every handler
		// failure to this instance.
		config.WebHandlerLambda			= (pWebServer, pExchange, pServlet)			-> this.handleWebExchange	(pExchange, pServlet);
		config.WebErrorLambda			= (pWebServer, pExchange, pServlet, pThrow)	-> this.handleWebException	(pExchange, pServlet, pThrow);
		config.ServletClass				= ISSServlet.class;
		config.Port						= pHttpPort;
		config.LocalPortOnly			= true;
		config.PrintConfig				= true;
		config.ThreadPoolSize			= 20;
		config.PrintDefend0rMessages	= true;
		// Detection is MANUAL and the servlets are listed explicitly below, so a new servlet class
		// belongs in this list.
		config.ServletDetectioMode		= JcWebServerConfig.EServletDetectioMode.MANUAL;
		config.ServletClasses.add(Index.class);
		config.ServletClasses.add(favicon_ico.class);
		config.ServletClasses.add(Login.class);
		config.ServletClasses.add(Logout.class);
		config.ServletClasses.add(ShutDown.class);
		config.ServletClasses.add(CreateFile.class);
		config.ServletClasses.add(DisplayFile.class);
		config.ServletClasses.add(UpdateFile.class);
		config.ServletClasses.add(GetFile.class);

		mWebServer		= new JcWebServerTemplate<>(config);
		mSessionManager	= new JcWebServerSessionManager<>();

		// Registers this instance as injectable, so @JcInject fields of this type, such as the one
		// in Index, can be filled with it.
		JcInjectableRegister.registerInjectable(this);

		// Runs as a daemon thread, so the endless supervisor loop does not keep the JVM alive by
		// itself.
		JcUThread.startDaemonThread("Thread pool supervisor", ()->runThreadpoolSupervisor());

	}
	//endregion

	//region methods
	private boolean handleWebExchange(final JcHttpExchange pExchange, final ISSServlet pServlet) throws Exception {
		// Tag in the range 0..999, used only to pair the start and end log lines; two concurrent
		// requests can draw the same tag.
		final int no = (int) (Math.random() * 1000);
		try {
			synchronized (mSync) {
				mActiveThreads++;
				System.out.println("Request to " + pExchange.Request.getURI() + " started (" + no + ").");
			}
			final SSExchange x = new SSExchange(pExchange, this, mWebServer, mSessionManager);
			// The servlet's boolean result goes back to the web server template unchanged.
			return pServlet.handleExchange(x);
		} finally {
			// Runs in finally, so the counter is decremented even when the servlet throws, and
			// each increment is matched.
			synchronized (mSync) {
				mActiveThreads--;
				System.out.println("\t\t\t\t\t\t\t\t(" + no + ") ended.");
			}
		}
	}
	private void handleWebException(final JcHttpExchange pExchange, final ISSServlet pServlet, final Throwable pException) {
		try {
			if (pException instanceof JcIHttpException) {
				// Client-side errors skip the stack trace; every other HTTP exception is still
				// printed before its code is sent.
				if (!(pException instanceof JcXClientSideException))
					JcUThrowable._printStackTrace_focused(pException, this.getClass().getPackage(), System.err);
				final int codeNo = ((JcIHttpException) pException).getHttpErrorCode();
				pExchange.Response.setReplyCode(codeNo, pException.getLocalizedMessage());
				return;
			}
		} catch (final Exception e) {
			// If reading the code or setting the reply fails, this error is printed and control
			// falls through to the generic unknown-error reply below.
			JcUThrowable._printStackTrace_focused(e, this.getClass().getPackage(), System.err);
		}
		// Reached for non-HTTP exceptions and for failed HTTP replies; both end as an
		// unknown-error reply carrying the exception message.
		JcUThrowable._printStackTrace_focused(pException, this.getClass().getPackage(), System.err);
		pExchange.Response.setReplyCodeUnknownError(pException.getLocalizedMessage());
	}
	public File getBaseDir() {
		return mWebServer.getBaseDir();
	}
	public File getAppConfigsDir() {
		final File ret = new File(getBaseDir(), "appConfigs");
		// Created on first use; this throws Error if the path is missing and mkdirs fails, and an
		// existing path of that name is returned as it is.
		if (!ret.exists() && !ret.mkdirs())
			throw new Error("Cannot create appConfig directory: " + ret.getAbsolutePath());
		return ret;
	}
	public JcWebServerTemplate<ISSServlet> getWebServer() {
		return mWebServer;
	}
	private void runThreadpoolSupervisor() {
		while (true) {
			try {
				// Sleeps first, so the first report appears only after one full interval.
				JcUThread.sleep(100000000);
				final JcHttpServer3						httpServer 	= mWebServer.getHttpServer();
				final ThreadPoolExecutor				tp			= httpServer.getThreadPool();

				System.out.println(      "ThreadPool"
						        + ":\t"   + "Core:"		+ tp.getCorePoolSize()
						        + "\t"    + "Curr:"		+ tp.getPoolSize()
						        + "\t"    + "Largest:"	+ tp.getLargestPoolSize()
						        + "\t"    + "Max:"		+ tp.getMaximumPoolSize()
					    		+ "\t"    + "ActiveHttpThreads:"		+ mActiveThreads
					    		);
			} catch (final Exception e) {
				// Any failure is reported by its message only, and the loop keeps running.
				System.err.println(e.getLocalizedMessage());
			}
		}
	}
	//endregion

}
