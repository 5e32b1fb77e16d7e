/*
 * Builds a jabber:iq:chatstart query holding an empty idx element followed by the escaped
 * username. The jid field is stored and read back through its accessors, but toXml does not write
 * it.
 */
package app.xmpp.query;

public class ChatStartQuery extends IQ {
    String jid = "";
    String username = "";

    @Override
    public String toXml() {
        String username = "<username>" + encodeXml(this.username) + "</username>";

        // The idx element is fixed text and takes no value from any field.
        return "<query xmlns='jabber:iq:chatstart'>" +
                "<idx></idx>" + username + "</query>";
    }

    /**
     * Entity-escapes the five XML special characters; a null username is written as the text null.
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

    public void setUsername(String in) {
        username = in;
    }
}
