/*
 * Opens the contact detail screen for the publisher of the tryst in this row. It passes that
 * user's id under target_id through the activity's startActivityWithExtras helper.
 */
package com.rendadex.wx;

import android.os.Bundle;
import android.view.View;

class TeamMemberClickListener implements View.OnClickListener {
    TeamMemberClickListener(R_WxMiniTeamActivity.TeamAdapter adapter,
	    int position) {
	this.adapter = adapter;
	this.position = position;
    }

    final R_WxMiniTeamActivity.TeamAdapter adapter;

    private final int position;

    @Override
    public void onClick(View v) {
	Bundle bundle = new Bundle();
	bundle.putInt("target_id", adapter.trysts.get(position).getUserId());
	adapter.activity.startActivityWithExtras(
		R_ContactsDetailActivity.class, bundle);
    }
}
