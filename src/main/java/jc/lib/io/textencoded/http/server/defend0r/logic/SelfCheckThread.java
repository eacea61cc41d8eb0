/*
 * Runs a background daemon thread that, once a minute, tells the defender to drop every address
 * whose status was last registered more than thirty minutes earlier. The constructor starts the
 * loop at once. dispose sets a stop flag, which the loop checks at the top of each cycle, and
 * interrupts the thread.
 */
package jc.lib.io.textencoded.http.server.defend0r.logic;

import java.net.InetAddress;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Map;

import jc.lib.io.textencoded.http.server.defend0r.JcHttpDefend0r;
import jc.lib.lang.thread.JcUThread;

public class SelfCheckThread {
	public static final int CYCLE_MS = 1000*60; // self check every 1mins

	// if time elapsed is longer than this amount of time without checkins the time gets discarded
	public static final int DISCARD_TIME_SECONDS = 30*60;

	private boolean mStopRequested;
	private final JcHttpDefend0r mDefend0r;
	private final Thread mThread;

	public SelfCheckThread(JcHttpDefend0r pDefend0r) {
		mDefend0r = pDefend0r;
		mThread = JcUThread.startDaemonThread(getClass(), () -> runLoop());
	}

	public void dispose() {
		mStopRequested = true;
		if( mThread != null ) {
			mThread.interrupt();
		}
	}

	private void runLoop() {
		while(true) {
			if( mStopRequested )
				return;
			JcUThread.sleep(CYCLE_MS);
			final ArrayList<InetAddress> addressesToDispose = new ArrayList<>();
			// Cutoff for this cycle: a check at minute 40 gives minute 10, so an entry last
			// registered at minute 5 is collected.
			final LocalDateTime latest = LocalDateTime.now().minusSeconds(DISCARD_TIME_SECONDS);
			try {
				final Iterator<Map.Entry<InetAddress, Status>> iterator = mDefend0r.getAllEntries().iterator();
				while( iterator.hasNext() ) {
					final Map.Entry<InetAddress, Status> es = iterator.next();
					final LocalDateTime lr = es.getValue().getLastRegistered();
					if( lr.isBefore(latest) ) {
						addressesToDispose.add(es.getKey());
					}
				}
			}catch (ConcurrentModificationException cme) {
				// ignore
			}finally {
				// Runs even after an early break, so whatever was collected before the break is
				// still removed.
				mDefend0r.disposeAddresses(addressesToDispose);
			}
		}
	}

}
