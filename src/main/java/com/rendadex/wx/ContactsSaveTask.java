package com.rendadex.wx;

/**
 * Holds the uuid, id and extra value to pass to setHeadFromAlbum once the login check passes.
 */
class ContactsSaveTask implements WXApplication.LoginCallback {
	final R_ContactsDetailActivity activity;
	private final String targetUuid;
	private final int targetId;
	private final int extra;

	ContactsSaveTask(R_ContactsDetailActivity activity, String targetUuid,
			int targetId, int extra) {
		super();
		this.activity = activity;
		this.targetUuid = targetUuid;
		this.targetId = targetId;
		this.extra = extra;
	}

	@Override
	public void onLoginSuccess() {
		activity.setHeadFromAlbum(targetUuid, targetId,
				extra);
	}

}
