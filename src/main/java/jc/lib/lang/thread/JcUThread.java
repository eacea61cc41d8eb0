package jc.lib.lang.thread;

public class JcUThread {
	/**
	 * Starts a daemon thread, which does not keep the VM alive.
	 */
	public static Thread startDaemonThread(final String pName, final Runnable pRunnable) {
		final Thread thread = new Thread(pRunnable, pName);
		// Must come before start(); setDaemon throws once the thread is alive.
		thread.setDaemon(true);
		thread.start();
		return thread;
	}

	public static Thread startDaemonThread(final Class<?> pClass, final Runnable pRunnable) {
		return startDaemonThread(pClass.getSimpleName(), pRunnable);
	}

	/**
	 * An interrupt ends the sleep early, without an exception.
	 */
	public static void sleep(final long pMillis) {
		try {
			Thread.sleep(pMillis);
		} catch (final InterruptedException e) {
			// woken early on purpose
		}
	}

	/**
	 * Ends the VM after the delay, so that work under way, e.g. a reply, can still finish.
	 */
	public static void shutDown(final long pDelayMillis) {
		startDaemonThread("Shut down", () -> {
			sleep(pDelayMillis);
			// Ends the VM even while other threads still run; status 0 reads as a normal end.
			System.exit(0);
		});
	}
}
