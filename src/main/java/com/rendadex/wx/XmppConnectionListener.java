/*
 * Listens to the chat connection's state. Closures and reconnect attempts are only logged. After a
 * successful reconnect it registers the application's listeners again and restarts the heartbeat.
 * It then sends available presence on the connection from XmppManager and notifies the registered
 * handlers with code 18.
 */
package com.rendadex.wx;

import android.util.Log;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;

import com.rendadex.util.XmppManager;

class XmppConnectionListener implements ConnectionListener {

	final WXApplication application;

	XmppConnectionListener(final WXApplication application) {
		this.application = application;
	}

	@Override
	public void connectionClosed() {
		Log.d("xxx", "connectionClosed");
	}

	@Override
	public void connectionClosedOnError(final Exception e) {
		Log.d("xxx", "connectionClosedOnError");
	}

	@Override
	public void reconnectingIn(final int seconds) {
		Log.d("xxx", "reconnectingIn");
	}

	@Override
	public void reconnectionFailed(final Exception e) {
		Log.d("xxx", "reconnectionFailed");
	}

	@Override
	public void reconnectionSuccessful() {
		Log.d("xxx", "reconnectionSuccessful");
		try {
			application.registerListeners();
			application.startHeartbeat();
			final Presence presence = new Presence(Presence.Type.available);
			final XMPPConnection connection = XmppManager.getInstance()
					.getConnection();
			connection.sendPacket(presence);
			// Reached only after presence is sent; an XMPPException from sendPacket skips this
			// notification.
			application.sendMessageToHandlers(18,
					null);
		} catch (final XMPPException e) {
			e.printStackTrace();
		}
	}
}
