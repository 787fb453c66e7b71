/*
 * Once login succeeds, repeats the search with the activity's resultTags and currentPage as they
 * stand when the callback fires.
 */
package com.rendadex.wx;

class FastFriendsRefreshCallback implements WXApplication.LoginCallback {
	final WxFastFriendsResultActivity activity;

	FastFriendsRefreshCallback(final WxFastFriendsResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoginSuccess() {
		activity.searchUsers(activity.resultTags, activity.currentPage);
	}
}
