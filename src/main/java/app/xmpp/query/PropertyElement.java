/*
 * Holds a named, namespaced element with a lazily created map from child names to string values.
 * It writes the element as XML in which each key becomes a child element holding its escaped
 * value. setValue, getValue and getKeys synchronize on the instance; toXml does not, but it
 * iterates the copy that getKeys returns.
 */
package app.xmpp.query;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PropertyElement implements XmlSerializable {
    private Map values = null;
    private String name = null;
    private String namespace = null;

    public PropertyElement(String name, String namespace) {
        this.name = name;
        this.namespace = namespace;
    }

    @Override
    public String toXml() {
        StringBuilder buf = new StringBuilder();
        // name and namespace are written as given, without escaping; only the child values pass
        // through encodeXml.
        buf.append("<").append(name).append(" xmlns=\"").append(namespace).append("\">");
        // Child order follows HashMap iteration, so it does not follow insertion order.
        for (Iterator i = getKeys().iterator(); i.hasNext();) {
            String key = (String)i.next();
            // This local name hides the field inside the loop; once the loop ends, name refers to
            // the field again, which the closing tag needs.
            String name = key;
            String value = getValue(key);
            buf.append("<").append(name).append(">");
            buf.append(encodeXml(value));
            buf.append("</").append(name).append(">");
        }
        buf.append("</").append(name).append(">");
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

    public synchronized String getValue(String name) {
        return values == null ? null : (String)values.get(name);
    }

    public synchronized void setValue(String name, String value) {
        if (values == null)
            values = new HashMap();
        values.put(name, value);
    }

    public synchronized Collection getKeys() {
        // Copies the map before taking its key set, so a later setValue does not change the
        // returned set; with no values yet, it returns an empty set.
        return values == null ? Collections.emptySet() :
               Collections.unmodifiableSet((new HashMap(values)).keySet());
    }

}
