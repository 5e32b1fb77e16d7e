/*
 * Builds the XML body of a jabber:iq:broadcast query from three string fields. Each field is
 * escaped and wrapped in its own element, always in the order jid, presence, fmcpresence. The
 * setters store raw values and toXml reads them only when it is called, so a setter must run
 * before toXml for its value to appear.
 */
package app.xmpp.query;

public class BroadcastQuery extends IQ {
    /**
     * Starts as an empty string, so a field that is never set is written as an empty element such
     * as <jid></jid> rather than the text null.
     */
    String jid = "";
    String presence = "";
    String fmcPresence = "";

    @Override
    public String toXml() {
        // These locals shadow the fields of the same name, so this.jid is needed to read the
        // stored value.
        String jid = "<jid>" + encodeXml(this.jid) + "</jid>";
        String presence = "<presence>" + encodeXml(this.presence) + "</presence>";
        String fmcPresence = "<fmcpresence>" + encodeXml(this.fmcPresence) + "</fmcpresence>";

        return "<query xmlns='jabber:iq:broadcast'>" + jid + presence +
                fmcPresence + "</query>";
    }

    /**
     * Escapes &, <, >, " and ', so a&b is sent as a&amp;b. A null field returns null, which
     * concatenation writes as the text null.
     */
    private static String encodeXml(String in) {
        if (in == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(in.length());
        for (int i = 0; i < in.length(); i++) {
            char c = in.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&apos;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    public void setJid(String in) {
        jid = in;
    }

    public String getJid() {
        return jid;
    }

    public void setPresence(String in) {
        presence = in;
    }

    public String getPresence() {
        return presence;
    }

    public void setFmcPresence(String in) {
        fmcPresence = in;
    }

    public String getFmcPresence() {
        return fmcPresence;
    }
}
