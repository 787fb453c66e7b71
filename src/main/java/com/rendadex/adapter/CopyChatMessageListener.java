/*
 * Copy action for the ChatAdapter popup. It puts the selected message's content on the system
 * clipboard, then dismisses the popup and clears the adapter's reference to it.
 */
package com.rendadex.adapter;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.ClipboardManager;
import android.view.View;

import com.rendadex.dialog.FirstActionListener;

class CopyChatMessageListener implements FirstActionListener {
	final ChatMessageLongClickListener owner;
	private final int position;

	CopyChatMessageListener(ChatMessageLongClickListener pChatMessageLongClickListener, int position) {
		this.owner = pChatMessageLongClickListener;
		this.position = position;
	}

	@SuppressLint({ "NewApi" })
	@SuppressWarnings("deprecation")
	public void onClick(View paramView) {

		int sdk = Build.VERSION.SDK_INT;

		// Below API level 11 the clipboard service is cast to the older android.text
		// ClipboardManager; from 11 on it is cast to android.content.ClipboardManager. Both take
		// the text through setText.
		if (sdk < 11) {
			ClipboardManager clipboard = (ClipboardManager) this.owner.owner.context
					.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
			clipboard.setText(this.owner.owner.messages.get(this.position).getContent());
		} else {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) this.owner.owner.context
					.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
			clipboard.setText(this.owner.owner.messages.get(this.position).getContent());
		}

		this.owner.owner.popup.dismiss();
		// Clearing the field means the next long press in ChatAdapter builds a new popup.
		this.owner.owner.popup = null;
	}
}
