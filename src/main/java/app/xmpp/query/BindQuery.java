/*
 * Holds the two strings of a bind element and renders them in the xmpp-bind namespace; both
 * default to "", so toXml always writes both children.
 */
package app.xmpp.query;

/**
 * The resource binding of the stream (bind element): resource and the bound jid.
 */
public class BindQuery extends IQ {
    private String resource = "";
    private String jid = "";

    public BindQuery() {
        super();
    }

    /**
     * The resource comes before the jid, and both values are escaped, so "a&b" becomes "a&amp;b".
     */
    @Override
    public String toXml() {
        StringBuilder buf = new StringBuilder();
        buf.append("<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'>");
        buf.append("<resource>").append(escape(resource)).append("</resource>");
        buf.append("<jid>").append(escape(jid)).append("</jid>");
        buf.append("</bind>");
        return buf.toString();
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }
}
