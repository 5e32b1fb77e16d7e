/*
 * Serializes one presence string, escaped, into a jabber:iq:cfxpresence query element; setPresence
 * must be called before toXml for its value to be sent.
 */
package app.xmpp.query;

public class CfxPresenceQuery extends IQ {
    String presence = "";

    public CfxPresenceQuery() {
        super();
    }

    @Override
    public String toXml() {
        String presence = "<presence>" + encodeXml(this.presence) + "</presence>";

        return "<query xmlns='jabber:iq:cfxpresence'>" + presence + "</query>";
    }

    /**
     * Replaces each &, <, >, " and ' with its entity, so x<y becomes x&lt;y. A null input returns
     * null, and the text null then ends up inside the element.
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

    public void setPresence(String in) {
        presence = in;
    }
}
