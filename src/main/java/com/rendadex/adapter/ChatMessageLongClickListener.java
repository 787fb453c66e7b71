/*
 * Long-press handler for ChatAdapter rows. It opens a PromptDialog with delete hidden and a copy
 * action bound to the pressed position. The dialog is stored in the adapter's popup field so that
 * the copy action can later dismiss it.
 */
package com.rendadex.adapter;

import android.view.View;

import com.rendadex.dialog.PromptDialog;

class ChatMessageLongClickListener implements View.OnLongClickListener {
	final ChatAdapter owner;
	private final int position;

	ChatMessageLongClickListener(ChatAdapter paramChatAdapter, int position) {
		this.owner = paramChatAdapter;
		this.position = position;
	}

	public boolean onLongClick(View paramView) {
		this.owner.popup = new PromptDialog(this.owner.context);
		this.owner.popup.setDeleteHidden(true);
		this.owner.popup.setCopyListener(new CopyChatMessageListener(this, this.position));
		this.owner.popup.setCanceledOnTouchOutside(true);
		this.owner.popup.show();

		return false;
	}
}
