/*
 * Builds a jabber:iq:noteform1 query that sends one escaped username. The username starts empty
 * and changes only through setUsername. toXml reads it at call time, so the value set last before
 * serialization is the one sent.
 */
package app.xmpp.query;

public class NoteFormUserQuery extends IQ
{
    String username;

    public NoteFormUserQuery()
    {
        // An empty default means an unset query sends an empty username element, not the text
        // null.
        this.username = "";
    }

    @Override
    public String toXml()
    {
        StringBuilder buf = new StringBuilder();
        buf.append("<query xmlns='jabber:iq:noteform1'>");

        buf.append("<username>" + escapeXml(this.username) + "</username>");

        buf.append("</query>");
        return buf.toString();
    }

    /**
     * Escapes &, <, >, " and ' into entities, so O'Neil becomes O&apos;Neil. A null input returns
     * null, and concatenation then writes the text "null".
     */
    private static String escapeXml(String text)
    {
        if (text == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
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

    public void setUsername(String username)
    {  this.username = username; }
}
