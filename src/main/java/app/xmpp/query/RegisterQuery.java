/*
 * Collects the parts of a jabber:iq:register query and writes them in the order instructions,
 * registered flag, then the fields. The fields are kept in insertion order, so the output lists
 * them in the order setField or setEmptyField first named them.
 */
package app.xmpp.query;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A jabber:iq:register query: instructions, the named fields (empty ones too) and whether the
 * account is registered.
 */
public class RegisterQuery extends IQ {
    private String instructions;
    /**
     * LinkedHashMap keeps first-insertion order, and setting a name again replaces its value
     * without moving it. For example, setting username, then password, then username again still
     * writes username first.
     */
    private final Map<String, String> fields = new LinkedHashMap<String, String>();
    private boolean registered = false;

    public RegisterQuery() {
        super();
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public void setField(String name, String value) {
        fields.put(name, value);
    }

    public void setEmptyField(String name) {
        fields.put(name, "");
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    @Override
    public String toXml() {
        StringBuilder buf = new StringBuilder();
        buf.append("<query xmlns='jabber:iq:register'>");
        if (instructions != null) {
            buf.append("<instructions>").append(escape(instructions)).append("</instructions>");
        }
        if (registered) {
            buf.append("<registered/>");
        }
        for (Map.Entry<String, String> field : fields.entrySet()) {
            buf.append("<").append(field.getKey()).append(">").append(escape(field.getValue()))
                    .append("</").append(field.getKey()).append(">");
        }
        buf.append("</query>");
        return buf.toString();
    }
}
