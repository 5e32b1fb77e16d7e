/*
 * Holds the room idx and the count of a jabber:iq:notechat1 query as strings, both defaulting to
 * "".
 */
package app.xmpp.query;

/**
 * The jabber:iq:notechat1 reply: room idx and count (cnt).
 */
public class NoteChatCountQuery extends IQ {
    private String idx = "";
    private String count = "";

    public NoteChatCountQuery() {
        super();
    }

    /**
     * The count field is written as <cnt>, so idx "7" and count "2" give <query
     * xmlns='jabber:iq:notechat1'><idx>7</idx><cnt>2</cnt></query>.
     */
    @Override
    public String toXml() {
        StringBuilder buf = new StringBuilder();
        buf.append("<query xmlns='jabber:iq:notechat1'>");
        buf.append("<idx>").append(escape(idx)).append("</idx>");
        buf.append("<cnt>").append(escape(count)).append("</cnt>");
        buf.append("</query>");
        return buf.toString();
    }

    public String getIdx() {
        return idx;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
