/*
 * Builds a jabber:iq:orglist query with one item element whose name, type and from attributes come
 * from fields, adding a count attribute only when count is above zero. Results are handled
 * separately: addItem appends ListEntry objects to a locked list, and size is parsed from a string
 * for getSize.
 */
package app.xmpp.query;

import java.util.ArrayList;

public class OrgListQuery extends IQ {
    String name;
    String type;
    String from;
    private final ArrayList items;
    /**
     * Zero by default, which keeps the count attribute out of the output until setCount gives a
     * positive value.
     */
    int count;
    int size;

    public OrgListQuery() {
        items = new ArrayList();
        count = 0;
        size = 0;
    }

    @Override
    public String toXml() {
        StringBuilder buf = new StringBuilder();
        // A count of 0 or less gives <item name='..' type='..' from='..'>; a count of 3 puts
        // count='3' between type and from. Apart from that attribute, the two branches write the
        // same text, and a null name, type or from is written as null.
        if (count <= 0) {
            buf.append("<query xmlns='jabber:iq:orglist'>");
            buf.append("<item name='" + encodeXml(name) + "' ");
            buf.append("type='" + encodeXml(type) + "' ");
            buf.append("from='" + encodeXml(from) + "'></item>");
            buf.append("</query>");
        } else {
            buf.append("<query xmlns='jabber:iq:orglist'>");
            buf.append("<item name='" + encodeXml(name) + "' ");
            buf.append("type='" + encodeXml(type) + "' ");
            // count is an int, so it is written without escaping.
            buf.append("count='" + count + "' ");
            buf.append("from='" + encodeXml(from) + "'></item>");
            buf.append("</query>");
        }
        return buf.toString();
    }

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

    public void setCount(int count) {
        this.count = count;
    }

    public void addItem(ListEntry item) {
        synchronized (items) {
            items.add(item);
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSize() {
        return size;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getItemCount() {
        synchronized (items) {
            return items.size();
        }
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public ArrayList getItems() {
        return items;
    }

    /**
     * Integer.parseInt throws NumberFormatException for text such as 12a and leaves size
     * unchanged; 12 sets it to 12.
     */
    public void setSize(String size) {
        this.size = Integer.parseInt(size);
    }
}
