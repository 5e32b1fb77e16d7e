/*
 * Holds the fields of one note-chat message and writes them as an IQ query element. Every field
 * starts as an empty string. Setters or setFields fill the fields, and toXml reads them at the
 * moment it is called, escaping each value except the platform resource. A namespace given to
 * setNamespace reaches the IQ superclass and also picks the xmlns written here; an empty namespace
 * falls back to jabber:iq:notechat.
 */
package app.xmpp.query;

import com.melrario.android.clovis.xrostalk.UCService;

public class NoteChatQuery extends IQ
{
    String id;
    String group;
    String username;
    String date;
    String type;
    String content;
    String namespace;
    String extra1;
    String reply;
    String clientDate;
    String extra2;
    String extra3;
    String extra4;

    /**
     * Fields start as empty strings rather than null, so an unset field is written as an empty
     * element and namespace.length() in toXml does not throw.
     */
    public NoteChatQuery()
    {
        id = "";
        group = "";
        username = "";
        date = "";
        type = "";
        content = "";
        namespace = "";
        extra1 = "";
        reply = "";
        clientDate = "";
        extra2 = "";
        extra3 = "";
        extra4 = "";
    }

    @Override
    public String toXml()
    {
        StringBuilder buf = new StringBuilder();
        // An empty namespace, the default, selects jabber:iq:notechat; any other value is escaped
        // so a quote cannot end the single-quoted xmlns attribute. A null namespace, stored
        // through setNamespace(null), makes this length() call throw NullPointerException.
        if (namespace.length() > 0) {
            buf.append("<query xmlns='" + escapeXml(namespace) + "'>");
        } else {
            buf.append("<query xmlns='jabber:iq:notechat'>");
        }

        // The id field is sent under the element name idx, and the child elements follow a fixed
        // order ending with resource and clientDate.
        buf.append("<idx>" + escapeXml(this.id) + "</idx>");
        buf.append("<group>" + escapeXml(this.group) + "</group>");
        buf.append("<username>" + escapeXml(this.username) + "</username>");
        buf.append("<date>" + escapeXml(this.date) + "</date>");
        buf.append("<type>" + escapeXml(this.type) + "</type>");
        buf.append("<content>" + escapeXml(this.content) + "</content>");
        // count is always written empty; no field of this class fills it.
        buf.append("<count/>");
        buf.append("<reply>" + escapeXml(this.reply) + "</reply>");

        // The resource is the static UCService.platformName, read at each toXml call rather than
        // stored in this query.
        String resouce = UCService.platformName;

        buf.append("<resource>" + resouce + "</resource>");
        buf.append("<clientDate>" + escapeXml(this.clientDate) + "</clientDate>");

        buf.append("</query>");
        return buf.toString();
    }

    /**
     * Escapes the five XML special characters, so a value cannot end the element or the
     * single-quoted xmlns attribute. For example, "x" & y becomes &quot;x&quot; &amp; y. A null
     * input returns null.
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

    /**
     * Also sets the xmlns toXml writes (empty: jabber:iq:notechat).
     */
    @Override
    public void setNamespace(String namespace)
    {
        super.setNamespace(namespace);
        this.namespace = namespace;
    }

    public void setId(String id)
    {  this.id = id; }

    /**
     * Assigns seven fields in one call; reply, namespace and the extra values keep what they held
     * before. A null argument is stored as given, and toXml then writes the text null for it.
     */
    public void setFields(String id, String group, String username, String date, String type, String content, String clientDate)
    {
        this.id = id;
        this.group = group;
        this.username = username;
        this.date = date;
        this.type = type;
        this.content = content;
        this.clientDate = clientDate;
    }

    public String getId()
    {  return this.id; }

    public void setGroup(String group)
    {  this.group = group; }

    public String getGroup()
    {  return this.group; }

    public void setUsername(String username)
    {  this.username = username; }

    public String getUsername()
    {  return this.username; }

    public void setDate(String date)
    {  this.date = date; }

    public String getDate()
    {  return this.date; }

    public void setType(String type)
    {  this.type = type; }

    public String getType()
    {  return this.type; }

    public void setContent(String content)
    {  this.content = content; }

    public String getContent()
    {  return this.content; }

    public void setExtra1(String value)
    {  this.extra1 = value; }

    public String getExtra1()
    {  return this.extra1; }

    public void setReply(String reply)
    {  this.reply = reply; }

    public String getReply()
    {  return this.reply; }

    public void setExtra2(String value)
    {  this.extra2 = value; }

    public String getExtra2()
    {  return this.extra2; }

    public void setExtra3(String value)
    {  this.extra3 = value; }

    public String getExtra3()
    {  return this.extra3; }

    public String getExtra4()
    {  return this.extra4; }

    public void setExtra4(String value)
    {  this.extra4 = value; }

    public String getClientDate()
    {  return this.clientDate; }

    public void setClientDate(String date)
    {  this.clientDate = date; }
}
