/*
 * One eagerly created instance is shared by all callers. Both lookups ignore their arguments, so
 * every name and namespace pair maps to null.
 */
package app.xmpp.provider;

/**
 * Looks up the provider (an ExtensionProvider/IqProvider instance or a bean Class) for an element
 * name and namespace. The app registers none, so every lookup gives null and IqParser falls back
 * to its own parsing.
 */
public class ExtensionRegistry {
    /**
     * Built at class load, so getInstance needs no locking.
     */
    private static final ExtensionRegistry instance = new ExtensionRegistry();

    private ExtensionRegistry() {
    }

    public static ExtensionRegistry getInstance() {
        return instance;
    }

    public Object getProvider(String elementName, String namespace) {
        return null;
    }

    public Object getIqProvider(String elementName, String namespace) {
        return null;
    }
}
