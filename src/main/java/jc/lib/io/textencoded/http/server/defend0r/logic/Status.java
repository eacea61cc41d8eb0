/*
 * Counts successful and failed requests for one address and judges it OK while the fail rate stays
 * below FAIL_RATIO. The first FREE_FAILS failures are not counted against it.
 */
package jc.lib.io.textencoded.http.server.defend0r.logic;

import java.time.LocalDateTime;

public class Status{
	public static final int FREE_FAILS = 20;
	public static final float FAIL_RATIO = 0.40f;
	private final LocalDateTime mStarted;
	private LocalDateTime mLastRegistered;
	private long mSuccesses = 0;
	private long mFails = 0;

	public Status(){
		mStarted = LocalDateTime.now();
	}

	public void register(boolean pSuccess) {
		mLastRegistered = LocalDateTime.now();
		if(pSuccess)
			mSuccesses++;
		else
			mFails++;
	}

	public LocalDateTime getLastRegistered() {
		return mLastRegistered;
	}

	public boolean isOK() {
		final double rate = getFailRate();
		if( rate < FAIL_RATIO ) return true;
		return false;
	}


	private double getFailRate() {
		// Example: 30 fails and 20 successes give (30-20)/20 = 0.5, which is not OK. 25 fails give
		// 5/20 = 0.25, which is OK. With no successes the divisor is 1.
		final long fails = Math.max(mFails-FREE_FAILS,0);
		final long successes = Math.max(mSuccesses, 1); // division by zero prevention
		return (fails/(double)(successes));
	}

	@Override
	public String toString() {
		return new StringBuilder()
		.append("Status[")
		.append("mSuccesses=").append(mSuccesses)
		.append(", mFails=").append(mFails)
		.append(", failRate=").append(getFailRate())
		.append("<").append(FAIL_RATIO)
		.append("]")
		.toString();
	}
}
