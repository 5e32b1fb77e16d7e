/*
 * Carries the settings of a jabber:iq:provision query, all as strings, and toXml renders them as
 * one query element with eight children in a fixed order. Nothing is parsed or checked here: the
 * setters store what they get, and toXml escapes each value as it writes it.
 */
package app.xmpp.query;

/**
 * The jabber:iq:provision reply: server address and the provisioned switches.
 */
public class ProvisionQuery extends IQ {
    /**
     * Every field starts empty, so toXml always emits all eight elements; unset ones come out as
     * empty elements.
     */
    private String serverIp = "";
    private String serverPort = "";
    private String ssl = "";
    private String authType = "";
    private String logImage = "";
    private String fmcUse = "";
    private String fmsUse = "";
    private String defaultDepartLocation = "";

    public ProvisionQuery() {
        super();
    }

    @Override
    public String toXml() {
        StringBuilder buf = new StringBuilder();
        // The element names do not follow the field names. serverIp and serverPort start
        // lowercase, the rest begin with a capital, and ssl goes out as SSL. Renaming a field must
        // not change these tags.
        buf.append("<query xmlns='jabber:iq:provision'>");
        buf.append("<serverIp>").append(escape(serverIp)).append("</serverIp>");
        buf.append("<serverPort>").append(escape(serverPort)).append("</serverPort>");
        buf.append("<SSL>").append(escape(ssl)).append("</SSL>");
        buf.append("<AuthType>").append(escape(authType)).append("</AuthType>");
        buf.append("<LogImage>").append(escape(logImage)).append("</LogImage>");
        buf.append("<FmcUse>").append(escape(fmcUse)).append("</FmcUse>");
        buf.append("<FmsUse>").append(escape(fmsUse)).append("</FmsUse>");
        buf.append("<DefaultDepartLocation>").append(escape(defaultDepartLocation)).append("</DefaultDepartLocation>");
        buf.append("</query>");
        return buf.toString();
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public String getServerPort() {
        return serverPort;
    }

    public void setServerPort(String serverPort) {
        this.serverPort = serverPort;
    }

    /**
     * Port, SSL and the other switches stay strings here; any conversion to numbers or booleans is
     * left to the caller.
     */
    public String getSsl() {
        return ssl;
    }

    public void setSsl(String ssl) {
        this.ssl = ssl;
    }

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public String getLogImage() {
        return logImage;
    }

    public void setLogImage(String logImage) {
        this.logImage = logImage;
    }

    public String getFmcUse() {
        return fmcUse;
    }

    public void setFmcUse(String fmcUse) {
        this.fmcUse = fmcUse;
    }

    public String getFmsUse() {
        return fmsUse;
    }

    public void setFmsUse(String fmsUse) {
        this.fmsUse = fmsUse;
    }

    public String getDefaultDepartLocation() {
        return defaultDepartLocation;
    }

    public void setDefaultDepartLocation(String defaultDepartLocation) {
        this.defaultDepartLocation = defaultDepartLocation;
    }
}
