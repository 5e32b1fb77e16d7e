/*
 * Builds a message stanza from a type, an optional xml:lang, per-language subjects and bodies, and
 * a thread. Subjects and bodies sit in insertion-ordered maps keyed by language. toStanzaXml
 * writes them in that order, adding xml:lang only where a key differs from the message language.
 */
package app.xmpp.query;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A message stanza: type, language, bodies and subjects per language, thread.
 */
public class Message2 extends Packet {
    /**
     * Starts as normal, and setType maps null back to normal; normal is never written as an
     * attribute.
     */
    private MessageType type = MessageType.normal;
    private String language;
    private String thread;
    private final Map<String, String> bodies = new LinkedHashMap<String, String>();
    private final Map<String, String> subjects = new LinkedHashMap<String, String>();

    public Message2() {
        super();
    }

    public MessageType getType() {
        return type;
    }

    public void setType(MessageType type) {
        this.type = (type == null) ? MessageType.normal : type;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getBody(String lang) {
        return bodies.get(lang);
    }

    /**
     * Setting the same language again replaces the text but keeps its first position; a null key
     * gives an element without xml:lang.
     */
    public void setBody(String lang, String body) {
        bodies.put(lang, body);
    }

    public String getSubject(String lang) {
        return subjects.get(lang);
    }

    public void setSubject(String lang, String subject) {
        subjects.put(lang, subject);
    }

    public String getThread() {
        return thread;
    }

    public void setThread(String thread) {
        this.thread = thread;
    }

    @Override
    public String toStanzaXml() {
        StringBuilder buf = new StringBuilder();
        buf.append("<message").append(addressXml());
        if (language != null) {
            buf.append(" xml:lang=\"").append(escape(language)).append("\"");
        }
        if (type != MessageType.normal) {
            buf.append(" type=\"").append(type).append("\"");
        }
        buf.append(">");
        // The order on the wire is subjects, bodies, thread, then error and extensions.
        for (Map.Entry<String, String> subject : subjects.entrySet()) {
            buf.append("<subject").append(langXml(subject.getKey())).append(">")
                    .append(escape(subject.getValue())).append("</subject>");
        }
        for (Map.Entry<String, String> body : bodies.entrySet()) {
            buf.append("<body").append(langXml(body.getKey())).append(">")
                    .append(escape(body.getValue())).append("</body>");
        }
        if (thread != null) {
            buf.append("<thread>").append(escape(thread)).append("</thread>");
        }
        buf.append(extensionsXml());
        buf.append("</message>");
        return buf.toString();
    }

    private String langXml(String lang) {
        // With language "en", the key "en" gives "" and the key "de" gives xml:lang="de"; with no
        // language set, a key equal to the default locale language, such as "en" under en_US, is
        // also left unmarked.
        if (lang == null || lang.equals(language)
                || (language == null && lang.equals(getDefaultLanguage()))) {
            return "";
        }
        return " xml:lang=\"" + escape(lang) + "\"";
    }
}
