/*
 * Delete action for the ChatAdapter2 conversation menu. If the deleted entry is last in the list,
 * its uuid, time, status and content are first published to the app's handlers under code 16. The
 * same values are also written into the session keyed by its user id. Then the stored messages are
 * deleted by user id, the entry is removed and the adapter redraws.
 */
package com.rendadex.adapter;

import android.os.Bundle;
import android.view.View;

import com.rendadex.datebase.WXContentProvide;
import com.rendadex.dialog.SecondActionListener;
import com.rendadex.wx.WXApplication;

class DeleteConversationListener implements SecondActionListener {
	final ConversationLongClickListener owner;
	private final int position;

	DeleteConversationListener(ConversationLongClickListener paramConversationLongClickListener, int position) {
		this.owner = paramConversationLongClickListener;
		this.position = position;
	}

	public void onClick(View paramView) {
		// Only the last position updates the session; for example, with 4 entries only position 3
		// does. Unlike the message-level delete listeners, the values come from the deleted entry
		// itself, not the one before it.
		if (this.position == -1 + this.owner.owner.messages.size()) {
			Bundle localBundle;
			String updateMsgUid = this.owner.owner.messages.get(this.position).getUuid();
			int sessionType = this.owner.owner.messages.get(this.position).getStatus();
			String content1 = this.owner.owner.messages.get(this.position).getContent();
			String content2 = this.owner.owner.messages.get(this.position).getTime();
			String sessionId = this.owner.owner.messages.get(this.position).getUserId();

			localBundle = new Bundle();
			localBundle.putString("uuid", updateMsgUid);
			localBundle.putString("time", content2);
			localBundle.putInt("status", sessionType);
			localBundle.putString("last_message", content1);
			WXApplication.getInstance().sendMessageToHandlers(16, localBundle);
			WXContentProvide.getInstance().updateSession(sessionId, sessionType, content1, updateMsgUid, content2);
		}
		
		// Deletion is keyed by user id, read before remove() shifts the later entries down.
		WXContentProvide.getInstance().deleteMessage(this.owner.owner.messages.get(this.position).getUserId());
		this.owner.owner.messages.remove(this.position);
		this.owner.owner.setMessages(this.owner.owner.messages);
		// The menu is dismissed but the field is kept, so ConversationLongClickListener reuses it.
		this.owner.owner.mineMenu.dismiss();
	}
}
