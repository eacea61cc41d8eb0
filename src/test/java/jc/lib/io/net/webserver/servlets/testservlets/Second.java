/*
 * Test servlet registered under the single annotated address "/second".
 */
package jc.lib.io.net.webserver.servlets.testservlets;

import jc.lib.io.net.webserver.servlets.annotation.JcAServletAddresses;
import jc.lib.io.net.webserver.servlets.logic.JcIServlet;

@JcAServletAddresses("/second")
public class Second implements JcIServlet {
}
