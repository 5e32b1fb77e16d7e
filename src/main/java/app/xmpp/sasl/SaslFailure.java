/*
 * Wraps the condition of a SASL failure, fixed at construction, and shows it in toString as SASL
 * failure (condition).
 */
package app.xmpp.sasl;

/**
 * A SASL failure element with its condition.
 */
public class SaslFailure {
    private final String condition;

    public SaslFailure(String condition) {
        this.condition = condition;
    }

    public String getCondition() {
        return condition;
    }

    @Override
    public String toString() {
        return "SASL failure (" + condition + ")";
    }
}
