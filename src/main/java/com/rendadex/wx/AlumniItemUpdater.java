/*
 * Login callback that holds one feed row's position and views, and passes them to the activity's
 * praiseFeed once login succeeds.
 */
package com.rendadex.wx;

import android.widget.LinearLayout;
import android.widget.TextView;

class AlumniItemUpdater implements WXApplication.LoginCallback {
	final AlumniActivity activity;
	private final int position;
	private final TextView nameView;
	private final TextView countView;
	private final LinearLayout layout;

	/**
	 * The position and views are captured when the callback is built and used unchanged when login
	 * completes.
	 */
	AlumniItemUpdater(final AlumniActivity activity, final int position, final TextView nameView, final TextView countView, final LinearLayout layout) {
		this.activity = activity;
		this.position = position;
		this.nameView = nameView;
		this.countView = countView;
		this.layout = layout;
	}

	@Override
	public void onLoginSuccess() {
		this.activity.praiseFeed(this.position, this.nameView, this.countView, this.layout);
	}
}
