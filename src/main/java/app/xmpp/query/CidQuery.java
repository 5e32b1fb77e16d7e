/*
 * Wraps one item element in a jabber:iq:cid query, taking the item's orgnumber and username
 * attributes from the two string fields. A separate list collects ContactItem objects through
 * addItem, with each access locking on the list; toXml does not read that list.
 */
package app.xmpp.query;

import java.util.ArrayList;

public class CidQuery extends IQ {
    /**
     * Has no default value, so calling toXml before setOrgNumber writes orgnumber='null'.
     */
    String orgNumber;
    String username;
    private final ArrayList items;

    public CidQuery() {
        items = new ArrayList();
    }

    @Override
    public String toXml() {
        StringBuilder query;
        // The values sit inside single-quoted attributes, so escaping ' to &apos; stops a value
        // such as a'b from closing the attribute early.
        String item = "<item orgnumber='" + encodeXml(orgNumber) + "' " +
                "username='" + encodeXml(username) + "' />";
        query = new StringBuilder("<query xmlns='jabber:iq:cid'>" + item);

        return query + "</query>";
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

    public void addItem(ContactItem in) {
        synchronized (items) {
            items.add(in);
        }
    }

    public void setOrgNumber(String in) {
        orgNumber = in;
    }

    public int getItemCount() {
        synchronized (items) {
            return items.size();
        }
    }

    public void setUsername(String in) {
        username = in;
    }

    /**
     * Returns the same list object that addItem appends to, so items added later show up through
     * it.
     */
    public ArrayList getItems() {
        synchronized (items) {
            return items;
        }
    }
}
