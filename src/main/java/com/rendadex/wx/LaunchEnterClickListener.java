/*
 * Leaves the intro pages: starts the boot screen with no extras and finishes this activity, so
 * back does not return here.
 */
package com.rendadex.wx;

import android.view.View;

class LaunchEnterClickListener implements View.OnClickListener {
	final LaunchActivity activity;

	LaunchEnterClickListener(LaunchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivityWithExtras(BootActivity.class, null);
		activity.finish();
	}
}
