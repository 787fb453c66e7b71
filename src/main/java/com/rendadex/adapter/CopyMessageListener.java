/*
 * Copy action for the ChatAdapter2 conversation menu. It copies the content of the message at the
 * captured position to the clipboard and dismisses the menu.
 */
package com.rendadex.adapter;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.rendadex.dialog.FirstActionListener;

class CopyMessageListener implements FirstActionListener {
	final ConversationLongClickListener owner;
	private final int position;

	CopyMessageListener(ConversationLongClickListener paramConversationLongClickListener, int position) {
		this.owner = paramConversationLongClickListener;
		this.position = position;
	}

	@SuppressLint({ "NewApi" })
	public void onClick(View paramView) {
		((ClipboardManager) this.owner.owner.activity.getSystemService(Context.CLIPBOARD_SERVICE)).setText(this.owner.owner.messages
				.get(this.position).getContent());
		// mineMenu stays set, so ConversationLongClickListener reuses the same dialog on the next
		// long press.
		this.owner.owner.mineMenu.dismiss();
	}
}
