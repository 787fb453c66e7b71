/*
 * Login callback that builds one request body with the user id, page 1 and page size 100, and
 * posts it twice. One post goes to queryBoyOrder with 1, the other to queryGirlOrder with 2.
 */
package com.rendadex.wx;

import org.json.JSONException;
import org.json.JSONObject;

class ScoreListLoader implements WXApplication.LoginCallback {
	final WxScoreListActivity activity;

	ScoreListLoader(final WxScoreListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoginSuccess() {
		final JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", this.activity.app.getUserId());
			jsonObject.put("page", 1);
			jsonObject.put("pageSize", 100);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.activity.postJson(jsonObject, String
				.valueOf(this.activity.app.getServerUrl()) + "/schoolTopAction.do?reqCode=queryBoyOrder", 1);
		this.activity.postJson(jsonObject, String.valueOf(this.activity.app.getServerUrl())
				+ "/schoolTopAction.do?reqCode=queryGirlOrder", 2);
	}
}
