package jc.lib.io.textencoded.http.server.defend0r;

import com.sun.net.httpserver.HttpExchange;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import jc.lib.io.textencoded.http.JcUHttp;
import jc.lib.io.textencoded.http.server.defend0r.logic.SelfCheckThread;
import jc.lib.io.textencoded.http.server.defend0r.logic.Status;

/**
 * Tracks a Status per remote address, keyed by InetAddress so that every port of one host shares a
 * single entry. A SelfCheckThread is started on construction and stopped by dispose().
 */
public class JcHttpDefend0r {

	private final HashMap<InetAddress, Status> mStatusMap;
	private final boolean mPrintMessages;
	private final SelfCheckThread mSelfCheckThread;

	public JcHttpDefend0r(final boolean pPrintMessages) {
		mStatusMap 		= new HashMap<>();
		mPrintMessages 	= pPrintMessages;
		mSelfCheckThread = new SelfCheckThread(this);
	}

	public void dispose() {
		mSelfCheckThread.dispose();
	}

	@Deprecated
	public void register(final InetSocketAddress pInetSocketAddress, final boolean pSuccess) {
		if (pInetSocketAddress != null)
			this.register(pInetSocketAddress.getAddress(), pSuccess);
	}

	@Deprecated
	public void register(final InetAddress pInetAddress, final boolean pSuccess) {
		// The first report for an address creates its Status, so an address with no entry has
		// never been registered.
		Status status = this.getStatus(pInetAddress);
		if (status == null) {
			status = new Status();
			this.mStatusMap.put(pInetAddress, status);
		}

		status.register(pSuccess);
		// Only non-OK states are printed, so healthy traffic produces no output.
		if (this.mPrintMessages && !status.isOK())
			System.out.println("Status for " + pInetAddress + ": " + status + " OK?[" + (status.isOK()?"yes":"no") + "]");
	}

	public void register(final HttpExchange pExchange, final boolean pSuccess) {
		// Keys by the address JcUHttp reports as the real remote one, not the socket peer.
		this.register(JcUHttp.getRealRemoteAddress(pExchange), pSuccess);
	}

	public Status getStatus(final InetAddress pInetAddress) {
		return this.mStatusMap.get(pInetAddress);
	}

	public Status getStatus(final InetSocketAddress pInetSocketAddress) {
		return pInetSocketAddress==null?null:this.getStatus(pInetSocketAddress.getAddress());
	}

	@Deprecated
	public boolean isOK(final InetAddress pInetAddress) {
		final Status s = this.getStatus(pInetAddress);
		// Unknown addresses count as OK until something is registered against them.
		if (s == null) return true;
		return s.isOK();
	}

	@Deprecated
	public boolean isOK(final InetSocketAddress pInetSocketAddress) {
		// A null socket address is refused, unlike an unknown address, which is accepted.
		return pInetSocketAddress==null?false:this.isOK(pInetSocketAddress.getAddress());
	}

	public boolean isOK(final HttpExchange pExchange) {
		return this.isOK(JcUHttp.getRealRemoteAddress(pExchange));
	}

	public Set<Map.Entry<InetAddress, Status>> getAllEntries() {
		// Returns the live entry set, not a copy, so changes to the map show through it.
		return this.mStatusMap.entrySet();
	}

	/**
	 * Addresses without an entry are ignored by remove.
	 */
	public void disposeAddresses(final ArrayList<InetAddress> pAddressesToDispose) {
		for (final InetAddress atd:pAddressesToDispose)
			this.mStatusMap.remove(atd);
	}

}
