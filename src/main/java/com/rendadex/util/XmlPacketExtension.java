/*
 * Wraps a dom4j element as a Smack packet extension whose toXML returns the element's XML.
 */
package com.rendadex.util;

import org.dom4j.tree.BaseElement;
import org.jivesoftware.smack.packet.PacketExtension;

public class XmlPacketExtension implements PacketExtension {

	private String xml;
	
	public XmlPacketExtension(BaseElement e) {
		// The XML is captured once here, so later edits to the element are not reflected.
		xml = e.asXML();
	}
	
	@Override
	public String getElementName() {
		return null;
	}

	@Override
	public String getNamespace() {
		return null;
	}

	@Override
	public String toXML() {
		return xml;
	}

}
