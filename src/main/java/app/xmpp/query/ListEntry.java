/*
 * Immutable holder for one directory entry: 29 strings stored as passed, with no parsing, so null
 * stays null. Positions matter more than names here, since every parameter is a String and the
 * getter names are not the attribute names.
 */
package app.xmpp.query;

/**
 * One item of a jabber:iq:orglist reply. The constructor takes the 29 attributes in wire order (jid name UaSetting imageLink DepartName PositionName UcMessage mobilePublic1 mobilePublic2 mobilePrivate1 mobilePrivate2 homeNumber officePublic officePrivate officeFax g1 g2 etc1 etc2 etc3 email fulldepart job rank DepartCode presence imageLinkOrg fmcpresence mobilenumberview); each getter returns the attribute at its position under the name its callers use.
 */
public class ListEntry {
    /**
     * id holds jid, name holds name, type holds UaSetting, position holds imageLink, groupName
     * holds DepartName, company holds PositionName, and phone holds UcMessage.
     */
    private final String id;
    private final String name;
    private final String type;
    private final String position;
    private final String groupName;
    private final String company;
    private final String phone;
    /**
     * mobile holds mobilePublic1, email holds mobilePublic2, extension holds mobilePrivate1, fax
     * holds mobilePrivate2, nickname holds homeNumber, duty holds officePublic, rank holds
     * officePrivate, and photoPath holds officeFax.
     */
    private final String mobile;
    private final String email;
    private final String extension;
    private final String fax;
    private final String nickname;
    private final String duty;
    private final String rank;
    private final String photoPath;
    /**
     * employeeNumber holds g1, statusMessage holds g2, address holds etc1, homePhone holds etc2,
     * birthday holds etc3, location holds email, jobTitle holds fulldepart, and companyPhone holds
     * job.
     */
    private final String employeeNumber;
    private final String statusMessage;
    private final String address;
    private final String homePhone;
    private final String birthday;
    private final String location;
    private final String jobTitle;
    private final String companyPhone;
    /**
     * displayOrder holds rank, groupCode holds DepartCode, loginState holds presence, deviceType
     * holds imageLinkOrg, presence holds fmcpresence, and groupPath holds mobilenumberview.
     */
    private final String displayOrder;
    private final String groupCode;
    private final String loginState;
    private final String deviceType;
    private final String presence;
    private final String groupPath;

    /**
     * Swapping two arguments compiles unnoticed, because all are String; adding an attribute means
     * inserting a parameter at its wire position and shifting every later field.
     */
    public ListEntry(String id, String name, String type, String position, String groupName, String company, String phone, String mobile, String email, String extension, String fax, String nickname, String duty, String rank, String photoPath, String employeeNumber, String statusMessage, String address, String homePhone, String birthday, String location, String jobTitle, String companyPhone, String displayOrder, String groupCode, String loginState, String deviceType, String presence, String groupPath) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.position = position;
        this.groupName = groupName;
        this.company = company;
        this.phone = phone;
        this.mobile = mobile;
        this.email = email;
        this.extension = extension;
        this.fax = fax;
        this.nickname = nickname;
        this.duty = duty;
        this.rank = rank;
        this.photoPath = photoPath;
        this.employeeNumber = employeeNumber;
        this.statusMessage = statusMessage;
        this.address = address;
        this.homePhone = homePhone;
        this.birthday = birthday;
        this.location = location;
        this.jobTitle = jobTitle;
        this.companyPhone = companyPhone;
        this.displayOrder = displayOrder;
        this.groupCode = groupCode;
        this.loginState = loginState;
        this.deviceType = deviceType;
        this.presence = presence;
        this.groupPath = groupPath;

    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getPosition() {
        return position;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getCompany() {
        return company;
    }

    public String getPhone() {
        return phone;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Returns the ninth attribute, mobilePublic2; the email attribute is returned by getLocation.
     */
    public String getEmail() {
        return email;
    }

    public String getExtension() {
        return extension;
    }

    public String getFax() {
        return fax;
    }

    public String getNickname() {
        return nickname;
    }

    public String getDuty() {
        return duty;
    }

    public String getRank() {
        return rank;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public String getEmployeeNumber() {
        return employeeNumber;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public String getAddress() {
        return address;
    }

    public String getHomePhone() {
        return homePhone;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getLocation() {
        return location;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public String getCompanyPhone() {
        return companyPhone;
    }

    public String getDisplayOrder() {
        return displayOrder;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public String getLoginState() {
        return loginState;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getPresence() {
        return presence;
    }

    public String getGroupPath() {
        return groupPath;
    }

}
