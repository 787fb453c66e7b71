/*
 * Dialog second-action listener that starts an asynchronous login check, whose callback deletes
 * the feed at deleteIndex, and then closes a showing popup menu.
 */
package com.rendadex.wx;

import android.view.View;

import com.rendadex.dialog.SecondActionListener;

class AlumniRefreshClickListener implements SecondActionListener {
	final AlumniActivity activity;

	AlumniRefreshClickListener(final AlumniActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		// Only the login check starts here; the deletion runs later, in AlumniRefreshInvoker.
		this.activity.application.checkLoginAsync(new AlumniRefreshInvoker(this));
		if (this.activity.popupMenu != null && this.activity.popupMenu.isShowing() && !this.activity.isFinishing()) {
			this.activity.popupMenu.dismiss();
		}
	}
}
