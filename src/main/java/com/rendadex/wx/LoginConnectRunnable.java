/*
 * Starts the application session with a uuid and the password currently typed into
 * BootLoginActivity, reached through the owning LoginResponseHandler, which runs it via
 * RunnableTask when an XMPP connection is already up.
 */
package com.rendadex.wx;

class LoginConnectRunnable implements Runnable {

	final LoginResponseHandler owner;

	private final String uuid;

	LoginConnectRunnable(LoginResponseHandler owner, String uuid) {
		this.owner = owner;
		this.uuid = uuid;
	}

	@Override
	public void run() {
		owner.activity.app.startSession(new String[] { uuid,
				owner.activity.passwordInput.getText().toString() });
	}
}
