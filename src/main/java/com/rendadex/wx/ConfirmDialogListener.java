/*
 * Second-button handler of a two-button dialog on the contacts detail screen. With defriendFlag 1
 * it checks the network and then queues defriendUser behind the login check; otherwise it queues
 * unfriendUser, then dismisses the dialog.
 */
package com.rendadex.wx;

import android.view.View;

import com.rendadex.dialog.SecondActionListener;
import com.rendadex.dialog.TwoButtonDialog;

class ConfirmDialogListener implements SecondActionListener {
	final R_ContactsDetailActivity activity;
	private final TwoButtonDialog dialog;

	ConfirmDialogListener(R_ContactsDetailActivity activity, TwoButtonDialog dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		if (activity.defriendFlag == 1) {
			if (activity.app.isLoggedIn() == false) {
				activity.app.loadPreferences();
			}
			if (activity.app.isNetworkAvailable() == false) {
				activity.showToast("网络出错，请检查网络连接！",
						activity);
				// Returning here skips the dismiss below, so the dialog stays open after the
				// network toast.
				return;
			}
			activity.app.checkLoginAsync(new ContactsFollowTask(this));
		} else {
			activity.app.checkLoginAsync(new ActivityFinishTask(this));
		}
		dialog.dismiss();
	}
}
