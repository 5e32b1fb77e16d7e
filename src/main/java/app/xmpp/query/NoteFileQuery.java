/*
 * Builds a jabber:iq:notefile query that carries one escaped hostname element. The hostname starts
 * empty, so toXml sends an empty hostname element until setHostname has been called.
 */
package app.xmpp.query;

public class NoteFileQuery extends IQ
{
    String hostname;

    public NoteFileQuery()
    {
        // Empty rather than null, so toXml never writes the text null unless setHostname(null) is
        // called.
        this.hostname = "";
    }

    @Override
    public String toXml()
    {
        StringBuilder buf = new StringBuilder();
        buf.append("<query xmlns='jabber:iq:notefile'>");

        buf.append("<hostname>" + escapeXml(this.hostname) + "</hostname>");

        buf.append("</query>");
        return buf.toString();
    }

    /**
     * Escapes &, <, >, " and ' into their entity forms, so a<b is sent as a&lt;b. A null input
     * returns null, and concatenation then writes the text "null".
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

    public void setHostname(String hostname)
    {  this.hostname = hostname; }
}
