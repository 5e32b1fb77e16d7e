/*
 * Immutable description of one stanza error that renders itself as an error element; IQ and
 * Message2 place it inside the stanza through Packet.extensionsXml.
 */
package app.xmpp.query;

import java.util.ArrayList;
import java.util.List;

/**
 * The error element of a stanza: legacy code, type, condition, text and extensions.
 */
public class IqError implements XmlSerializable {
    private final int code;
    private final ErrorType type;
    private final String condition;
    private final String message;
    private final List extensions;

    /**
     * Takes the code, type and element name from the constant, with no text and no extensions; a
     * null condition throws NullPointerException.
     */
    public IqError(ErrorCondition condition) {
        this(condition.getCode(), condition.getType(), condition.getElement(), null, null);
    }

    public IqError(int code, ErrorType type, String condition, String message, List extensions) {
        this.code = code;
        this.type = type;
        this.condition = condition;
        this.message = message;
        // The list is kept as given, not copied; null becomes an empty list so that toXml can loop
        // without a check.
        this.extensions = (extensions == null) ? new ArrayList() : extensions;
    }

    public int getCode() {
        return code;
    }

    public ErrorType getType() {
        return type;
    }

    public String getCondition() {
        return condition;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toXml() {
        StringBuilder buf = new StringBuilder();
        buf.append("<error");
        // A code of 0 or less omits the code attribute.
        if (code > 0) {
            buf.append(" code=\"").append(code).append("\"");
        }
        if (type != null) {
            buf.append(" type=\"").append(type).append("\"");
        }
        buf.append(">");
        // The condition becomes an element in the stanzas namespace; FEATURE_NOT_IMPLEMENTED gives
        // <error code="501" type="cancel"><feature-not-implemented
        // xmlns="urn:ietf:params:xml:ns:xmpp-stanzas"/></error>.
        if (condition != null) {
            buf.append("<").append(condition)
                    .append(" xmlns=\"urn:ietf:params:xml:ns:xmpp-stanzas\"/>");
        }
        if (message != null) {
            buf.append("<text xml:lang=\"en\" xmlns=\"urn:ietf:params:xml:ns:xmpp-stanzas\">")
                    .append(Packet.escape(message)).append("</text>");
        }
        // Entries that are not XmlSerializable are skipped without notice.
        for (Object extension : extensions) {
            if (extension instanceof XmlSerializable) {
                buf.append(((XmlSerializable) extension).toXml());
            }
        }
        buf.append("</error>");
        return buf.toString();
    }

    @Override
    public String toString() {
        // For FEATURE_NOT_IMPLEMENTED this gives "feature-not-implemented(501)"; a message adds a
        // space followed by its text.
        return (condition != null ? condition : "") + "(" + code + ")" + (message != null ? " " + message : "");
    }
}
