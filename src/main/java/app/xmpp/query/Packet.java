/*
 * Base of the stanza classes: the constructor assigns a process-unique id. Subclasses build
 * toStanzaXml from addressXml for the attributes, then their own content, then extensionsXml for
 * the error and extensions. Extensions and properties sit behind their own locks, so threads can
 * add to them while another thread renders.
 */
package app.xmpp.query;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Base of every stanza (iq, message, presence): id, addressing, error, extensions and the
 * namespace of the child element IqParser recognised ("" when none).
 */
public abstract class Packet {
    /**
     * Fixed once per class load as millis mod 100000 in base 36; for example, 12345 gives "9ix",
     * so ids run "9ix-0", "9ix-1" and so on.
     */
    private static final String ID_PREFIX = Long.toString(System.currentTimeMillis() % 100000L, 36) + "-";
    private static long idCounter = 0;

    private String packetID;
    private String to;
    private String from;
    private IqError error;
    /**
     * "" rather than null means no child namespace was recognised.
     */
    private String namespace = "";
    private final List<XmlSerializable> extensions = new ArrayList<XmlSerializable>();
    /**
     * Properties are only stored and returned here; toStanzaXml never writes them.
     */
    private final Map<String, Object> properties = new HashMap<String, Object>();

    public Packet() {
        packetID = nextID();
    }

    /**
     * Synchronized so that two threads building packets never read the same counter value.
     */
    private static synchronized String nextID() {
        return ID_PREFIX + Long.toString(idCounter++);
    }

    /**
     * Locale en_US gives "en"; Message2 uses this to decide when a body or subject needs no
     * xml:lang.
     */
    public static String getDefaultLanguage() {
        return Locale.getDefault().getLanguage().toLowerCase(Locale.US);
    }

    public String getPacketID() {
        return packetID;
    }

    public void setPacketId(String packetID) {
        this.packetID = packetID;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public IqError getError() {
        return error;
    }

    public void setError(IqError error) {
        this.error = error;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public void addExtension(XmlSerializable extension) {
        synchronized (extensions) {
            extensions.add(extension);
        }
    }

    public List<XmlSerializable> getExtensions() {
        synchronized (extensions) {
            // Copies under the lock and returns a read-only snapshot, so extensionsXml can iterate
            // while another thread adds.
            return Collections.unmodifiableList(new ArrayList<XmlSerializable>(extensions));
        }
    }

    public void setProperty(String name, Object value) {
        synchronized (properties) {
            properties.put(name, value);
        }
    }

    public Object getProperty(String name) {
        synchronized (properties) {
            return properties.get(name);
        }
    }

    /**
     * The whole stanza as it goes on the wire.
     */
    public abstract String toStanzaXml();

    /** id, to and from as attributes (each only when set), with a leading blank. */
    protected String addressXml() {
        StringBuilder buf = new StringBuilder();
        if (packetID != null) {
            buf.append(" id=\"").append(escape(packetID)).append("\"");
        }
        if (to != null) {
            buf.append(" to=\"").append(escape(to)).append("\"");
        }
        if (from != null) {
            buf.append(" from=\"").append(escape(from)).append("\"");
        }
        return buf.toString();
    }

    /** The error element and the extensions, in that order. */
    protected String extensionsXml() {
        StringBuilder buf = new StringBuilder();
        if (error != null) {
            buf.append(error.toXml());
        }
        for (XmlSerializable extension : getExtensions()) {
            buf.append(extension.toXml());
        }
        return buf.toString();
    }

    protected static String escape(String text) {
        if (text == null) {
            return null;
        }
        // The ampersand is replaced first so the entities added by later replacements are not
        // escaped again: "a<b" gives "a&lt;b" and "&lt;" gives "&amp;lt;". Null is returned as
        // null.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
