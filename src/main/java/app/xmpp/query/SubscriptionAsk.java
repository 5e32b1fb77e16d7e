/*
 * Maps the roster ask attribute to two constants. parse compares exact, case-sensitive strings, so
 * Subscribe returns null just like an absent value.
 */
package app.xmpp.query;

/**
 * The ask attribute of a roster item: a pending subscribe or unsubscribe.
 */
public enum SubscriptionAsk {
    subscribe, unsubscribe;

    /**
     * null or an unknown value gives null.
     */
    public static SubscriptionAsk parse(String ask) {
        if ("subscribe".equals(ask)) {
            return subscribe;
        }
        if ("unsubscribe".equals(ask)) {
            return unsubscribe;
        }
        return null;
    }
}
