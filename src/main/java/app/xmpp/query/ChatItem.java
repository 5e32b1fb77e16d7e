/*
 * Immutable holder for one chat room. All eight values stay strings as passed, so counts and dates
 * are not parsed, and a null argument stays null.
 */
package app.xmpp.query;

/**
 * One chat room of a jabber:iq:notechatlist reply (attributes idx group batchCount NotRecvCount LastChat LastDate RoomAlias ChatType).
 */
public class ChatItem {
    private final String id;
    private final String group;
    private final String batchCount;
    private final String notRecvCount;
    private final String lastChat;
    private final String lastDate;
    private final String roomAlias;
    private final String chatType;

    /**
     * The arguments follow the attribute order of the class comment, with the idx value going to
     * id; a count such as NotRecvCount "3" is kept as the string "3".
     */
    public ChatItem(String id, String group, String batchCount, String notRecvCount, String lastChat, String lastDate, String roomAlias, String chatType) {
        this.id = id;
        this.group = group;
        this.batchCount = batchCount;
        this.notRecvCount = notRecvCount;
        this.lastChat = lastChat;
        this.lastDate = lastDate;
        this.roomAlias = roomAlias;
        this.chatType = chatType;

    }

    /**
     * Returns the idx attribute.
     */
    public String getId() {
        return id;
    }

    public String getGroup() {
        return group;
    }

    public String getBatchCount() {
        return batchCount;
    }

    public String getNotRecvCount() {
        return notRecvCount;
    }

    public String getLastChat() {
        return lastChat;
    }

    public String getLastDate() {
        return lastDate;
    }

    public String getRoomAlias() {
        return roomAlias;
    }

    public String getChatType() {
        return chatType;
    }

}
