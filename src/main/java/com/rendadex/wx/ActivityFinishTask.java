/*
 * Login callback used by the confirm dialog when defriendFlag is not 1; once the login check
 * passes, it runs the activity's unfriendUser.
 */
package com.rendadex.wx;

class ActivityFinishTask implements WXApplication.LoginCallback {
	final ConfirmDialogListener confirmListener;

	ActivityFinishTask(ConfirmDialogListener confirmListener) {
		super();
		this.confirmListener = confirmListener;
	}

	@Override
	public void onLoginSuccess() {
		confirmListener.activity.unfriendUser();
	}
}
