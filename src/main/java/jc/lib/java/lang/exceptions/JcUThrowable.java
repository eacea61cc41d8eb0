package jc.lib.java.lang.exceptions;

import java.io.PrintStream;

public class JcUThrowable {
	/**
	 * Prints the throwable and its causes with only the stack frames of classes within pPackage.
	 */
	public static void _printStackTrace_focused(final Throwable pThrowable, final Package pPackage, final PrintStream pStream) {
		pStream.println(pThrowable);
		// A prefix match, so subpackage frames show too. A throwable with no such frame prints
		// only its own line.
		for (final StackTraceElement element : pThrowable.getStackTrace())
			if (element.getClassName().startsWith(pPackage.getName()))
				pStream.println("\tat " + element);
		if (pThrowable.getCause() != null) {
			pStream.print("Caused by: ");
			// Suppressed exceptions are not printed.
			_printStackTrace_focused(pThrowable.getCause(), pPackage, pStream);
		}
	}
}
