/*
 * Keeps a list type and page from construction and, once login succeeds, passes both to the mine
 * activity's requestTrysts, so one class serves either list type.
 */
package com.rendadex.wx;

class ListLoadCallback implements WXApplication.LoginCallback {
	final R_WxMiniTeamMineActivity activity;
	private final R_WxMiniTeamMineActivity.MineListType listType;
	private final int page;

	ListLoadCallback(R_WxMiniTeamMineActivity activity, R_WxMiniTeamMineActivity.MineListType listType, int page) {
		this.activity = activity;
		this.listType = listType;
		this.page = page;
	}

	@Override
	public void onLoginSuccess() {
		activity.requestTrysts(listType, page);
	}
}
