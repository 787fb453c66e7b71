/*
 * Opens the tapped row of the message list. Row 0, the notice entry, opens the push message
 * screen. Any other row opens a chat, passing that session's uuid, nickname, user id and avatar
 * url in the extras.
 */
package com.rendadex.wx;

import android.os.Bundle;
import android.view.View;

class MessageChatClickListener implements View.OnClickListener {
	final MessageActivity.MessageAdapter adapter;

	MessageChatClickListener(MessageActivity.MessageAdapter adapter, int id) {
		this.adapter = adapter;
		// The position is fixed when the listener is built, so it must be rebuilt whenever rows
		// move.
		this.position = id;
	}

	private final int position;

	@Override
	public void onClick(View v) {
		if (position == 0) {
			adapter.activity.startActivityWithExtras(PushMessageActivity.class, null);
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("some_one_id", adapter.items.get(position).getUuid());
			bundle.putString("nickname", adapter.items.get(position).getNickname());
			bundle.putInt("user_id", adapter.items.get(position).getUserId());
			bundle.putString("img", adapter.items.get(position).getAvatarUrl());
			adapter.activity.startActivityWithExtras(ChatActivity.class, bundle);
		}
	}
}
