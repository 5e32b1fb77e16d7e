/*
 * Contract for building an IQ from an iq's child element; it may throw the IO and pull-parser
 * exceptions its signature declares.
 */
package app.xmpp.provider;

import app.xmpp.query.IQ;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses the child element of an iq; the parser stands on its start tag and must be left on its
 * end tag.
 */
public interface IqProvider {
    IQ parse(XmlPullParser parser) throws IOException, XmlPullParserException;
}
