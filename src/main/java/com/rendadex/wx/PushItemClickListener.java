/*
 * Click handler for one row of the push message list. It reads the row's type and either opens the
 * matching detail screen, with "which" and "clear" set to 1 and a bundle marked push, or shows a
 * toast for types 3 and 5. It then deletes the message from the database, removes it from the
 * adapter's list, broadcasts message 23 and hands the list back to the adapter.
 */
package com.rendadex.wx;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.rendadex.datebase.WXContentProvide;

class PushItemClickListener implements OnClickListener {
	private final int position;
	final PushMessageActivity.MessageAdapter adapter;

	PushItemClickListener(PushMessageActivity.MessageAdapter adapter, int position) {
		super();
		this.adapter = adapter;
		this.position = position;
	}

	// Opens the screen for the push type, then deletes the message and refreshes the list
	@Override
	public void onClick(View view) {
		// position is fixed at construction, so it must still point at the same row in
		// adapter.items when the click arrives.
		final int type = adapter.items.get(position).getType();
		final Bundle bundle = new Bundle();
		Intent intent;
		// Types 1 and 6 pass getTargetId, while 2, 4, 8 and 9 pass getTrystId; 8 and 9 differ from
		// 2 and 4 only by setting isMine to true.
		if (type == 1) {
			intent = new Intent(adapter.activity,
					R_ContactsDetailActivity.class);
			intent.putExtra("which", 1);
			intent.putExtra("clear", 1);
			bundle.putBoolean("push", true);
			bundle.putInt("target_id", adapter.items.get(position).getTargetId());
			intent.putExtras(bundle);
			adapter.activity.startActivity(intent);
		} else if (type == 2) {
			intent = new Intent(adapter.activity, WxMiniDateDetailActivity.class);
			intent.putExtra("which", 1);
			intent.putExtra("clear", 1);
			bundle.putInt("id", adapter.activity.app.getUserId());
			bundle.putInt("tinyTrystId", adapter.items.get(position).getTrystId());
			bundle.putBoolean("isMine", false);
			bundle.putBoolean("push", true);
			intent.putExtras(bundle);
			adapter.activity.startActivity(intent);
		} else if (type == 3) {
			adapter.activity.showToast("活动已被删除", adapter.activity);
		} else if (type == 4) {
			intent = new Intent(adapter.activity,
					R_WxMiniTeamDetailActivity.class);
			intent.putExtra("which", 1);
			intent.putExtra("clear", 1);
			bundle.putInt("id", adapter.activity.app.getUserId());
			bundle.putInt("groupTrystId", adapter.items.get(position).getTrystId());
			bundle.putBoolean("isMine", false);
			bundle.putBoolean("push", true);
			intent.putExtras(bundle);
			adapter.activity.startActivity(intent);
		} else if (type == 5) {
			adapter.activity.showToast("活动已被删除", adapter.activity);
		} else if (type == 6) {
			intent = new Intent(adapter.activity, WxAskDetailAtivity.class);
			intent.putExtra("which", 1);
			intent.putExtra("clear", 1);
			bundle.putInt("questionId", adapter.items.get(position).getTargetId());
			bundle.putBoolean("push", true);
			intent.putExtras(bundle);
			adapter.activity.startActivity(intent);
		} else if (type == 8) {
			intent = new Intent(adapter.activity, WxMiniDateDetailActivity.class);
			intent.putExtra("which", 1);
			intent.putExtra("clear", 1);
			bundle.putInt("id", adapter.activity.app.getUserId());
			bundle.putInt("tinyTrystId", adapter.items.get(position).getTrystId());
			bundle.putBoolean("isMine", true);
			bundle.putBoolean("push", true);
			intent.putExtras(bundle);
			adapter.activity.startActivity(intent);
		} else if (type == 9) {
			intent = new Intent(adapter.activity,
					R_WxMiniTeamDetailActivity.class);
			intent.putExtra("which", 1);
			intent.putExtra("clear", 1);
			bundle.putInt("id", adapter.activity.app.getUserId());
			bundle.putInt("groupTrystId", adapter.items.get(position).getTrystId());
			bundle.putBoolean("isMine", true);
			bundle.putBoolean("push", true);
			intent.putExtras(bundle);
			adapter.activity.startActivity(intent);
		}
		// Every type reaches this deletion, including types such as 7 that open nothing.
		WXContentProvide.getInstance().deletePushMessage(
				adapter.items.get(position).getRowId());
		// The row id is read above before this removal; reversing the two steps would delete the
		// message of the following row.
		adapter.items.remove(adapter.items.get(position));
		WXApplication.getInstance().sendMessageToHandlers(23, null);
		// setMessages gets the list after the clicked row is gone, so the adapter no longer shows
		// it.
		adapter.setMessages(adapter.items);
	}
}
