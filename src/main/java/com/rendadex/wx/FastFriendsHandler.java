/*
 * Carries out, on the thread that created it, the UI steps posted by the fast-friends search
 * handlers. Message 101 ends the pull-to-refresh and redraws the adapter from the activity's
 * users, and 102 only ends the refresh. Message 103 closes the loading dialog, but only if it is
 * still showing and the activity is not finishing.
 */
package com.rendadex.wx;

import android.os.Handler;
import android.os.Message;

class FastFriendsHandler extends Handler {
	final WxFastFriendsResultActivity activity;

	FastFriendsHandler(final WxFastFriendsResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 101:
			activity.refreshableList.onRefreshComplete();
			activity.adapter.updateData(activity.users);
			break;
		case 102:
			activity.refreshableList.onRefreshComplete();
			break;
		case 103:
			if (activity.loadingDialog != null && activity.loadingDialog.isShowing() && !activity.isFinishing())
				activity.loadingDialog.dismiss();
			break;
		default:
			break;
		}
	}
}
