/*
 * The constant names are already the lowercase wire values, so name() gives, for example, "both"
 * directly.
 */
package app.xmpp.query;

/**
 * The subscription attribute of a roster item (wire values).
 */
public enum ItemType {
    none, to, from, both, remove
}
