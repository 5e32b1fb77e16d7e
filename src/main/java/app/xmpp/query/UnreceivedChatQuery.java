/*
 * Builds a jabber:iq:notechatnotrecv query from three strings: an id, a date and a client date.
 * Each starts empty and is set through its setter. toXml escapes each value and writes the
 * elements in the fixed order idx, date, ClientDate.
 */
package app.xmpp.query;

public class UnreceivedChatQuery extends IQ
{
    String id;
    String date;
    String clientDate;

    /**
     * Empty defaults make an unset query send empty elements instead of the text null.
     */
    public UnreceivedChatQuery()
    {
        this.id = "";
        this.date = "";
        this.clientDate = "";
    }

    @Override
    public String toXml()
    {
        StringBuilder buf = new StringBuilder();
        buf.append("<query xmlns='jabber:iq:notechatnotrecv'>");

        // The id field is sent under the element name idx.
        buf.append("<idx>" + escapeXml(this.id) + "</idx>");
        buf.append("<date>" + escapeXml(this.date) + "</date>");
        // This element is spelled ClientDate with a capital C, unlike clientDate in NoteChatQuery;
        // element names are case-sensitive, so the spelling must stay.
        buf.append("<ClientDate>" + escapeXml(this.clientDate) + "</ClientDate>");

        buf.append("</query>");
        return buf.toString();
    }

    /**
     * Replaces the five XML special characters; for example, a<b & 'c' becomes a&lt;b &amp;
     * &apos;c&apos;. Null is returned as null, and concatenation then writes it as the text
     * "null".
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

    public void setId(String id)
    {  this.id = id; }

    public String getId()
    {  return this.id; }

    public void setDate(String date)
    {  this.date = date; }

    public String getDate()
    {  return this.date; }

    public String getClientDate()
    {  return this.clientDate; }

    public void setClientDate(String date)
    {  this.clientDate = date; }
}
