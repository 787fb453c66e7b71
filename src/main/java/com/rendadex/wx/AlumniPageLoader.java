/*
 * Login callback that deletes the feed at the position captured when it was built.
 */
package com.rendadex.wx;

class AlumniPageLoader implements WXApplication.LoginCallback {
	final AlumniActivity activity;
	private final int position;

	AlumniPageLoader(final AlumniActivity activity, final int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onLoginSuccess() {
		this.activity.deleteFeed(this.position);
	}
}
