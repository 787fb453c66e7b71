/*
 * Opens the detail screen for the tryst in this row. It passes the current user id, the tryst id
 * and whether the current user published that tryst, and starts the screen for a result with
 * request code 100. A click on the footer position does nothing.
 */
package com.rendadex.wx;

import android.content.Intent;
import android.view.View;

class TeamItemClickListener implements View.OnClickListener {
    TeamItemClickListener(R_WxMiniTeamActivity.TeamAdapter adapter,
	    int position) {
	this.adapter = adapter;
	this.position = position;
    }

    final R_WxMiniTeamActivity.TeamAdapter adapter;

    private final int position;

    @Override
    public void onClick(View v) {
	// the position one past the last tryst is the list footer
	if (position != adapter.activity.trysts.size()) {
	    // Preferences are reloaded when not logged in, before the user id is read from the app.
	    if (!adapter.activity.app.isLoggedIn()) {
		adapter.activity.app.loadPreferences();
	    }
	    Intent intent = new Intent(adapter.activity,
		    R_WxMiniTeamDetailActivity.class);
	    intent.putExtra("id", adapter.activity.app.getUserId());
	    intent.putExtra("groupTrystId", adapter.trysts.get(position).getId());
	    // Example: if user 7 taps a tryst published by user 7, isMine is true; for a tryst by user
	    // 9 it is false.
	    if (adapter.trysts.get(position).getUserId() == adapter.activity.app
		    .getUserId()) {
		intent.putExtra("isMine", true);
	    } else {
		intent.putExtra("isMine", false);
	    }
	    adapter.activity.startActivityForResult(intent,
		    100);
	}
    }
}
