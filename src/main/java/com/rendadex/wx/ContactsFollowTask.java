/*
 * Login callback from the confirm dialog that sends a defriendUser request for the current user id
 * against the activity's targetId.
 */
package com.rendadex.wx;

class ContactsFollowTask implements WXApplication.LoginCallback {
	final ConfirmDialogListener confirmListener;

	ContactsFollowTask(ConfirmDialogListener confirmListener) {
		super();
		this.confirmListener = confirmListener;
	}

	@Override
	public void onLoginSuccess() {
		confirmListener.activity.loader.defriendUser(confirmListener.activity.app.getUserId(), confirmListener.activity.targetId);
	}

}
