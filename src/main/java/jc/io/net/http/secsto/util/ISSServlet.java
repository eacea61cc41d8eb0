/*
 * Servlet contract whose handleExchange receives each request bundled as an SSExchange.
 */
package jc.io.net.http.secsto.util;

import jc.lib.io.net.webserver.servlets.logic.JcIServlet;

public interface ISSServlet extends JcIServlet {
	public boolean handleExchange(SSExchange pExc) throws Exception;
}
