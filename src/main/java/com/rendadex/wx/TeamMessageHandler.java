/*
 * A main-thread handler for the team list. Message 27 removes a tryst by id, 101 pushes the
 * current list into the adapter, and 102 ends the pull-to-refresh.
 */
package com.rendadex.wx;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.rendadex.model.TrystInfo;

class TeamMessageHandler extends Handler {

    TeamMessageHandler(R_WxMiniTeamActivity activity) {
	this.activity = activity;
    }

    final R_WxMiniTeamActivity activity;

    @Override
    public void handleMessage(Message msg) {
	switch (msg.what) {
	case 27: {
	    // removes the tryst whose id is passed in the message data
	    Bundle bundle = msg.getData();
	    if (bundle != null) {
		// A bundle without an "id" key yields 0, which then matches a tryst only if one has id 0.
		int id = bundle.getInt("id");
		for (TrystInfo tryst : activity.trysts) {
		    if (id == tryst.getId()) {
			// Breaking right after the remove stops the for-each from stepping over a modified
			// list, which would throw ConcurrentModificationException. Only the first match is
			// removed.
			activity.trysts.remove(tryst);
			activity.adapter.setTrysts(activity.trysts);
			break;
		    }
		}
	    }
	    break;
	}
	case 101:
	    activity.adapter.setTrysts(activity.trysts);
	    break;
	case 102:
	    activity.refreshListView.onRefreshComplete();
	    break;
	}
    }

}
