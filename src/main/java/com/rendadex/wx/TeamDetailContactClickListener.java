/*
 * Opens the contact detail screen for the user who published the shown tryst. It passes that
 * user's id under target_id through the activity's startActivityWithExtras helper.
 */
package com.rendadex.wx;

import android.os.Bundle;
import android.view.View;

class TeamDetailContactClickListener implements View.OnClickListener {
    TeamDetailContactClickListener(R_WxMiniTeamDetailActivity activity) {
	this.activity = activity;
    }

    final R_WxMiniTeamDetailActivity activity;

    @Override
    public void onClick(View v) {
	Bundle bundle = new Bundle();
	bundle.putInt("target_id", activity.tryst.getUserId());
	activity.startActivityWithExtras(R_ContactsDetailActivity.class, bundle);
    }
}
