/*
 * Once login succeeds, posts the stored JSON object to the load-tryst endpoint through the
 * activity's postRequest. Any exception is only printed, so the user sees no error from here.
 */
package com.rendadex.wx;

import org.json.JSONObject;

class TeamDetailLoadTask implements WXApplication.Callback {
    TeamDetailLoadTask(R_WxMiniTeamDetailActivity activity, JSONObject object) {
	this.activity = activity;
	this.object = object;
    }

    final R_WxMiniTeamDetailActivity activity;

    private final JSONObject object;

    @Override
    public void onLoginSuccess() {
	try {
	    activity.postRequest(object,
		    "/groupTrystAction.do?reqCode=loadGroupTryst");
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }
}
