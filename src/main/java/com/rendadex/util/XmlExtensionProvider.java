package com.rendadex.util;

import org.dom4j.tree.BaseElement;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * Keeps a received element whole, attributes and children included, as an XmlPacketExtension.
 */
class XmlExtensionProvider implements PacketExtensionProvider {

	@Override
	public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
		return new XmlPacketExtension(readElement(parser));
	}

	private BaseElement readElement(XmlPullParser parser) throws Exception {
		// The parser is on the element's start tag; its attributes are copied before advancing,
		// because they belong to that tag.
		BaseElement element = new BaseElement(parser.getName());
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			element.addAttribute(parser.getAttributeName(i),
					parser.getAttributeValue(i));
		}
		// Ends on the element's own end tag, as Smack expects.
		int event;
		while ((event = parser.next()) != XmlPullParser.END_TAG) {
			if (event == XmlPullParser.START_TAG) {
				// The recursive call returns on the child's end tag, so this loop carries on with
				// the parent's content.
				element.add(readElement(parser));
			} else if (event == XmlPullParser.TEXT) {
				// Text pieces are appended in order; all other events are skipped.
				element.addText(parser.getText());
			}
		}
		return element;
	}
}
