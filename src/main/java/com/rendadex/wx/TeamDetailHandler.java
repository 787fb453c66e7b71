/*
 * A main-thread handler for the team detail activity. Message 101 refills the views and labels the
 * join button by whether the user has joined, and 102 finishes the activity.
 */
package com.rendadex.wx;

import android.os.Handler;
import android.os.Message;

class TeamDetailHandler extends Handler {
    TeamDetailHandler(R_WxMiniTeamDetailActivity activity) {
	this.activity = activity;
    }

    final R_WxMiniTeamDetailActivity activity;

    @Override
    public void handleMessage(Message msg) {
	switch (msg.what) {
	case 101:
	    activity.fillViews();
	    if (activity.joined) {
		activity.joinButton.setText("取消");
	    } else {
		activity.joinButton.setText("申请");
	    }
	    break;
	case 102:
	    activity.finish();
	    break;
	}
    }

}
