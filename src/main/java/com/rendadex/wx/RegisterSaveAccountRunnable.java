/*
 * Starts the WXApplication session with the uuid and account given by RegisterResponseHandler,
 * which runs it through RunnableTask when an XMPP connection is already open.
 */
package com.rendadex.wx;

class RegisterSaveAccountRunnable implements Runnable {

	final RegisterResponseHandler owner;

	private final String uuid;

	private final String account;

	RegisterSaveAccountRunnable(RegisterResponseHandler owner, String uuid,
			String account) {
		this.owner = owner;
		this.uuid = uuid;
		this.account = account;

	}

	@Override
	public void run() {
		WXApplication app = owner.activity.app;
		app.startSession(new String[] { uuid, account });
	}
}
