/*
 * Carries the account and device values of a jabber:iq:setupauth query and writes them as eleven
 * escaped child elements of one query element, in a fixed order. The same type also holds the
 * LoginToken, which is written last like the others. The setters only store their argument and
 * nothing is validated, so the caller must fill the values it needs before calling toXml.
 */
package app.xmpp.query;

/**
 * The jabber:iq:setupauth query: the account and device data of the first login (MainActivity
 * requestLogin: id, password, resource, model, operator, device type, device id, telephone,
 * device token, pin); the server answers with the LoginToken.
 */
public class SetupAuthQuery extends IQ {
    /**
     * Every field defaults to empty, so unset values, including loginToken on a first request,
     * still produce their element with no text.
     */
    private String username = "";
    private String password = "";
    private String resource = "";
    private String model = "";
    private String operator = "";
    private String deviceType = "";
    private String deviceId = "";
    private String telephone = "";
    private String deviceToken = "";
    private String pin = "";
    private String loginToken = "";

    public SetupAuthQuery() {
        super();
    }

    @Override
    public String toXml() {
        StringBuilder buf = new StringBuilder();
        buf.append("<query xmlns='jabber:iq:setupauth'>");
        // username comes first and LoginToken last; the order of the appends is the order of the
        // elements on the wire.
        buf.append("<username>").append(escape(username)).append("</username>");
        buf.append("<password>").append(escape(password)).append("</password>");
        buf.append("<resource>").append(escape(resource)).append("</resource>");
        buf.append("<model>").append(escape(model)).append("</model>");
        buf.append("<operator>").append(escape(operator)).append("</operator>");
        // The tag names mix cases: DeviceType, UDID, DeviceToken and LoginToken sit next to
        // lowercase ones, and the deviceId field goes out as UDID. Changing a tag changes the XML
        // the server receives, so renaming fields must leave the tags as they are.
        buf.append("<DeviceType>").append(escape(deviceType)).append("</DeviceType>");
        buf.append("<UDID>").append(escape(deviceId)).append("</UDID>");
        buf.append("<telephone>").append(escape(telephone)).append("</telephone>");
        buf.append("<DeviceToken>").append(escape(deviceToken)).append("</DeviceToken>");
        buf.append("<pin>").append(escape(pin)).append("</pin>");
        buf.append("<LoginToken>").append(escape(loginToken)).append("</LoginToken>");
        buf.append("</query>");
        return buf.toString();
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Stored as deviceId but written as the UDID element.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getLoginToken() {
        return loginToken;
    }

    /**
     * Holds whatever the caller sets; nothing in this type fills it from a reply.
     */
    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }
}
