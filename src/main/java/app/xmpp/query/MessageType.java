/*
 * Message types under their wire names; parse compares names exactly, so "Chat" or an unknown
 * value gives normal instead of failing.
 */
package app.xmpp.query;

/**
 * The type attribute of a message (wire values).
 */
public enum MessageType {
    normal, chat, groupchat, headline, error;

    /**
     * null or an unknown value gives normal.
     */
    public static MessageType parse(String type) {
        if (type != null) {
            for (MessageType t : values()) {
                if (t.name().equals(type)) {
                    return t;
                }
            }
        }
        return normal;
    }
}
