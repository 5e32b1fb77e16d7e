/*
 * Produces an empty jabber:iq:disconnect query element; there are no fields, so every call returns
 * the same text.
 */
package app.xmpp.query;

public class DisconnectQuery extends IQ {
    @Override
    public String toXml() {
        StringBuilder buf = new StringBuilder();
        buf.append("<query xmlns='jabber:iq:disconnect'>");
        buf.append("</query>");
        return buf.toString();
    }
}
