/*
 * Mutable settings holder whose public fields callers set directly. print writes four of them to
 * standard output, and ensureValid throws IllegalStateException at the first field that breaks its
 * rule. Fresh fields are 0, false or null, so a new config fails ensureValid until Port, both
 * exchange lambdas and ThreadPoolSize are set.
 */
package jc.lib.io.textencoded.http.server3.util;

import jc.lib.io.textencoded.http.server3.exchange.JcHttpExchange;
import jc.lib.lang.lambdas.JcULambda;

public class JcHttpServer3Config {
	public int 				Port;
	public boolean			LocalPortOnly;
	public boolean			UseHTTPS;

	public JcULambda.JcLambda_TrBool<JcHttpExchange> 		HttpHandlerLambda;
	public JcULambda.JcLambda_TU<JcHttpExchange, Exception> 	HttpErrorLambda;
	/**
	 * ensureValid does not check this field, so it may stay null.
	 */
	public JcULambda.JcLambda_T<Throwable> 				ErrorLambda;
	public int 				ThreadPoolSize;
	public boolean 			PrintConfig;
	public boolean			UseDefend0r;
	public boolean			PrintDefend0rMessages;

	public void print() {
		System.out.println("\tHTTP Listen Port:\t[" + this.Port + (this.LocalPortOnly?" (local only)":"") + "]");
		System.out.println("\tUse HTTPS:\t\t[" + this.UseHTTPS + "]");
		System.out.println("\tThread Pool Size:\t[" + this.ThreadPoolSize + "]");
		System.out.println("\tPrint Config:\t\t[" + this.PrintConfig + "]");
	}

	public void ensureValid() {
		// Only the lower bound is checked: 0 and negative ports throw, while 70000 passes here.
		if (this.Port < 1) 				throw new IllegalStateException("Config Error: Port invalid: " + this.Port);
		if (this.HttpHandlerLambda == null)		throw new IllegalStateException("Config Error: No Handler Lambda set!");
		if (this.HttpErrorLambda == null)	throw new IllegalStateException("Config Error: No Error Lambda set!");

		if (this.ThreadPoolSize < 1)	throw new IllegalStateException("Config Error: Invalid thread pool size: " + this.ThreadPoolSize);
	}

}
