/*
 * Message handler for R_WxMiniDateMineActivity. Message 101 gives the adapter of the tab current
 * at handling time its list, publishTrysts or joinTrysts. Message 102 ends the refresh on
 * refreshListView, and other codes are ignored.
 */
package com.rendadex.wx;

import android.os.Handler;
import android.os.Message;

class WxMiniDateMineHandler extends Handler {
	final R_WxMiniDateMineActivity activity;

	WxMiniDateMineHandler(R_WxMiniDateMineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 101:
			if (activity.tab == R_WxMiniDateMineActivity.Tab.MY_PUBLISH) {
				activity.publishAdapter.setItems(activity.publishTrysts);
			} else {
				activity.joinAdapter.setItems(activity.joinTrysts);
			}
			break;
		case 102:
			activity.refreshListView.finishRefresh();
			break;
		default:
			break;
		}
	}
}
