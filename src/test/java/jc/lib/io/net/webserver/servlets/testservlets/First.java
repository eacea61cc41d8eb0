/*
 * Test servlet registered under two annotated addresses, "/first" and "/1".
 */
package jc.lib.io.net.webserver.servlets.testservlets;

import jc.lib.io.net.webserver.servlets.annotation.JcAServletAddresses;
import jc.lib.io.net.webserver.servlets.logic.JcIServlet;

@JcAServletAddresses({ "/first", "/1" })
public class First implements JcIServlet {
}
