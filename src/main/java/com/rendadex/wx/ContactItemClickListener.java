/*
 * Opens the contact detail screen for the row at a fixed position, passing that contact's user id
 * as the "target_id" extra.
 */
package com.rendadex.wx;

import android.content.Intent;
import android.view.View;

import com.rendadex.model.Contact;

class ContactItemClickListener implements View.OnClickListener {
	final WxFastFriendsResultActivity.ResultAdapter adapter;
	private final int position;

	ContactItemClickListener(final WxFastFriendsResultActivity.ResultAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(final View view) {
		// The position is captured when the listener is made but the activity's users list is read
		// at click time, and a null entry does nothing.
		final Contact contact = adapter.activity.users.get(position);
		if (contact != null) {
			final Intent intent = new Intent(adapter.activity, R_ContactsDetailActivity.class);
			intent.putExtra("target_id", contact.getUserId());
			adapter.activity.startActivity(intent);
		}
	}
}
