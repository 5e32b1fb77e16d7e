/*
 * Each constant bundles a condition element name, its legacy numeric code and its ErrorType;
 * IqError(ErrorCondition) copies all three.
 */
package app.xmpp.query;

/**
 * A defined stanza error condition with its legacy code and error type.
 */
public enum ErrorCondition {
    /**
     * The only condition, written as <feature-not-implemented .../> with code="501" and
     * type="cancel".
     */
    FEATURE_NOT_IMPLEMENTED("feature-not-implemented", 501, ErrorType.CANCEL);

    private final String element;
    private final int code;
    private final ErrorType type;

    ErrorCondition(String element, int code, ErrorType type) {
        this.element = element;
        this.code = code;
        this.type = type;
    }

    public String getElement() {
        return element;
    }

    public int getCode() {
        return code;
    }

    public ErrorType getType() {
        return type;
    }
}
