/*
 * Delete action attached by MessageLongClickListener to the menu for messages whose content type
 * is not 1. Deleting the newest of several messages promotes the one before it. Its uuid, time,
 * status and summary go to the app's handlers under code 16 and into the session row keyed by its
 * message id. The message is then deleted from storage, removed from the list, and otherMenu is
 * dismissed and cleared.
 */
package com.rendadex.adapter;

import android.os.Bundle;
import android.view.View;

import com.rendadex.datebase.WXContentProvide;
import com.rendadex.dialog.SecondActionListener;
import com.rendadex.wx.WXApplication;

class DeleteLastItemTextListener implements SecondActionListener {
	final MessageLongClickListener owner;
	private final int position;

	DeleteLastItemTextListener(MessageLongClickListener paramMessageLongClickListener, int position) {
		this.owner = paramMessageLongClickListener;
		this.position = position;
	}

	public void onClick(View paramView) {
		// Example: with 3 messages, deleting position 2 promotes position 1. A lone message at
		// position 0 fails the second test, so no session update is made.
		if ((this.position == -1 + this.owner.owner.messages.size()) && (this.position > 0)) {
			Bundle localBundle;
			String updateMsgUid1 = this.owner.owner.messages.get(this.position -1).getUuid();

			int sessionType;
			String content1;
			String content2;
			sessionType = this.owner.owner.messages.get(this.position - 1).getStatus();
			// Content type 1 supplies its text as the summary; any other type uses a fixed label.
			if (this.owner.owner.messages.get(this.position - 1).getContentType() == 1) {
				content1 = this.owner.owner.messages.get(this.position - 1).getContent();
			} else {
				content1 = "语音消息";
			}
			String sessionId = this.owner.owner.messages.get(this.position - 1).getMessageId();

			content2 = this.owner.owner.messages.get(this.position - 1).getTime();

			localBundle = new Bundle();
			localBundle.putString("uuid", updateMsgUid1);
			localBundle.putString("time", content2);
			localBundle.putInt("status", sessionType);
			localBundle.putString("last_message", content1);
			WXApplication.getInstance().sendMessageToHandlers(16, localBundle);
			WXContentProvide.getInstance().updateSession(sessionId, sessionType, content1, updateMsgUid1, content2);

		}
		// The message id is read before remove() shifts later entries down one place.
		WXContentProvide.getInstance().deleteMessage(this.owner.owner.messages.get(this.position).getMessageId());
		this.owner.owner.messages.remove(this.position);
		this.owner.owner.setMessages(this.owner.owner.messages);
		this.owner.owner.otherMenu.dismiss();
		this.owner.owner.otherMenu = null;
	}
}
