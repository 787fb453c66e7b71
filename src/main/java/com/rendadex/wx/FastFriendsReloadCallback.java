/*
 * Once login succeeds, searches again with the activity's resultTags and currentPage, read at that
 * moment.
 */
package com.rendadex.wx;

class FastFriendsReloadCallback implements WXApplication.LoginCallback {
	final WxFastFriendsResultActivity activity;

	FastFriendsReloadCallback(final WxFastFriendsResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoginSuccess() {
		activity.searchUsers(activity.resultTags, activity.currentPage);
	}
}
