/*
 * Holds one presence stanza and renders it as XML. The type is fixed at construction. Status,
 * priority, mode and language are optional, and each is written only when set. The address
 * attributes and extensions come from the Packet parent through addressXml and extensionsXml.
 */
package app.xmpp.query;

/**
 * A presence stanza: type, status, priority, mode (show) and language.
 */
public class Presence extends Packet {
    private PresenceType type;
    private String status;
    /**
     * Integer.MIN_VALUE marks an unset priority. toStanzaXml leaves the priority element out while
     * the field holds this value, and setPriority can never store it.
     */
    private int priority = Integer.MIN_VALUE;
    private PresenceMode mode;
    private String language;

    public Presence(PresenceType type) {
        super();
        this.type = type;
    }

    public PresenceType getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * @throws IllegalArgumentException when the priority is outside -128..128.
     */
    public void setPriority(int priority) {
        if (priority < -128 || priority > 128) {
            throw new IllegalArgumentException("Priority value " + priority
                    + " is not valid. Valid range is -128 through 128.");
        }
        this.priority = priority;
    }

    public PresenceMode getMode() {
        return mode;
    }

    public void setMode(PresenceMode mode) {
        this.mode = mode;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    @Override
    public String toStanzaXml() {
        StringBuilder buf = new StringBuilder();
        buf.append("<presence").append(addressXml());
        if (language != null) {
            buf.append(" xml:lang=\"").append(escape(language)).append("\"");
        }
        // The type available is never written, so a presence of type available and one with a null
        // type produce the same XML.
        if (type != null && type != PresenceType.available) {
            buf.append(" type=\"").append(type).append("\"");
        }
        buf.append(">");
        if (status != null) {
            buf.append("<status>").append(escape(status)).append("</status>");
        }
        if (priority != Integer.MIN_VALUE) {
            buf.append("<priority>").append(priority).append("</priority>");
        }
        // Mode available likewise gives no show element. For example, mode away gives
        // <show>away</show>, because the enum name is the wire value.
        if (mode != null && mode != PresenceMode.available) {
            buf.append("<show>").append(mode).append("</show>");
        }
        buf.append(extensionsXml());
        buf.append("</presence>");
        return buf.toString();
    }
}
