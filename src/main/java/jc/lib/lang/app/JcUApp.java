package jc.lib.lang.app;

import java.io.File;
import java.net.URISyntaxException;

public class JcUApp {
	private static Class<?>		sAppClass;
	private static JcAppInfo	sAppInfo;

	/**
	 * Remembers the calling class as the app and its @JcAppInfo.
	 */
	public static void init() {
		// Must be called from the app class itself, since the caller of init becomes the app.
		sAppClass = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass();
		// Null without @JcAppInfo, and then getDefaultDialogTitle throws NullPointerException, as
		// both getters do before init.
		sAppInfo = sAppClass.getAnnotation(JcAppInfo.class);
	}

	/**
	 * Title, version, release state and date, e.g. "My App 1.2.3 BETA 2024-06-14".
	 */
	public static String getDefaultDialogTitle() {
		return String.format("%s %d.%d.%d %s %04d-%02d-%02d", sAppInfo.aTitle(), sAppInfo.bVMjr(), sAppInfo.cVMnr(), sAppInfo.dVSec(), sAppInfo.eVState(),
				sAppInfo.fRelYr(), sAppInfo.gRelMth(), sAppInfo.hRelDy());
	}

	/**
	 * How the app is started: "java -jar <jar>" from a jar, else "java -cp <folder> <class>".
	 */
	public static String getDefaultCommandLine() throws URISyntaxException {
		final File location = new File(sAppClass.getProtectionDomain().getCodeSource().getLocation().toURI());
		// Only the jar's name is given, not its folder.
		if (location.isFile())
			return "java -jar " + location.getName();
		return "java -cp " + location + " " + sAppClass.getName();
	}
}
