package com.rendadex.wx;

import android.view.View;

import com.rendadex.dialog.SecondActionListener;

/**
 * Listener for the "Yes" button in the delete-confirmation dialog.
 */
class AskDetailDialogClickListener implements SecondActionListener {

	final WxAskDetailAtivity detailActivity;

	AskDetailDialogClickListener(WxAskDetailAtivity detailActivity) {
		this.detailActivity = detailActivity;
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed right after this call and the delete starts only once login is
		// confirmed, so closing it does not cancel the delete.
		detailActivity.app.checkLoginAsync(new AskDetailDialogCallback(this));
		// Dismiss the confirmation dialog
		if (detailActivity.confirmDialog != null && detailActivity.confirmDialog.isShowing()) {
			detailActivity.confirmDialog.dismiss();
		}
	}
}
