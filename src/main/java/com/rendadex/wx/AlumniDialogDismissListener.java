/*
 * Dialog first-action listener that only closes the activity's popup menu, and only while the menu
 * exists, is showing and the activity is not finishing.
 */
package com.rendadex.wx;

import android.view.View;

import com.rendadex.dialog.FirstActionListener;

class AlumniDialogDismissListener implements FirstActionListener {
	final AlumniActivity activity;

	AlumniDialogDismissListener(final AlumniActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		if (this.activity.popupMenu != null && this.activity.popupMenu.isShowing() && !this.activity.isFinishing()) {
			this.activity.popupMenu.dismiss();
		}
	}
}
