/*
 * Delete action that works through the adapter field of its MessageLongClickListener2 owner.
 * Deleting the newest of several messages makes the one before it the session's latest. Its uuid,
 * time, status and summary go to the app's handlers under code 16 and into the session row keyed
 * by its message id. The message is then deleted from storage, removed from the list and redrawn,
 * and mineMenu is dismissed and cleared.
 */
package com.rendadex.adapter;

import android.os.Bundle;
import android.view.View;

import com.rendadex.datebase.WXContentProvide;
import com.rendadex.dialog.SecondActionListener;
import com.rendadex.wx.WXApplication;

class DeleteLastItemListener implements SecondActionListener {
	final MessageLongClickListener2 owner;
	private final int position;

	DeleteLastItemListener(MessageLongClickListener2 paramMessageLongClickListener, int position) {
		this.owner = paramMessageLongClickListener;
		this.position = position;
	}

	
	public void onClick(View paramView) {
		// Example: with 5 messages only position 4 triggers the update, and the values come from
		// position 3. With a single message, position 0 fails the second test and no session
		// update is made.
		if ((this.position == -1 + this.owner.adapter.messages.size()) && (this.position > 0)) {
			Bundle localBundle;
			String sessionUid;
			int sessionType;
			String content1;
			String updateMsgUid1 = this.owner.adapter.messages.get(this.position - 1).getUuid();
			sessionType = this.owner.adapter.messages.get(this.position - 1).getStatus();
			// Content type 1 supplies its text as the summary; any other type gets a fixed label
			// instead.
			if (this.owner.adapter.messages.get(this.position - 1).getContentType() == 1) {
				content1 = this.owner.adapter.messages.get(this.position - 1).getContent();
			} else {
				content1 = "语音消息";
			}
			sessionUid = this.owner.adapter.messages.get(this.position - 1).getMessageId();
			String content2 = this.owner.adapter.messages.get(this.position - 1).getTime();

			localBundle = new Bundle();
			localBundle.putString("uuid", updateMsgUid1);
			localBundle.putString("time", content2);
			localBundle.putInt("status", sessionType);
			localBundle.putString("last_message", content1);
			WXApplication.getInstance().sendMessageToHandlers(16, localBundle);
			// The message id keys the session, and the uuid is passed as the fourth argument, the
			// same value placed under "uuid" in the bundle.
			WXContentProvide.getInstance().updateSession(sessionUid, sessionType, content1, updateMsgUid1, content2);

		}

		// The database delete runs before the in-memory removal because it reads the message id from
		// the entry being removed.
		WXContentProvide.getInstance().deleteMessage(this.owner.adapter.messages.get(this.position).getMessageId());
		this.owner.adapter.messages.remove(this.position);
		this.owner.adapter.setMessages(this.owner.adapter.messages);
		this.owner.adapter.mineMenu.dismiss();
		// Clearing mineMenu lets the next long press create a fresh dialog.
		this.owner.adapter.mineMenu = null;
	}
}
