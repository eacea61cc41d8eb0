package jc.io.net.http.webserver.template;

import java.io.File;
import java.util.ArrayList;

import jc.lib.io.net.webserver.servlets.logic.JcIServlet;
import jc.lib.io.textencoded.http.server3.exchange.JcHttpExchange;
import jc.lib.lang.lambdas.JcULambda;

/**
 * Plain settings holder for JcWebServerTemplate.
 */
public class JcWebServerConfig<TServlet extends JcIServlet> {
	/**
	 * Only MANUAL exists; the template adds ServletClasses in that mode alone, so a null mode adds
	 * no servlet classes.
	 */
	public enum EServletDetectioMode {
		/** Only the classes in ServletClasses are served. */
		MANUAL
	}

	public File			BaseDir;
	/**
	 * Prefix of the addresses, e.g. "/secsto"; addresses without it reach the servlets too.
	 */
	public String		HttpContextPath;
	/**
	 * Handles a request for a found servlet; the result tells whether it succeeded.
	 */
	public JcULambda.JcLambda_TUVrBool_Ex<JcWebServerTemplate<TServlet>, JcHttpExchange, TServlet>			WebHandlerLambda;
	/**
	 * Answers an exception; the servlet is null where none was found yet.
	 */
	public JcULambda.JcLambda_TUVW<JcWebServerTemplate<TServlet>, JcHttpExchange, TServlet, Throwable>	WebErrorLambda;
	/**
	 * Handed to the JcServletsManager constructor.
	 */
	public Class<TServlet>	ServletClass;
	public int				Port;
	public boolean			LocalPortOnly;
	public boolean			PrintConfig;
	/**
	 * Passed to JcHttpServer3Config unchanged, like Port, LocalPortOnly and PrintConfig.
	 */
	public int				ThreadPoolSize;
	public boolean			PrintDefend0rMessages;
	public EServletDetectioMode		ServletDetectioMode;
	public final ArrayList<Class<?>>	ServletClasses	= new ArrayList<>();
}
