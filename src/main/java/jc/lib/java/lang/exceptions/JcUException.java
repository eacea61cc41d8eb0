package jc.lib.java.lang.exceptions;

public class JcUException {
	/**
	 * A stack-trace-like line pointing at the class's constructor, so IDEs link it to the source.
	 */
	public static String getAtMessage_ctor(final Class<?> pClass, final int pLineNumber) {
		return "\t at " + pClass.getName() + ".<init>(" + pClass.getSimpleName() + ".java:" + pLineNumber + ")";
	}
}
