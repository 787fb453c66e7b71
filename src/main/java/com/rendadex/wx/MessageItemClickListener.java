/*
 * Handles a tap on a message row. Row 0 opens the push message screen; any other row opens the
 * contact detail screen for that row's user id.
 */
package com.rendadex.wx;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class MessageItemClickListener implements View.OnClickListener {
	final MessageActivity.MessageAdapter adapter;

	MessageItemClickListener(MessageActivity.MessageAdapter adapter, int id) {
		this.adapter = adapter;
		this.position = id;
	}

	private final int position;

	@Override
	public void onClick(View v) {
		if (position == 0) {
			adapter.activity.startActivityWithExtras(PushMessageActivity.class, null);
		} else {
			// This intent is started from the adapter's context, while row 0 goes through the
			// activity's helper.
			Intent intent = new Intent(adapter.context, R_ContactsDetailActivity.class);
			Bundle bundle=new Bundle();
			bundle.putInt("target_id", adapter.items.get(position).getUserId()); //把id传过去
			intent.putExtras(bundle);
			adapter.context.startActivity(intent);
		}
	}
}
