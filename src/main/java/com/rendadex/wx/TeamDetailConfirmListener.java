/*
 * The confirm dialog's positive action. It schedules, behind an asynchronous login check, the
 * deletion of the shown tryst through TeamDetailRefreshTask, then dismisses the dialog at once
 * without waiting for that check.
 */
package com.rendadex.wx;

import android.view.View;

import com.rendadex.dialog.SecondActionListener;

class TeamDetailConfirmListener implements SecondActionListener {
    TeamDetailConfirmListener(R_WxMiniTeamDetailActivity activity) {
	this.activity = activity;
    }

    final R_WxMiniTeamDetailActivity activity;

    @Override
    public void onClick(View v) {
	activity.app.checkLoginAsync(new TeamDetailRefreshTask(
		TeamDetailConfirmListener.this));
	activity.confirmDialog.dismiss();
    }
}
