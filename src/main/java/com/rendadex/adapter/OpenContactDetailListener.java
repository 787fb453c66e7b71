/*
 * Opens R_ContactsDetailActivity for ChatAdapter2, passing the adapter's targetId under
 * "target_id". The id comes from the adapter rather than from a row, so every view using this
 * listener opens the same contact.
 */
package com.rendadex.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rendadex.wx.R_ContactsDetailActivity;

class OpenContactDetailListener implements View.OnClickListener {
	final ChatAdapter2 owner;

	OpenContactDetailListener(ChatAdapter2 paramChatAdapter2) {
		this.owner = paramChatAdapter2;
	}

	public void onClick(View paramView) {
		Intent localIntent = new Intent(this.owner.activity, R_ContactsDetailActivity.class);
		Bundle localBundle = new Bundle();
		localBundle.putInt("target_id", this.owner.targetId);
		localIntent.putExtras(localBundle);
		this.owner.activity.startActivity(localIntent);
	}
}
