/*
 * Click listener that shows a SetBackgroundDialog, creating it on first use and keeping it in
 * activity.progressHelper for reuse. Each click re-attaches a fresh ContactsBgSelectListener, and
 * show is skipped while the dialog is already up.
 */
package com.rendadex.wx;

import android.view.View;

import com.rendadex.dialog.SetBackgroundDialog;

class ContactsMoreClickListener implements View.OnClickListener {
	final R_ContactsDetailActivity activity;

	ContactsMoreClickListener(R_ContactsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.progressHelper == null) {
			activity.progressHelper = new SetBackgroundDialog(
					activity);
		}
		activity.progressHelper.setCanceledOnTouchOutside(true);
		activity.progressHelper.setClickListener(new ContactsBgSelectListener(this));
		if (!activity.progressHelper.isShowing()) {
			activity.progressHelper.show();
		}
	}
}
