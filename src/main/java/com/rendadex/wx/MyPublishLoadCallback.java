/*
 * Once login succeeds, requests the next page of the user's published trysts, using the id of the
 * last loaded tryst as the cursor.
 */
package com.rendadex.wx;

class MyPublishLoadCallback implements WXApplication.Callback {
    MyPublishLoadCallback(R_WxMiniDateMineActivity activity) {
	this.activity = activity;
    }

    final R_WxMiniDateMineActivity activity;

    @Override
    public void onLoginSuccess() {
	// An empty publishTrysts list makes this get(-1), which throws.
	activity.requestTrysts(
		R_WxMiniDateMineActivity.Tab.MY_PUBLISH,
		activity.publishTrysts
			.get(activity.publishTrysts.size() - 1)
			.getId());
    }
}
