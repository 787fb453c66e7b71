/*
 * When a tryst in the mine activity is toggled, opens the detail activity with extras for the user
 * id, the tryst id and isMine. It uses startActivityForResult with request code 100.
 */
package com.rendadex.wx;

import android.content.Intent;

import com.rendadex.callback.ToggleListener;

class TrystToggleListener implements ToggleListener {
	final R_WxMiniTeamMineActivity activity;

	TrystToggleListener(R_WxMiniTeamMineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onToggle(int id, boolean isMine) {
		// Both branches build the same intent. A listType other than MY_JOIN or MY_PUBLISH opens
		// nothing.
		if (activity.listType == R_WxMiniTeamMineActivity.MineListType.MY_JOIN) {
			Intent intent = new Intent(activity,
					R_WxMiniTeamDetailActivity.class);
			intent.putExtra("id", activity.app.getUserId());
			intent.putExtra("groupTrystId", id);
			intent.putExtra("isMine", isMine);
			activity.startActivityForResult(intent, 100);
		} else if (activity.listType == R_WxMiniTeamMineActivity.MineListType.MY_PUBLISH) {
			Intent intent = new Intent(activity,
					R_WxMiniTeamDetailActivity.class);
			intent.putExtra("id", activity.app.getUserId());
			intent.putExtra("groupTrystId", id);
			intent.putExtra("isMine", isMine);
			activity.startActivityForResult(intent, 100);
		}
	}
}
