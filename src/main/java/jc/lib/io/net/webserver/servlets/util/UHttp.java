/*
 * Builds a query string from options, e.g. ("a=1", "b") gives "?a=1&b"; no options give "".
 */
package jc.lib.io.net.webserver.servlets.util;

public class UHttp {

	public static String compileOptions(String... pOptions) {

		String link = "";
		boolean	isFirst	= true;
		for (
				final String option : pOptions
				) {
			link = link
					+ (isFirst ? "?" : "&")
					+ option;
			isFirst = false;
		}
		
		return link;
	}

}
