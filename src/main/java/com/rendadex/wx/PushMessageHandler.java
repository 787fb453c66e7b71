/*
 * Applies a reload of the push message screen on its handler: message 101 closes the confirm
 * dialog if it is still open and gives the current messages to the adapter.
 */
package com.rendadex.wx;

import android.os.Handler;
import android.os.Message;

class PushMessageHandler extends Handler {
	final PushMessageActivity activity;

	PushMessageHandler(PushMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
			case 101:
				// isFinishing is checked so that dismiss is not called on a dialog whose window is
				// going away.
				if (activity.confirmDialog != null && activity.confirmDialog.isShowing() && !activity.isFinishing()) {
					activity.confirmDialog.dismiss();
				}

				activity.messageAdapter.setMessages(activity.messages);
				break;
		}
	}
}
