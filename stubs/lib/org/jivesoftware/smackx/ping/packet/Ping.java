// A plain stand-in for Smack's XEP-0199 Ping packet (absent from smackx 3.2.1): an IQ carrying <ping xmlns="urn:xmpp:ping"/>.
package org.jivesoftware.smackx.ping.packet;

import org.jivesoftware.smack.packet.IQ;

public class Ping extends IQ {

	@Override
	public String getChildElementXML() {
		return "<ping xmlns=\"urn:xmpp:ping\"/>";
	}
}
