/*
 * Opens the detail screen for the date at a fixed row with request code 100, passing the viewer's
 * id, the date id and whether the viewer published it.
 */
package com.rendadex.wx;

import android.content.Intent;
import android.view.View;

class MiniDateItemClickListener implements View.OnClickListener {
	final WxMiniDateActivity.WxMiniDateAdapter adapter;
	private final int position;

	MiniDateItemClickListener(final WxMiniDateActivity.WxMiniDateAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(final View view) {
		// A position equal to dates.size() is the row past the last date, and clicks on it are
		// ignored.
		if (position != adapter.activity.dates.size()) {
			if (!adapter.activity.app.isLoggedIn()) {
				// When the user is not logged in, the saved preferences are loaded before
				// getUserId is read below.
				adapter.activity.app.loadPreferences();
			}
			final Intent intent = new Intent(adapter.activity, WxMiniDateDetailActivity.class);
			intent.putExtra("id", adapter.activity.app.getUserId());
			intent.putExtra("tinyTrystId", adapter.dates.get(position).getTrystId());
			if (adapter.dates.get(position).getPublisherId() == adapter.activity.app.getUserId()) {
				intent.putExtra("isMine", true);
			} else {
				intent.putExtra("isMine", false);
			}
			adapter.activity.startActivityForResult(intent, 100);
		}
	}
}
