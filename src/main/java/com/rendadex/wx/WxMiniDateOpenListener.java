/*
 * Opens WxMiniDateDetailActivity for a tapped tryst with startActivityForResult and request code
 * 100. It passes the current user's id as id, the tryst id and the isMine flag. MY_JOIN and
 * MY_PUBLISH build the same intent; any other tab value opens nothing.
 */
package com.rendadex.wx;

import android.content.Intent;

import com.rendadex.callback.ToggleListener;

class WxMiniDateOpenListener implements ToggleListener {
	final R_WxMiniDateMineActivity activity;

	WxMiniDateOpenListener(R_WxMiniDateMineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onToggle(int tinyTrystId, boolean isMine) {
		if (activity.tab == R_WxMiniDateMineActivity.Tab.MY_JOIN) {
			Intent joinIntent = new Intent(activity,
					WxMiniDateDetailActivity.class);
			joinIntent.putExtra("id", activity.app.getUserId());
			joinIntent.putExtra("tinyTrystId", tinyTrystId);
			joinIntent.putExtra("isMine", isMine);
			activity.startActivityForResult(joinIntent, 100);
		} else if (activity.tab == R_WxMiniDateMineActivity.Tab.MY_PUBLISH) {
			Intent pubIntent = new Intent(activity,
					WxMiniDateDetailActivity.class);
			pubIntent.putExtra("id", activity.app.getUserId());
			pubIntent.putExtra("tinyTrystId", tinyTrystId);
			pubIntent.putExtra("isMine", isMine);
			activity.startActivityForResult(pubIntent, 100);
		}
	}
}
