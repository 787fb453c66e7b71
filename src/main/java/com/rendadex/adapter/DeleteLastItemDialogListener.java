/*
 * Delete action attached by MessageLongClickListener to the menu for text messages (content type
 * 1). Deleting the newest of several messages makes the one before it the session's latest. Its
 * uuid, time, status and summary go to the app's handlers under code 16, and into the session row
 * keyed by its message id. The message itself is then deleted from storage, removed from the list,
 * and mineMenu is dismissed and cleared.
 */
package com.rendadex.adapter;

import android.os.Bundle;
import android.view.View;

import com.rendadex.datebase.WXContentProvide;
import com.rendadex.dialog.SecondActionListener;
import com.rendadex.wx.WXApplication;

class DeleteLastItemDialogListener implements SecondActionListener {
	final MessageLongClickListener owner;
	private final int position;

	DeleteLastItemDialogListener(MessageLongClickListener paramMessageLongClickListener, int position) {
		this.owner = paramMessageLongClickListener;
		this.position = position;
	}

	public void onClick(View paramView) {
		// Example: with 3 messages, deleting position 2 promotes the message at position 1. A lone
		// message at position 0 skips the update because no earlier message exists. Deleting any
		// earlier position leaves the session as it is.
		if ((this.position == -1 + this.owner.owner.messages.size()) && (this.position > 0)) {
			Bundle localBundle;
			String updateMsgUid = this.owner.owner.messages.get(this.position - 1).getUuid();
			int sessionType = this.owner.owner.messages.get(this.position - 1).getStatus();
			String content1;
			// Content type 1 supplies its text as the summary; any other type is summarized by a
			// fixed label.
			if (this.owner.owner.messages.get(this.position - 1).getContentType() == 1) {
				content1 = this.owner.owner.messages.get(this.position - 1).getContent();
			} else {
				content1 = "语音消息";
			}
			String sessionUid = this.owner.owner.messages.get(this.position - 1).getMessageId();
			String content2 = this.owner.owner.messages.get(this.position - 1).getTime();

			localBundle = new Bundle();
			localBundle.putString("uuid", updateMsgUid);
			localBundle.putString("time", content2);
			localBundle.putInt("status", sessionType);
			localBundle.putString("last_message", content1);
			WXApplication.getInstance().sendMessageToHandlers(16, localBundle);
			// The previous message's message id is the first argument and its uuid the fourth,
			// matching the uuid sent in the bundle.
			WXContentProvide.getInstance().updateSession(sessionUid, sessionType, content1, updateMsgUid, content2);

		}

		// Reads the message id before the list entry is removed.
		WXContentProvide.getInstance().deleteMessage(this.owner.owner.messages.get(this.position).getMessageId());
		this.owner.owner.messages.remove(this.position);
		this.owner.owner.setMessages(this.owner.owner.messages);
		this.owner.owner.mineMenu.dismiss();
		this.owner.owner.mineMenu = null;
	}
}
