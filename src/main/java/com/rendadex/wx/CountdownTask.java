/*
 * Timer tick for the resend countdown: each run lowers the activity's countdown by one and posts
 * message 101 to the activity's handler.
 */
package com.rendadex.wx;

import java.util.TimerTask;

class CountdownTask extends TimerTask {

	final BootResetSecurityCodeActivity activity;

	CountdownTask(BootResetSecurityCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.countdown--;
		activity.handler.obtainMessage(101).sendToTarget();
		// Example: starting at 60, the sixtieth tick reaches 0; the count goes back to 60 and the
		// timer is cancelled and nulled, so another round needs a new timer.
		if (activity.countdown == 0) {
			activity.countdown = 60;
			activity.countdownTimer.cancel();
			activity.countdownTimer = null;
		}
	}
}
