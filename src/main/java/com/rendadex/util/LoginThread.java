package com.rendadex.util;

import android.os.Bundle;

import com.rendadex.wx.WXApplication;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;

/**
 * Connects and logs in to the chat server as {uuid, password}, starting itself. A first login
 * sends message 7 to the handlers, or 104 when it fails, and a reconnect message 18. Logins and
 * disconnects run one at a time, and a connection that is already logged in is left as it is.
 */
public class LoginThread extends Thread {

	private final String[] account;

	private final boolean reconnect;

	public LoginThread(String[] account, boolean reconnect) {
		this.account = account;
		this.reconnect = reconnect;
		start();
	}

	@Override
	public void run() {
		synchronized (LoginThread.class) {
			WXApplication app = WXApplication.getInstance();
			try {
				XMPPConnection connection = XmppManager.getInstance()
						.getConnection();
				if (connection.isAuthenticated()) {
					return;
				}
				// A stream the server closed would log in again with the old password first.
				connection.disconnect();
				connection.connect();
				connection.login(account[0], account[1]);
				app.registerListeners();
				connection.sendPacket(new Presence(Presence.Type.available));
				app.startHeartbeat();
				Bundle data = new Bundle();
				data.putInt("login", 1);
				app.sendMessageToHandlers(reconnect ? 18 : 7, data);
			} catch (XMPPException e) {
				e.printStackTrace();
				if (!reconnect) {
					app.sendMessageToHandlers(104, null);
				}
			}
		}
	}
}
