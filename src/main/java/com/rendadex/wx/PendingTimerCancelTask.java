/*
 * When run, cancels the application's shared pending timer and sets that field to null; the field
 * must still hold a timer when this fires.
 */
package com.rendadex.wx;

import java.util.TimerTask;

class PendingTimerCancelTask extends TimerTask {

	final WXApplication application;

	PendingTimerCancelTask(final WXApplication application) {
		this.application = application;
	}

	@Override
	public void run() {
		application.pendingTimer.cancel();
		application.pendingTimer = null;
	}

}
