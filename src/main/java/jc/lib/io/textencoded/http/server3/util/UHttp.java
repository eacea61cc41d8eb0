/*
 * Joins options into a query string: "a=1","b=2" gives "?a=1&b=2", and no options give "".
 */
package jc.lib.io.textencoded.http.server3.util;

public class UHttp {

	public static String compileOptions(final String... pOptions) {
		String link = "";
		boolean isFirst = true;
		for (final String option : pOptions) {
			link += (isFirst ? "?" : "&") + option;
			isFirst = false;
		}
		return link;
	}

}
