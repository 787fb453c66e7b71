/*
 * Long-press handler for ChatAdapter2 message rows that picks a menu by content type. Type 1 gets
 * mineMenu with copy and delete; any other type gets otherMenu with delete only. Each press builds
 * a new dialog bound to the pressed position, and the chosen listeners dismiss and clear that same
 * field.
 */
package com.rendadex.adapter;

import android.view.View;

import com.rendadex.dialog.PromptDialog;

class MessageLongClickListener implements View.OnLongClickListener {
	final ChatAdapter2 owner;
	private final int position;

	MessageLongClickListener(ChatAdapter2 paramChatAdapter2, int position) {
		this.owner = paramChatAdapter2;
		this.position = position;
	}

	public boolean onLongClick(View paramView) {
		// Content type 1 is the only type with copyable text, so only it gets the copy action.
		if (this.owner.messages.get(this.position).getContentType() == 1) {
			this.owner.mineMenu = new PromptDialog(this.owner.activity);
			this.owner.mineMenu.setCopyVisible(true);
			this.owner.mineMenu.setCopyListener(new CopyTextListener(this, this.position));
			this.owner.mineMenu.setDeleteListener(new DeleteLastItemDialogListener(this, this.position));
			this.owner.mineMenu.setCanceledOnTouchOutside(true);
			if (!this.owner.mineMenu.isShowing())
				this.owner.mineMenu.show();
		} else {
			this.owner.otherMenu = new PromptDialog(this.owner.activity);
			this.owner.otherMenu.setCopyVisible(false);
			this.owner.otherMenu.setDeleteListener(new DeleteLastItemTextListener(this, this.position));
			this.owner.otherMenu.setCanceledOnTouchOutside(true);
			if (!this.owner.otherMenu.isShowing())
				this.owner.otherMenu.show();
		}
		// Returning false reports the long press as not consumed.
		return false;
	}
}
