/*
 * Confirm action of the clear-notices dialog. It deletes the stored push messages, reloads the
 * list and refreshes this screen through message 101. It also sends message 23, which
 * MessageHandler uses to replace its notice entry.
 */
package com.rendadex.wx;

import android.view.View;

import com.rendadex.datebase.WXContentProvide;
import com.rendadex.dialog.SecondActionListener;

class PushMessageConfirmListener implements SecondActionListener {
	final PushMessageActivity activity;

	PushMessageConfirmListener(PushMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		WXContentProvide.getInstance().clearPushMessages();
		// The list is reloaded before 101 is sent because the handler passes activity.messages to
		// the adapter.
		activity.messages = WXContentProvide.getInstance().getPushMessages(-1);
		// The handler also dismisses the confirm dialog
		activity.handler.obtainMessage(101).sendToTarget();
		WXApplication.getInstance().sendMessageToHandlers(23, null);
	}
}
