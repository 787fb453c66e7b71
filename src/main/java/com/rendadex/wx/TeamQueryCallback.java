/*
 * Once login succeeds, requests the first team list page, passing 0 as the cursor instead of a
 * tryst id.
 */
package com.rendadex.wx;

class TeamQueryCallback implements WXApplication.Callback {
    TeamQueryCallback(R_WxMiniTeamActivity activity) {
	this.activity = activity;
    }

    final R_WxMiniTeamActivity activity;

    @Override
    public void onLoginSuccess() {
	activity.requestTeams("/groupTrystAction.do?reqCode=queryGroupTrystList",0);
    }
}
