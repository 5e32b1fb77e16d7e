/*
 * Collects the fields of a note form and writes them as a jabber:iq:noteform query: subject, jid,
 * notice, attribute, content, date, image, record, video and two reserve dates. toXml escapes each
 * field and writes the elements in a fixed order, with an always-empty name element between jid
 * and Notice. addItem fills a separate list of NoteFileItem objects, which getItemCount and
 * getItems read; each of these locks the list itself. toXml does not include that list.
 */
package app.xmpp.query;

import java.util.ArrayList;

public class NoteFormQuery extends IQ
{
    /**
     * Holds the NoteFileItem objects from addItem; each access locks this list, not the query
     * object.
     */
    private final ArrayList items = new ArrayList();
    String subject;
    String jid;
    String unused;
    String notice;
    String attribute;
    String content;
    String date;
    String image;
    String record;
    String video;
    String reserveDate;
    String changeReserveDate;

    /**
     * All twelve string fields start empty, so toXml writes empty elements rather than the text
     * null until setters run.
     */
    public NoteFormQuery()
    {
        this.subject = "";
        this.jid = "";
        this.unused = "";
        this.notice = "";
        this.attribute = "";
        this.content = "";
        this.date = "";
        this.image = "";
        this.record = "";
        this.video = "";
        this.reserveDate = "";
        this.changeReserveDate = "";
    }

    @Override
    public String toXml()
    {
        StringBuilder buf = new StringBuilder();
        // The xmlns is fixed here; this toXml reads no namespace setting.
        buf.append("<query xmlns='jabber:iq:noteform'>");

        buf.append("<subject>" + escapeXml(this.subject) + "</subject>");
        buf.append("<jid>" + escapeXml(this.jid) + "</jid>");
        // name is always written as an empty element; no field of this class supplies it.
        buf.append("<name></name>");
        // XML element names are case-sensitive, so Notice here and ReserveDate and
        // ChangeReserveDate below must keep their capitals.
        buf.append("<Notice>" + escapeXml(this.notice) + "</Notice>");
        buf.append("<attribute>" + escapeXml(this.attribute) + "</attribute>");
        buf.append("<content>" + escapeXml(this.content) + "</content>");
        buf.append("<date>" + escapeXml(this.date) + "</date>");
        buf.append("<image>" + escapeXml(this.image) + "</image>");
        buf.append("<record>" + escapeXml(this.record) + "</record>");
        buf.append("<video>" + escapeXml(this.video) + "</video>");
        buf.append("<ReserveDate>" + escapeXml(this.reserveDate) + "</ReserveDate>");
        buf.append("<ChangeReserveDate>" + escapeXml(this.changeReserveDate) + "</ChangeReserveDate>");

        buf.append("</query>");
        return buf.toString();
    }

    /**
     * Escapes &, <, >, " and ' so values stay text inside their elements; for example, R&D <1>
     * becomes R&amp;D &lt;1&gt;. A null input returns null, and concatenation then writes the text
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

    public void addItem(NoteFileItem item) {
        synchronized (items) {
            items.add(item);
        }
    }

    public void setImage(String image)
    {  this.image = image; }

    public String getImage()
    {
        return this.image; }

    public void setRecord(String record)
    {  this.record = record; }

    public String getRecord()
    {  return this.record; }

    public void setVideo(String video)
    {  this.video = video; }

    public String getVideo()
    {  return this.video; }

    public void setReserveDate(String reserveDate)
    {  this.reserveDate = reserveDate; }

    public String getReserveDate()
    {  return this.reserveDate; }

    public void setChangeReserveDate(String changeReserveDate)
    {  this.changeReserveDate = changeReserveDate; }

    public String getChangeReserveDate()
    {  return this.changeReserveDate; }

    public void setSubject(String subject)
    {  this.subject = subject; }

    public String getSubject()
    {  return this.subject; }

    public void setJid(String jid)
    {  this.jid = jid; }

    public String getJid()
    {  return this.jid; }

    public void setUnused(String unused)
    {  this.unused = unused; }

    public String getUnused()
    {  return this.unused; }

    public void setNotice(String notice)
    {  this.notice = notice; }

    public String getNotice()
    {  return this.notice; }

    public void setAttribute(String attribute)
    {  this.attribute = attribute; }

    public String getAttribute()
    {  return this.attribute; }

    public void setContent(String content)
    {  this.content = content; }

    public String getContent()
    {  return this.content; }

    public void setDate(String date)
    {  this.date = date; }

    public String getDate()
    {  return this.date; }

    /**
     * Reads the size under the list's lock, so it does not interleave with addItem.
     */
    public int getItemCount()
    {
        synchronized (items) {
            return items.size();
        }
    }

    /**
     * Returns the list itself rather than a copy. The lock covers only fetching the reference, so
     * a caller that iterates the list must lock it to stay consistent with addItem.
     */
    public ArrayList getItems()
    {
        synchronized (this.items)
        {
            return this.items;
        }
    }
}
