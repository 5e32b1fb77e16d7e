/*
 * Also has no child: returning null leaves the error set through setError, plus any extensions, as
 * all that toStanzaXml writes inside the iq.
 */
package app.xmpp.parse;

import app.xmpp.query.IQ;

/**
 * The error iq IqParser answers to a get or set it does not understand; it carries only the
 * error element.
 */
class IqErrorReply extends IQ {
    @Override
    public String toXml() {
        return null;
    }
}
