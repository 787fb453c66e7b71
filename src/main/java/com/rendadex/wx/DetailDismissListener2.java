/*
 * Closes the detail activity's confirmation dialog when its first action is clicked, holding the
 * activity only to reach that dialog.
 */
package com.rendadex.wx;

import android.view.View;

import com.rendadex.dialog.FirstActionListener;

class DetailDismissListener2 implements FirstActionListener {
	final WxAskDetailAtivity activity;

	DetailDismissListener2(WxAskDetailAtivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.confirmDialog.dismiss();
	}
}
