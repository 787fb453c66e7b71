/*
 * When run, cancels the application's shared sound timer and sets that field to null; the field
 * must still hold a timer when this fires.
 */
package com.rendadex.wx;

import java.util.TimerTask;

class AltPendingTimerCancelTask extends TimerTask {

	final WXApplication application;

	AltPendingTimerCancelTask(final WXApplication application) {
		this.application = application;
	}

	@Override
	public void run() {
		application.soundTimer.cancel();
		application.soundTimer = null;
	}
}
