/*
 * Builds the jabber:iq:login query and holds many string settings that are read and written
 * through setters and getters. toXml escapes a fixed subset of fields into elements in a fixed
 * order and inserts a literal resource of Android. It also writes a long run of empty elements
 * that never take a field's value, even where a field of the matching name exists, such as
 * fileStore or loginResult. Every field starts as an empty string except noFlag and yesFlag, which
 * start as N and Y.
 */
package app.xmpp.query;

public class LoginQuery extends IQ {
    String loginToken = "";
    String password = "";
    String digest = "";
    String osType = "";
    String appVersion = "";
    String appUrl = "";
    String fileUpload = "";
    String imageUpload = "";
    String noteCount = "";
    String talkCount = "";
    String noticeCount = "";
    String telCount = "";
    String exchange = "";
    String videoCall = "";
    String videoConference = "";
    String fmcUse = "";
    String fmsUse = "";
    String vpn = "";
    String vpnIp = "";
    String inboundCall = "";
    String videoCallNumber = "";
    String monitoringValid = "";
    String monitoringNumber = "";
    String fileStore = "";
    String fmcMulti = "";
    String notRecvViewChat = "";
    String notRecvViewNote = "";
    String notViewChatLink = "";
    String notViewNoteLink = "";
    String noteLink = "";
    String transferFmc = "";
    String presenceDisplay = "";
    String videoCodec = "";
    String audioCodec = "";
    String noteDeleteDate = "";
    String appAllCheck = "";
    /**
     * noFlag has a getter but no setter, so it stays N; yesFlag can be replaced through
     * setYesFlag. toXml writes neither of them.
     */
    String noFlag = "N";
    String yesFlag = "Y";
    String loginResult = "";
    String loginExtra = "";
    String hash = "";
    String funLock = "";
    String funDrm = "";
    String funCallPickUp = "";
    String funCallRecord = "";
    String funBlf = "";
    String funPtt = "";
    String funNative = "";
    String funRssi = "";
    /**
     * deviceExtra and languageExtra, like loginExtra, have accessors but no element in the query.
     */
    String deviceExtra = "";
    String manufacturer = "";
    String model = "";
    String osVersion = "";
    String macAddress = "";
    String operator = "";
    String phoneNumber = "";
    String language = "";
    String languageExtra = "";
    String cdmaUse = "";
    String mnuTypeVersion = "";
    String funQuality = "";
    String commonWebUrl = "";

    /**
     * Returns whatever setLoginResult stored; toXml always sends the LoginResult element empty
     * instead.
     */
    public String getLoginResult() {
        return loginResult;
    }

    /**
     * Stored for getPresenceDisplay; the PresenceDisplay element in the query is always empty.
     */
    public void setPresenceDisplay(String in) {
        presenceDisplay = in;
    }

    public String getLoginExtra() {
        return loginExtra;
    }

    /**
     * videoCodec and audioCodec are kept for their getters, and toXml writes videoCodec and
     * audioCodec elements with no content.
     */
    public void setVideoCodec(String in) {
        videoCodec = in;
    }

    /**
     * The Fun getters return the raw strings, while toXml sends the same values escaped; for
     * example, a&b is read back as a&b but sent as a&amp;b.
     */
    public String getFunLock() {
        return funLock;
    }

    public void setAudioCodec(String in) {
        audioCodec = in;
    }

    public String getFunDrm() {
        return funDrm;
    }

    /**
     * Stored for getNoteDeleteDate; the NoteDeleteDate element in the output stays empty.
     */
    public void setNoteDeleteDate(String in) {
        noteDeleteDate = in;
    }

    public String getFunCallPickUp() {
        return funCallPickUp;
    }

    public void setAppAllCheck(String in) {
        appAllCheck = in;
    }

    public String getFunCallRecord() {
        return funCallRecord;
    }

    public void setYesFlag(String in) {
        yesFlag = in;
    }

    public String getFunBlf() {
        return funBlf;
    }

    /**
     * setLoginResult and setLoginExtra fill values that callers later read through getLoginResult
     * and getLoginExtra.
     */
    public void setLoginResult(String in) {
        loginResult = in;
    }

    public String getFunPtt() {
        return funPtt;
    }

    public void setLoginExtra(String in) {
        loginExtra = in;
    }

    public String getFunNative() {
        return funNative;
    }

    public void setHash(String in) {
        hash = in;
    }

    public String getFunRssi() {
        return funRssi;
    }

    public void setFunLock(String in) {
        funLock = in;
    }

    public String getDeviceExtra() {
        return deviceExtra;
    }

    public void setFunDrm(String in) {
        funDrm = in;
    }

    public String getLanguageExtra() {
        return languageExtra;
    }

    public void setFunCallPickUp(String in) {
        funCallPickUp = in;
    }

    public void setFunCallRecord(String in) {
        funCallRecord = in;
    }

    public void setFunBlf(String in) {
        funBlf = in;
    }

    public void setFunPtt(String in) {
        funPtt = in;
    }

    public void setFunNative(String in) {
        funNative = in;
    }

    public void setFunRssi(String in) {
        funRssi = in;
    }

    public void setDeviceExtra(String in) {
        deviceExtra = in;
    }

    public void setManufacturer(String in) {
        manufacturer = in;
    }

    public void setModel(String in) {
        model = in;
    }

    public void setOsVersion(String in) {
        osVersion = in;
    }

    public void setMacAddress(String in) {
        macAddress = in;
    }

    public void setOperator(String in) {
        operator = in;
    }

    public void setPhoneNumber(String in) {
        phoneNumber = in;
    }

    public void setLanguage(String in) {
        language = in;
    }

    public void setLanguageExtra(String in) {
        languageExtra = in;
    }

    @Override
    public String toXml() {
        // Each local shadows the field of the same name and holds the escaped value inside its
        // tag. Tags mix cases, for example logintoken, Exchange and FunDRM; XML names are
        // case-sensitive, so changing the case changes the element name.
        String loginToken = "<logintoken>" + encodeXml(this.loginToken) + "</logintoken>";
        // The password is escaped like every other value, so a password containing & or < is still
        // sent intact as one text node.
        String password = "<password>" + encodeXml(this.password) + "</password>";
        String digest = "<digest>" + encodeXml(this.digest) + "</digest>";
        String osType = "<ostype>" + encodeXml(this.osType) + "</ostype>";
        String appVersion = "<appversion>" + encodeXml(this.appVersion) + "</appversion>";
        String appUrl = "<appurl>" + encodeXml(this.appUrl) + "</appurl>";
        String fileUpload = "<fileupload>" + encodeXml(this.fileUpload) + "</fileupload>";
        String imageUpload = "<imageupload>" + encodeXml(this.imageUpload) + "</imageupload>";
        String noteCount = "<notecount>" + encodeXml(this.noteCount) + "</notecount>";
        String talkCount = "<talkcount>" + encodeXml(this.talkCount) + "</talkcount>";
        String noticeCount = "<noticecount>" + encodeXml(this.noticeCount) + "</noticecount>";
        String telCount = "<telcount>" + encodeXml(this.telCount) + "</telcount>";
        String exchange = "<Exchange>" + encodeXml(this.exchange) + "</Exchange>";
        String videoCall = "<VideoCall>" + encodeXml(this.videoCall) + "</VideoCall>";
        String videoConference = "<VideoConference>" + encodeXml(this.videoConference) + "</VideoConference>";
        String fmcUse = "<FmcUse>" + encodeXml(this.fmcUse) + "</FmcUse>";
        String fmsUse = "<FmsUse>" + encodeXml(this.fmsUse) + "</FmsUse>";
        // hash and the Fun locals appear after the block of empty elements in the output; their
        // position comes from the return expression, not from the order in which they are declared
        // here.
        String hash = "<hash>" + encodeXml(this.hash) + "</hash>";
        String funLock = "<FunLock>" + encodeXml(this.funLock) + "</FunLock>";
        String funDrm = "<FunDRM>" + encodeXml(this.funDrm) + "</FunDRM>";
        String funCallPickUp = "<FunCallPickUP>" + encodeXml(this.funCallPickUp) + "</FunCallPickUP>";
        String funCallRecord = "<FunCallRecord>" + encodeXml(this.funCallRecord) + "</FunCallRecord>";
        String funBlf = "<FunBLF>" + encodeXml(this.funBlf) + "</FunBLF>";
        String funPtt = "<FunPTT>" + encodeXml(this.funPtt) + "</FunPTT>";
        String funNative = "<FunNative>" + encodeXml(this.funNative) + "</FunNative>";
        String funRssi = "<FunRSSI>" + encodeXml(this.funRssi) + "</FunRSSI>";
        String manufacturer = "<manufacturer>" + encodeXml(this.manufacturer) + "</manufacturer>";
        String model = "<model>" + encodeXml(this.model) + "</model>";
        String osVersion = "<osversion>" + encodeXml(this.osVersion) + "</osversion>";
        String macAddress = "<macaddress>" + encodeXml(this.macAddress) + "</macaddress>";
        String operator = "<operator>" + encodeXml(this.operator) + "</operator>";
        String phoneNumber = "<phonenumber>" + encodeXml(this.phoneNumber) + "</phonenumber>";
        String language = "<language>" + encodeXml(this.language) + "</language>";

        // The output order is: the 17 escaped values from loginToken to fmsUse, the literal
        // resource, 22 literal empty elements, then hash, the eight Fun values, and the seven
        // device values ending with language.
        return "<query xmlns='jabber:iq:login'>" + loginToken + password + digest +
                osType + appVersion + appUrl + fileUpload + imageUpload +
                noteCount + talkCount + noticeCount + telCount + exchange +
                videoCall + videoConference + fmcUse + fmsUse +
                "<resource>Android</resource>" +
                "<Vpn/>" +
                "<VpnIP/>" +
                "<InboundCall/>" +
                "<VideoCallNumber/>" +
                "<MonitoringValid/>" +
                "<MonitoringNumber/>" +
                "<FileStore/>" +
                "<FmcMulti/>" +
                "<NotRecvViewChat/>" +
                "<NotRecvViewNote/>" +
                "<NotViewChatLink/>" +
                "<NotViewNoteLink/>" +
                "<NoteLink/>" +
                "<TransferFmc/>" +
                "<PresenceDisplay/>" +
                "<videoCodec/>" +
                "<audioCodec/>" +
                "<NoteDeleteDate/>" +
                "<appAllCheck/>" +
                "<CDMAUse/>" +
                "<MnuVersion/>" +
                "<LoginResult/>" +
                hash + funLock + funDrm + funCallPickUp + funCallRecord + funBlf + funPtt + funNative + funRssi +
                manufacturer + model + osVersion + macAddress + operator + phoneNumber + language + "</query>";
    }

    /**
     * Escapes the five XML special characters, so a'b becomes a&apos;b. A null field returns null,
     * which the caller's concatenation writes as the text null.
     */
    private static String encodeXml(String in) {
        if (in == null) {
            return null;
        }
        // The builder is sized to the input and grows as escapes add characters; for example,
        // &apos; takes six characters in place of one.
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

    public void setLoginToken(String in) {
        loginToken = in;
    }

    public String getAppVersion() {
        return appVersion;
    }

    /**
     * Stores the raw password; escaping happens only when toXml builds the query, so the field
     * itself is never changed.
     */
    public void setPassword(String in) {
        password = in;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setOsType(String in) {
        osType = in;
    }

    public String getFileUpload() {
        return fileUpload;
    }

    public void setAppVersion(String in) {
        appVersion = in;
    }

    public String getImageUpload() {
        return imageUpload;
    }

    public void setAppUrl(String in) {
        appUrl = in;
    }

    public String getNoteCount() {
        return noteCount;
    }

    public void setFileUpload(String in) {
        fileUpload = in;
    }

    public String getTalkCount() {
        return talkCount;
    }

    public void setImageUpload(String in) {
        imageUpload = in;
    }

    public String getNoticeCount() {
        return noticeCount;
    }

    public void setNoteCount(String in) {
        noteCount = in;
    }

    public String getTelCount() {
        return telCount;
    }

    public void setTalkCount(String in) {
        talkCount = in;
    }

    public String getVideoCall() {
        return videoCall;
    }

    public void setNoticeCount(String in) {
        noticeCount = in;
    }

    public String getFmcUse() {
        return fmcUse;
    }

    public void setTelCount(String in) {
        telCount = in;
    }

    public String getFmsUse() {
        return fmsUse;
    }

    public void setExchange(String in) {
        exchange = in;
    }

    /**
     * Returns the value from setMonitoringNumber; the MonitoringNumber element that toXml writes
     * stays empty.
     */
    public String getMonitoringNumber() {
        return monitoringNumber;
    }

    public void setVideoCall(String in) {
        videoCall = in;
    }

    /**
     * Returns the stored fileStore; the FileStore element in the login query is written empty
     * whatever is stored.
     */
    public String getFileStore() {
        return fileStore;
    }

    public void setVideoConference(String in) {
        videoConference = in;
    }

    public String getNotRecvViewNote() {
        return notRecvViewNote;
    }

    public void setFmcUse(String in) {
        fmcUse = in;
    }

    public String getNotViewChatLink() {
        return notViewChatLink;
    }

    public void setFmsUse(String in) {
        fmsUse = in;
    }

    public String getNotViewNoteLink() {
        return notViewNoteLink;
    }

    public void setMonitoringValid(String in) {
        monitoringValid = in;
    }

    public String getNoteLink() {
        return noteLink;
    }

    public void setMonitoringNumber(String in) {
        monitoringNumber = in;
    }

    public String getTransferFmc() {
        return transferFmc;
    }

    public void setFileStore(String in) {
        fileStore = in;
    }

    public String getPresenceDisplay() {
        return presenceDisplay;
    }

    public void setFmcMulti(String in) {
        fmcMulti = in;
    }

    public String getVideoCodec() {
        return videoCodec;
    }

    public void setNotRecvViewChat(String in) {
        notRecvViewChat = in;
    }

    public String getAudioCodec() {
        return audioCodec;
    }

    public void setNotRecvViewNote(String in) {
        notRecvViewNote = in;
    }

    public String getNoteDeleteDate() {
        return noteDeleteDate;
    }

    public void setNotViewChatLink(String in) {
        notViewChatLink = in;
    }

    public String getAppAllCheck() {
        return appAllCheck;
    }

    public void setNotViewNoteLink(String in) {
        notViewNoteLink = in;
    }

    /**
     * Always returns N, because no method assigns noFlag.
     */
    public String getNoFlag() {
        return noFlag;
    }

    public void setNoteLink(String in) {
        noteLink = in;
    }

    /**
     * Returns Y until setYesFlag replaces it.
     */
    public String getYesFlag() {
        return yesFlag;
    }

    public void setTransferFmc(String in) {
        transferFmc = in;
    }

    public String getVideoCallNumber() {
        return videoCallNumber;
    }

    public void setVideoCallNumber(String in) {
        videoCallNumber = in;
    }

    /**
     * Returns the stored cdmaUse; the CDMAUse element is written empty.
     */
    public String getCdmaUse() {
        return cdmaUse;
    }

    public void setCdmaUse(String in) {
        cdmaUse = in;
    }

    /**
     * The field is mnuTypeVersion, while toXml writes an empty MnuVersion element that does not
     * read it.
     */
    public String getMnuTypeVersion() {
        return mnuTypeVersion;
    }

    public void setMnuTypeVersion(String in) {
        mnuTypeVersion = in;
    }

    public String getFunQuality() {
        return funQuality;
    }

    public void setFunQuality(String in) {
        funQuality = in;
    }

    /**
     * commonWebUrl, like funQuality, has accessors but no element in the query.
     */
    public String getCommonWebUrl() {
        return commonWebUrl;
    }

    public void setCommonWebUrl(String in) {
        commonWebUrl = in;
    }

    /**
     * digest has a setter but no getter; its value is sent, escaped, as the third element.
     */
    public void setDigest(String in) {
        digest = in;
    }
}
