/*
 * Writes the jabber:iq:roomalias query for one room: the idx and Alias elements, both always
 * present and escaped, in that order.
 */
package app.xmpp.query;

/**
 * The jabber:iq:roomalias query: room idx and its Alias.
 */
public class RoomAliasQuery extends IQ {
    /**
     * Both fields start empty, so an unset idx or alias still yields an empty element.
     */
    private String idx = "";
    private String alias = "";

    public RoomAliasQuery() {
        super();
    }

    @Override
    public String toXml() {
        StringBuilder buf = new StringBuilder();
        buf.append("<query xmlns='jabber:iq:roomalias'>");
        buf.append("<idx>").append(escape(idx)).append("</idx>");
        buf.append("<Alias>").append(escape(alias)).append("</Alias>");
        buf.append("</query>");
        return buf.toString();
    }

    public String getIdx() {
        return idx;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
