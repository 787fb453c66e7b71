/*
 * Receives every packet from the chat connection and clears the pending heartbeat id when a packet
 * carries that id. It then routes messages to the application by type. Chat, groupchat, headline
 * and error messages each go to their own handler, and any other type goes to handleStateMessage,
 * whose DocumentException is only printed.
 */
package com.rendadex.wx;

import org.dom4j.DocumentException;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

class XmppPacketListener implements PacketListener {

	final WXApplication application;

	XmppPacketListener(final WXApplication application) {
		this.application = application;
	}

	@Override
	public void processPacket(final Packet packet) {
		// Any reply to the pending heartbeat ping clears it
		if (packet.getPacketID() != null
				&& packet.getPacketID().equals(application.lastHeartbeat)) {
			application.lastHeartbeat = null;
		}
		// The heartbeat check runs before this type test, so a ping reply clears the id even
		// though it is not a message.
		if (packet instanceof Message) {
			final Message message = (Message) packet;
			if (Message.Type.chat.equals(message.getType())) {
				application.handleChatMessage(message);
			} else if (Message.Type.groupchat.equals(message.getType())) {
				application.handleUserMessage(message);
			} else if (Message.Type.headline.equals(message.getType())) {
				application.handleJsonMessage(message);
			} else if (Message.Type.error.equals(message.getType())) {
				application.handleEmptyMessage(message);
			} else {
				// Any message type not matched above, such as normal, lands here.
				try {
					application.handleStateMessage(message);
				} catch (final DocumentException e) {
					e.printStackTrace();
				}
			}
		} else if (packet instanceof Presence) {
			final Presence presence = (Presence) packet;
		}
	}
}
