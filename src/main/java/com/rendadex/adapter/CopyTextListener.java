/*
 * Copy action for the text-message menu of ChatAdapter2. It copies the captured message's content
 * to the clipboard, then dismisses mineMenu and clears it.
 */
package com.rendadex.adapter;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.rendadex.dialog.FirstActionListener;

class CopyTextListener implements FirstActionListener {
	final MessageLongClickListener owner;
	private final int position;

	CopyTextListener(MessageLongClickListener paramMessageLongClickListener, int position) {
		this.owner = paramMessageLongClickListener;
		this.position = position;
	}

	@SuppressLint({ "NewApi" })
	public void onClick(View paramView) {
		((ClipboardManager) this.owner.owner.activity.getSystemService(Context.CLIPBOARD_SERVICE)).setText(this.owner.owner.messages
				.get(this.position).getContent());
		this.owner.owner.mineMenu.dismiss();
		// Clearing mineMenu fits MessageLongClickListener, which builds a new dialog on every long
		// press anyway.
		this.owner.owner.mineMenu = null;
	}
}
