/*
 * Once login succeeds, calls the refresh endpoint with the first loaded tryst's id as the
 * reference point. An empty list makes get(0) throw.
 */
package com.rendadex.wx;

class TeamRefreshCallback implements WXApplication.Callback{
    TeamRefreshCallback(R_WxMiniTeamActivity activity) {
	this.activity = activity;
    }

    final R_WxMiniTeamActivity activity;

    @Override
    public void onLoginSuccess() {
	activity.requestTeams("/groupTrystAction.do?reqCode=queryGroupTrystListRefresh",
		activity.trysts.get(0).getId());
    }
}
