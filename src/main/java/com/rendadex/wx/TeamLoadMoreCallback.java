/*
 * Once login succeeds, requests the next team list page, using the last loaded tryst's id as the
 * cursor. An empty list makes get(-1) throw.
 */
package com.rendadex.wx;

class TeamLoadMoreCallback implements WXApplication.Callback{
    TeamLoadMoreCallback(R_WxMiniTeamActivity activity) {
	this.activity = activity;
    }

    final R_WxMiniTeamActivity activity;

    @Override
    public void onLoginSuccess() {
	activity.requestTeams("/groupTrystAction.do?reqCode=queryGroupTrystList",
		activity.trysts.get(activity.trysts.size() - 1).getId());
    }
}
