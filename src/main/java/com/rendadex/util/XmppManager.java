package com.rendadex.util;

import android.content.res.Resources;

import com.rendadex.wx.R;
import com.rendadex.wx.WXApplication;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.provider.ProviderManager;

/**
 * Owns the one XMPP connection, built from the xmpp_* settings; connecting and logging in are
 * LoginThread's work.
 */
public class XmppManager {

	/**
	 * Created on first use under the class lock, so the providers are registered once.
	 */
	private static XmppManager instance = null;

	private XMPPConnection connection = null;

	private XmppManager() {
		// Without these providers Smack drops the attributes of the app's own elements.
		XmlExtensionProvider provider = new XmlExtensionProvider();
		// Both element names, in the jabber:client namespace, map to one provider that keeps them
		// whole.
		ProviderManager.getInstance().addExtensionProvider("extensionInfo",
				"jabber:client", provider);
		ProviderManager.getInstance().addExtensionProvider("state",
				"jabber:client", provider);
	}

	public static synchronized XmppManager getInstance() {
		if (instance == null) {
			instance = new XmppManager();
		}
		return instance;
	}

	/**
	 * Never null; a new connection is not connected yet.
	 */
	public synchronized XMPPConnection getConnection() throws XMPPException {
		if (connection == null) {
			Resources res = WXApplication.getInstance().getResources();
			ConnectionConfiguration config = new ConnectionConfiguration(
					res.getString(R.string.xmpp_host),
					res.getInteger(R.integer.xmpp_port),
					res.getString(R.string.xmpp_domain));
			// With security mode disabled, the stream is never upgraded to TLS.
			config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
			// Built once and reused; LoginThread reconnects this same object rather than making a
			// new one.
			connection = new XMPPConnection(config);
		}
		return connection;
	}

	/**
	 * Not synchronized; returns false before the first getConnection.
	 */
	public boolean isOnline() {
		return connection != null && connection.isConnected()
				&& connection.isAuthenticated();
	}

	/**
	 * Sends unavailable presence and disconnects; null when not connected.
	 */
	public Runnable getDisconnectTask() {
		// The check runs when the task is built; the task later disconnects whatever state the
		// connection is in by then.
		if (connection == null || !connection.isConnected()) {
			return null;
		}
		return new Runnable() {
			@Override
			public void run() {
				// Uses the LoginThread lock, so a disconnect never runs in the middle of a login.
				synchronized (LoginThread.class) {
					connection.disconnect();
				}
			}
		};
	}

	/**
	 * Same as getDisconnectTask.
	 */
	public Runnable getPendingTask() {
		return getDisconnectTask();
	}
}
