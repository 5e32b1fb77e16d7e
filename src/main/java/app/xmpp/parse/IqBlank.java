/*
 * An IQ with no child element: toXml returns null, so toStanzaXml writes only the error and
 * extensions, if any, inside the iq.
 */
package app.xmpp.parse;

import app.xmpp.query.IQ;

/**
 * An iq without a child IqParser understands (for example an empty result).
 */
class IqBlank extends IQ {
    @Override
    public String toXml() {
        return null;
    }
}
