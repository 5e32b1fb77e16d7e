/*
 * Carries a set of string settings that are exchanged in a jabber:iq:fmcinfo query. Setters store
 * raw strings, toXml escapes 26 of them into elements in a fixed order, and getters return the
 * stored values unescaped. A null passed to any setter is written as the text null.
 */
package app.xmpp.query;

public class FmcInfoQuery extends IQ {
    /**
     * Every field starts as the empty string, not null, so a field that is never set becomes an
     * empty element in the output.
     */
    String username = "";
    String telephone = "";
    String deviceType = "";
    String fmcNumber = "";
    /**
     * Written out as the fmcID element; only setFmcId assigns it.
     */
    String fmcId = "";
    String fmcPwd = "";
    String recordType = "";
    String proxyIp = "";
    String proxyPort = "";
    String fmcServerIp = "";
    String fmcServerPort = "";
    String isSrtp = "";
    String isTcp = "";
    String isLocalSrtp = "";
    String isLocalTcp = "";
    String accessCode = "";
    String iPhoneAccessCode = "";
    String androidAccessCode = "";
    String expiresTime = "";
    String domain = "";
    String accessCount = "";
    String fileStore = "";
    String fmcService = "";
    /**
     * codecView, stunIp, stunPort, ice, fmcInfoView and videoCallType are kept only for their
     * getters. toXml writes fixed empty elements in their place, whatever has been stored.
     */
    String codecView = "";
    String stunIp = "";
    String stunPort = "";
    String ice = "";
    String fmcInfoView = "";
    String videoCallType = "";
    String funCallPickUp = "";
    String funCallRecord = "";
    String prefix = "";

    public FmcInfoQuery() {
        super();
    }

    /**
     * funCallPickUp and funCallRecord are sent near the end of the query, after the fixed empty
     * elements and before Prefix.
     */
    public void setFunCallPickUp(String in) {
        funCallPickUp = in;
    }

    public void setFunCallRecord(String in) {
        funCallRecord = in;
    }

    public void setPrefix(String in) {
        prefix = in;
    }

    /**
     * stunIp, stunPort and ice are stored here and two of them are read back by getStunIp and
     * getStunPort, but their stunIP, stunPort and ice elements are always sent empty.
     */
    public void setStunIp(String in) {
        stunIp = in;
    }

    public void setStunPort(String in) {
        stunPort = in;
    }

    public void setIce(String in) {
        ice = in;
    }

    @Override
    public String toXml() {
        // Each local shadows the field of the same name and holds that field wrapped in its tag.
        // Tag spelling and case differ from the field names, for example fmcId becomes fmcID and
        // fmcServerIp becomes FMCserverIp; XML names are case-sensitive, so changing the case
        // changes the element.
        String username = "<username>" + encodeXml(this.username) + "</username>";
        String telephone = "<telephone>" + encodeXml(this.telephone) + "</telephone>";
        String deviceType = "<DeviceType>" + encodeXml(this.deviceType) + "</DeviceType>";
        String fmcNumber = "<fmcNumber>" + encodeXml(this.fmcNumber) + "</fmcNumber>";
        String fmcId = "<fmcID>" + encodeXml(this.fmcId) + "</fmcID>";
        String fmcPwd = "<fmcPWD>" + encodeXml(this.fmcPwd) + "</fmcPWD>";
        String recordType = "<RecordType>" + encodeXml(this.recordType) + "</RecordType>";
        String proxyIp = "<ProxyIp>" + encodeXml(this.proxyIp) + "</ProxyIp>";
        String proxyPort = "<ProxyPort>" + encodeXml(this.proxyPort) + "</ProxyPort>";
        String fmcServerIp = "<FMCserverIp>" + encodeXml(this.fmcServerIp) + "</FMCserverIp>";
        String fmcServerPort = "<FMCserverPort>" + encodeXml(this.fmcServerPort) + "</FMCserverPort>";
        String isSrtp = "<IsSRTP>" + encodeXml(this.isSrtp) + "</IsSRTP>";
        String isTcp = "<IsTCP>" + encodeXml(this.isTcp) + "</IsTCP>";
        String isLocalSrtp = "<IsLocalSRTP>" + encodeXml(this.isLocalSrtp) + "</IsLocalSRTP>";
        String isLocalTcp = "<IsLocalTCP>" + encodeXml(this.isLocalTcp) + "</IsLocalTCP>";
        String accessCode = "<AccessCode>" + encodeXml(this.accessCode) + "</AccessCode>";
        String iPhoneAccessCode = "<iPhoneAccessCode>" + encodeXml(this.iPhoneAccessCode) + "</iPhoneAccessCode>";
        String androidAccessCode = "<AndroidAccessCode>" + encodeXml(this.androidAccessCode) + "</AndroidAccessCode>";
        String expiresTime = "<ExpiresTime>" + encodeXml(this.expiresTime) + "</ExpiresTime>";
        String domain = "<domain>" + encodeXml(this.domain) + "</domain>";
        String accessCount = "<AccessCount>" + encodeXml(this.accessCount) + "</AccessCount>";
        String fileStore = "<FileStore>" + encodeXml(this.fileStore) + "</FileStore>";
        String fmcService = "<fmcService>" + encodeXml(this.fmcService) + "</fmcService>";
        String funCallPickUp = "<FunCallPickUP>" + encodeXml(this.funCallPickUp) + "</FunCallPickUP>";
        String funCallRecord = "<FunCallRecord>" + encodeXml(this.funCallRecord) + "</FunCallRecord>";
        String prefix = "<Prefix>" + encodeXml(this.prefix) + "</Prefix>";

        // The concatenation fixes the output order: the 23 escaped values from username to
        // fmcService, then six literal empty elements, then funCallPickUp, funCallRecord and
        // prefix.
        return "<query xmlns='jabber:iq:fmcinfo'>" + username + telephone + deviceType +
                fmcNumber + fmcId + fmcPwd + recordType + proxyIp + proxyPort +
                fmcServerIp + fmcServerPort + isSrtp + isTcp + isLocalSrtp + isLocalTcp +
                accessCode + iPhoneAccessCode + androidAccessCode + expiresTime + domain +
                accessCount + fileStore + fmcService + "<codecview/><stunIP/><stunPort/><ice/>" +
                "<fmcinfoview/><videocalltype/>" +
                funCallPickUp + funCallRecord + prefix + "</query>";
    }

    /**
     * Escapes &, <, >, " and ' into entities before a value goes between tags, so a<b becomes
     * a&lt;b; null returns null and shows as the text null.
     */
    private static String encodeXml(String in) {
        if (in == null) {
            return null;
        }
        // Capacity starts at the input length, and the builder grows whenever an entity adds
        // characters; for example, one & becomes five.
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

    public void setUsername(String in) {
        username = in;
    }

    /**
     * getCount and setCount read and write accessCount, which toXml sends as the AccessCount
     * element.
     */
    public String getCount() {
        return accessCount;
    }

    public void setCount(String in) {
        accessCount = in;
    }

    public String getFmcNumber() {
        return fmcNumber;
    }

    public void setDeviceType(String in) {
        deviceType = in;
    }

    public String getFmcPwd() {
        return fmcPwd;
    }

    /**
     * The value is sent escaped as FileStore, directly after AccessCount.
     */
    public void setFileStore(String in) {
        fileStore = in;
    }

    public String getProxyIp() {
        return proxyIp;
    }

    public void setTelephone(String in) {
        telephone = in;
    }

    public String getProxyPort() {
        return proxyPort;
    }

    public void setFmcNumber(String in) {
        fmcNumber = in;
    }

    public String getFmcServerIp() {
        return fmcServerIp;
    }

    public void setFmcId(String in) {
        fmcId = in;
    }

    public String getFmcServerPort() {
        return fmcServerPort;
    }

    public void setFmcPwd(String in) {
        fmcPwd = in;
    }

    public String getIsSrtp() {
        return isSrtp;
    }

    public void setRecordType(String in) {
        recordType = in;
    }

    public String getIsTcp() {
        return isTcp;
    }

    public void setProxyIp(String in) {
        proxyIp = in;
    }

    public String getAccessCode() {
        return accessCode;
    }

    public void setProxyPort(String in) {
        proxyPort = in;
    }

    public String getExpiresTime() {
        return expiresTime;
    }

    public void setFmcServerIp(String in) {
        fmcServerIp = in;
    }

    public String getDomain() {
        return domain;
    }

    public void setFmcServerPort(String in) {
        fmcServerPort = in;
    }

    /**
     * Returns what setCodecView stored; the codecview element in the output stays empty.
     */
    public String getCodecView() {
        return codecView;
    }

    public void setIsSrtp(String in) {
        isSrtp = in;
    }

    /**
     * Returns the stored fmcInfoView; fmcinfoview is written as an empty element.
     */
    public String getFmcInfoView() {
        return fmcInfoView;
    }

    public void setIsTcp(String in) {
        isTcp = in;
    }

    /**
     * Returns the stored videoCallType; videocalltype is written as an empty element.
     */
    public String getVideoCallType() {
        return videoCallType;
    }

    public void setIsLocalSrtp(String in) {
        isLocalSrtp = in;
    }

    /**
     * Returns the raw stored string; a value of a&b is read back as a&b but sent as a&amp;b.
     */
    public String getFunCallPickUp() {
        return funCallPickUp;
    }

    public void setIsLocalTcp(String in) {
        isLocalTcp = in;
    }

    public String getFunCallRecord() {
        return funCallRecord;
    }

    public void setAccessCode(String in) {
        accessCode = in;
    }

    public String getPrefix() {
        return prefix;
    }

    /**
     * Fills iPhoneAccessCode, which toXml sends right after AccessCode and before
     * AndroidAccessCode.
     */
    public void setIPhoneAccessCode(String in) {
        iPhoneAccessCode = in;
    }

    public String getStunIp() {
        return stunIp;
    }

    public void setAndroidAccessCode(String in) {
        androidAccessCode = in;
    }

    public String getStunPort() {
        return stunPort;
    }

    public void setExpiresTime(String in) {
        expiresTime = in;
    }

    public void setDomain(String in) {
        domain = in;
    }

    public void setFmcService(String in) {
        fmcService = in;
    }

    /**
     * The three setters below store values that only their getters return.
     */
    public void setCodecView(String in) {
        codecView = in;
    }

    public void setFmcInfoView(String in) {
        fmcInfoView = in;
    }

    public void setVideoCallType(String in) {
        videoCallType = in;
    }
}
