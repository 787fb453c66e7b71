/*
 * Updates the resend button of BootResetSecurityCodeActivity from the shared countdown field
 * whenever message 101 reaches this handler.
 */
package com.rendadex.wx;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {

	final BootResetSecurityCodeActivity activity;

	CountdownHandler(BootResetSecurityCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 101:
			// CountdownTask resets the count to 60 right after posting its final tick, so for that
			// tick this check may see 0 or 60; either value re-enables the button.
			if (activity.countdown == 0 || activity.countdown == 60) {
				activity.resendButton.setEnabled(true);
			}
			activity.resendButton.setText("\u91cd\u65b0\u53d1\u9001\u9a8c\u8bc1\u7801(" + activity.countdown
					+ ")");
			break;
		default:
			break;
		}

	}
}
