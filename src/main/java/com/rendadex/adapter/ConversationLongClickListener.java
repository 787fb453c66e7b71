/*
 * Long-press handler for ChatAdapter2 conversation rows that shows a copy-and-delete menu for the
 * pressed position.
 */
package com.rendadex.adapter;

import android.view.View;

import com.rendadex.dialog.PromptDialog;

class ConversationLongClickListener implements View.OnLongClickListener {
	final ChatAdapter2 owner;
	private final int position;

	ConversationLongClickListener(ChatAdapter2 paramChatAdapter2, int position) {
		this.owner = paramChatAdapter2;
		this.position = position;
	}

	public boolean onLongClick(View paramView) {
		// The menu is created once and then reused. CopyMessageListener and
		// DeleteConversationListener dismiss it without clearing the field, so later presses only
		// rebind its listeners to the new position.
		if (owner.mineMenu == null) {
			owner.mineMenu = new PromptDialog(owner.activity);
		}
		this.owner.mineMenu.setCopyVisible(true);
		this.owner.mineMenu.setCopyListener(new CopyMessageListener(this, this.position));
		this.owner.mineMenu.setDeleteListener(new DeleteConversationListener(this, this.position));
		this.owner.mineMenu.setCanceledOnTouchOutside(true);
		if (!this.owner.mineMenu.isShowing()) {
			this.owner.mineMenu.show();
		}
		return false;
	}
}
