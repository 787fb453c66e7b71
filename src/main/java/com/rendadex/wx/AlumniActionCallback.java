/*
 * After a successful login, loads news info for the stored int value through the handler's
 * activity.
 */
package com.rendadex.wx;

class AlumniActionCallback implements WXApplication.LoginCallback {

	final AlumniActionHandler handler;
	private final int value;

	AlumniActionCallback(AlumniActionHandler handler, int value) {
		this.handler = handler;
		this.value = value;
	}

	@Override
	public void onLoginSuccess() {
		handler.activity.loadNewsInfo(value);
	}
}
