/*
 * Contract for turning one extension element into an XmlSerializable, which the packet can later
 * write back through toXml.
 */
package app.xmpp.provider;

import app.xmpp.query.XmlSerializable;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a packet extension; the parser stands on its start tag and must be left on its end tag.
 */
public interface ExtensionProvider {
    XmlSerializable parse(XmlPullParser parser) throws IOException, XmlPullParserException;
}
