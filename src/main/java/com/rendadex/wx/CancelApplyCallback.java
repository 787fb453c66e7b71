/*
 * When login succeeds, posts the stored JSON body to the detail activity under the cancel-apply
 * request path; any exception is printed and otherwise dropped.
 */
package com.rendadex.wx;

import org.json.JSONObject;

class CancelApplyCallback implements WXApplication.LoginCallback {
	final R_WxMiniTeamDetailActivity activity;
	private final JSONObject response;

	CancelApplyCallback(R_WxMiniTeamDetailActivity activity, JSONObject response) {
		this.activity = activity;
		this.response = response;
	}

	@Override
	public void onLoginSuccess() {
		try {
			activity.postRequest(response, "/groupTrystAction.do?reqCode=cancleApplyGroupTryst");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
