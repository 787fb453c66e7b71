/*
 * Delete action that works through the adapter field of its MessageLongClickListener2 owner and
 * closes that adapter's otherMenu. Deleting the newest of several messages first promotes the one
 * before it. That message's uuid, time, status and summary go to the app's handlers under code 16
 * and into the session row keyed by its message id. The message is then deleted from storage,
 * removed from the list, and the adapter redraws.
 */
package com.rendadex.adapter;

import android.os.Bundle;
import android.view.View;

import com.rendadex.datebase.WXContentProvide;
import com.rendadex.dialog.SecondActionListener;
import com.rendadex.wx.WXApplication;

class DeleteLastItemSecondaryListener implements SecondActionListener {
	final MessageLongClickListener2 owner;
	private final int position;

	DeleteLastItemSecondaryListener(MessageLongClickListener2 paramMessageLongClickListener, int position) {
		this.owner = paramMessageLongClickListener;
		this.position = position;
	}

	public void onClick(View paramView) {
		// Example: with 2 messages, deleting position 1 promotes position 0. Deleting position 0
		// of a one-message list skips the session update entirely.
		if ((this.position == -1 + this.owner.adapter.messages.size()) && (this.position > 0)) {
			Bundle localBundle;
			String updateMsgUid = this.owner.adapter.messages.get(this.position - 1).getUuid();
			int sessionType = this.owner.adapter.messages.get(this.position - 1).getStatus();
			String content1;
			// Content type 1 supplies its text as the summary; any other type is summarized by a
			// fixed label.
			if (this.owner.adapter.messages.get(this.position - 1).getContentType() == 1) {
				content1 = this.owner.adapter.messages.get(this.position - 1).getContent();
			} else {
				content1 = "语音消息";
			}
			String sessionId = this.owner.adapter.messages.get(this.position - 1).getMessageId();
			String content2 = this.owner.adapter.messages.get(this.position - 1).getTime();
			localBundle = new Bundle();
			localBundle.putString("uuid", updateMsgUid);
			localBundle.putString("time", content2);
			localBundle.putInt("status", sessionType);
			localBundle.putString("last_message", content1);
			WXApplication.getInstance().sendMessageToHandlers(16, localBundle);
			// Session id and uuid both come from the promoted message, so the bundle and the
			// stored session describe the same entry.
			WXContentProvide.getInstance().updateSession(sessionId, sessionType, content1, updateMsgUid, content2);
		}
		// Must run before remove(), since it reads the message id from the message at this position.
		WXContentProvide.getInstance().deleteMessage(this.owner.adapter.messages.get(this.position).getMessageId());
		this.owner.adapter.messages.remove(this.position);
		this.owner.adapter.setMessages(this.owner.adapter.messages);
		// Unlike the listeners that close mineMenu, this one dismisses and clears otherMenu.
		this.owner.adapter.otherMenu.dismiss();
		this.owner.adapter.otherMenu = null;
	}
}
