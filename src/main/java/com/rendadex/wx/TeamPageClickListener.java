/*
 * A footer click. It marks that incoming results go at the end of the list, then, after a login
 * check, loads the page that follows the tryst before this position.
 */
package com.rendadex.wx;

import android.view.View;

class TeamPageClickListener implements View.OnClickListener {
    TeamPageClickListener(R_WxMiniTeamActivity.TeamAdapter adapter,
	    int position) {
	this.adapter = adapter;
	this.position = position;
    }

    final R_WxMiniTeamActivity.TeamAdapter adapter;

    private final int position;

    @Override
    public void onClick(View v) {
	// The flag is set before the asynchronous request starts, so it is already in place when the
	// reply is handled.
	adapter.activity.appendToEnd = true;
	adapter.activity.app.checkLoginAsync(new TeamPageLoadTask(
		TeamPageClickListener.this, position));
    }
}
