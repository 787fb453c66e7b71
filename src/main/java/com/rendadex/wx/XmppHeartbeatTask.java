/*
 * Runs on each heartbeat tick and pairs with XmppPacketListener through the application's
 * lastHeartbeat field. If the previous ping's id is still set, no reply matched it, so the
 * application reconnects. Otherwise a new ping is built, and its id and send time are recorded.
 * The ping is sent if the connection is up, and if the connection exists but is disconnected, the
 * heartbeat timer is cancelled and cleared.
 */
package com.rendadex.wx;

import android.util.Log;

import java.util.TimerTask;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smackx.ping.packet.Ping;

import com.rendadex.util.XmppManager;

class XmppHeartbeatTask extends TimerTask {

	final WXApplication application;

	XmppHeartbeatTask(final WXApplication application) {
		this.application = application;
	}

	@Override
	public void run() {
		// A ping still pending from the last run means no reply came back
		if (application.lastHeartbeat != null) {
			Log.d("xxx", "reconnect");
			application.reconnect();
		} else {
			Log.d("xxx", "ping");
			final Ping ping = new Ping();
			ping.setType(IQ.Type.GET);
			ping.setTo("chat-server.example");
			// Recorded before sending so that even a fast reply finds the id to match.
			application.lastHeartbeat = ping.getPacketID();
			application.lastTime = System.currentTimeMillis();
			try {
				final XmppManager xmppManager = XmppManager.getInstance();
				final XMPPConnection connection = xmppManager.getConnection();
				// With no connection nothing is sent, yet lastHeartbeat stays set, so the next
				// tick takes the reconnect branch.
				if (null != connection) {
					if (connection.isConnected()) {
						connection.sendPacket(ping);
					} else {
						if (application.heartbeatTimer != null) {
							application.heartbeatTimer.cancel();
							application.heartbeatTimer = null;
						}
					}
				}
			} catch (final XMPPException e) {
				e.printStackTrace();
			}
		}
	}
}
