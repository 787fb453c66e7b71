/*
 * Once login succeeds, runs the activity's user search with the tag list and position given at
 * construction rather than the activity's stored ones.
 */
package com.rendadex.wx;

import java.util.ArrayList;

class FastFriendsListRefreshCallback implements WXApplication.LoginCallback {
	final WxFastFriendsResultActivity activity;
	private final ArrayList<Integer> items;
	private final int position;

	FastFriendsListRefreshCallback(final WxFastFriendsResultActivity activity, final ArrayList<Integer> items,
			final int position) {
		this.activity = activity;
		this.items = items;
		this.position = position;
	}

	@Override
	public void onLoginSuccess() {
		activity.searchUsers(items, position);
	}
}
