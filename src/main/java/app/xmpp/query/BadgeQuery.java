/*
 * Keeps the two counts as strings exactly as set and writes them back in a jabber:iq:badgedisplay
 * query.
 */
package app.xmpp.query;

/**
 * The jabber:iq:badgedisplay push: unread note and notice counts.
 */
public class BadgeQuery extends IQ {
    private String noteCount = "";
    private String noticeCount = "";

    public BadgeQuery() {
        super();
    }

    /**
     * With noteCount "3" and noticeCount left at "", this yields <query
     * xmlns='jabber:iq:badgedisplay'><notecount>3</notecount><noticecount></noticecount></query>.
     */
    @Override
    public String toXml() {
        StringBuilder buf = new StringBuilder();
        buf.append("<query xmlns='jabber:iq:badgedisplay'>");
        buf.append("<notecount>").append(escape(noteCount)).append("</notecount>");
        buf.append("<noticecount>").append(escape(noticeCount)).append("</noticecount>");
        buf.append("</query>");
        return buf.toString();
    }

    public String getNoteCount() {
        return noteCount;
    }

    public void setNoteCount(String noteCount) {
        this.noteCount = noteCount;
    }

    public String getNoticeCount() {
        return noticeCount;
    }

    public void setNoticeCount(String noticeCount) {
        this.noticeCount = noticeCount;
    }
}
