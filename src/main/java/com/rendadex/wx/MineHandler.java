/*
 * Turns two message codes into UI work on the mine activity: 101 gives the adapter for the current
 * list its items, and 102 ends the pull-to-refresh.
 */
package com.rendadex.wx;

import android.os.Handler;
import android.os.Message;

class MineHandler extends Handler {
	final R_WxMiniTeamMineActivity activity;

	MineHandler(R_WxMiniTeamMineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 101:
				// The branch follows the activity's current listType, not the type of the request
				// that posted the message.
				if (activity.listType == R_WxMiniTeamMineActivity.MineListType.MY_PUBLISH) {
					activity.publishAdapter.setItems(activity.publishedTrysts);
				} else {
					activity.joinAdapter.setItems(activity.joinedTrysts);
				}
				break;
			case 102:
				activity.refreshListView.onRefreshComplete();
				break;
		}
	}
}
