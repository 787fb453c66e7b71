/*
 * Once login succeeds, posts the stored JSON object through the activity's postRequest to an
 * endpoint the caller supplies. Any exception is only printed.
 */
package com.rendadex.wx;

import org.json.JSONObject;

class TeamDetailReloadTask implements WXApplication.Callback {
    TeamDetailReloadTask(R_WxMiniTeamDetailActivity activity,
	    JSONObject object, String url) {
	this.activity = activity;
	this.object = object;
	this.url = url;
    }

    final R_WxMiniTeamDetailActivity activity;

    private final JSONObject object;

    private final String url;

    @Override
    public void onLoginSuccess() {
	try {
	    activity.postRequest(object, url);
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }
}
