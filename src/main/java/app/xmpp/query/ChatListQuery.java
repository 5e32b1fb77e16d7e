/*
 * Builds the query element for a chat-list IQ in the jabber:iq:notechatlist namespace. The element
 * carries the UCService platform name as its resource and one empty item element. Items passed to
 * addItem go into a list guarded by its own lock, and toXml does not write them.
 */
package app.xmpp.query;

import com.melrario.android.clovis.xrostalk.UCService;

import java.util.ArrayList;

public class ChatListQuery extends IQ
{
    private final ArrayList items = new ArrayList();

    @Override
    public String toXml()
    {
        StringBuilder buf = new StringBuilder();
        buf.append("<query xmlns='jabber:iq:notechatlist'>");

        String resouce = UCService.platformName;
        buf.append("<resource>" + resouce + "</resource>");
        buf.append("<item/>");

        buf.append("</query>");
        return buf.toString();
    }

    public void addItem(ChatItem item) {
        synchronized (items) {
            items.add(item);
        }
    }

    /**
     * Returns the list itself, not a copy; the lock covers only fetching the reference.
     */
    public ArrayList getItems()
    {
        synchronized (this.items)
        {
            return this.items;
        }
    }
}
