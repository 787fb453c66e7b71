/*
 * Closes the publish activity's time dialog on click and leaves the time view unchanged, so the
 * wheel choice is discarded.
 */
package com.rendadex.wx;

import android.view.View;

class DialogCancelListener implements View.OnClickListener {
	final R_WxMiniTeamPublishActivity activity;

	DialogCancelListener(R_WxMiniTeamPublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.timeDialog.dismiss();
	}
}
