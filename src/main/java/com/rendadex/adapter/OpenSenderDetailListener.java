/*
 * Avatar-tap handler for ChatAdapter rows that opens R_ContactsDetailActivity for the sender of
 * the message at the captured position.
 */
package com.rendadex.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rendadex.wx.R_ContactsDetailActivity;

class OpenSenderDetailListener implements View.OnClickListener {
	final ChatAdapter owner;
	private final int position;

	OpenSenderDetailListener(ChatAdapter paramChatAdapter, int position) {
		this.owner = paramChatAdapter;
		this.position = position;
	}

	public void onClick(View paramView) {
		Intent localIntent = new Intent(this.owner.context, R_ContactsDetailActivity.class);
		Bundle localBundle = new Bundle();
		// The user id string is parsed as a decimal integer and unboxed for putInt; a non-numeric
		// id throws NumberFormatException.
		localBundle.putInt("target_id", Integer.valueOf(owner.messages.get(this.position).getUserId()));
		localIntent.putExtras(localBundle);
		this.owner.context.startActivity(localIntent);
	}
}
