/*
 * First-action listener whose only effect is to dismiss the confirmDialog held by
 * WxMiniDateDetailActivity.
 */
package com.rendadex.wx;

import android.view.View;

import com.rendadex.dialog.FirstActionListener;

class DismissDialogClickListener implements FirstActionListener {
	final WxMiniDateDetailActivity activity;

	DismissDialogClickListener(final WxMiniDateDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		activity.confirmDialog.dismiss();
	}
}
