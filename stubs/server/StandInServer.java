/*
 * Stand-in for the company's server, which cannot be had here: the provisioning web service
 * (POST http://<provisioning address>/ServerLink/), the upload/download web service and the XMPP
 * server with the app's own jabber:iq:* namespaces. Plain Java (JDK only), loopback only, state in
 * memory, seeded from stubs/server/standin-data.properties (company, users, organisation tree).
 *
 * Start: java server.StandInServer [dataFile] [--xmpp PORT] [--http PORT]   (0 / absent = free port)
 *        or -Dstandin.data=... -Dstandin.xmppPort=... -Dstandin.httpPort=...
 * Tests: StandInServer s = StandInServer.start();  (or start(dataFile), start(dataFile, xmpp, http))
 *        s.xmppPort(), s.standbyPort(), s.httpPort(), s.provisioningAddress() ("127.0.0.1:<http port>"),
 *        s.stopActive() (the active XMPP port fails, the standby goes on), s.drop(id), s.endSession(id), s.stop().
 *
 * HTTP (127.0.0.1:httpPort)
 *   POST /ServerLink/   body <service><authority><CompanyCode>c</CompanyCode>… → <?xml…><service>
 *        <resultcode>1</resultcode><serverinfo 31 positional attrs (2/3 = XMPP 127.0.0.1/port, 4/5 = standby,
 *        7 = auth type, 18 = company name …)/><tabinfo default langs/><tabitem type title icon title>
 *        <item tag title/>…</tabitem>…</service>; unknown code → <resultcode>0</resultcode>.
 *   POST /fileupload/   multipart part "uploadfile" → "#UPLOAD:success:" + download URL + CRLF
 *   POST /imageupload/  same, reply "#UPLOAD:success:url=<URL>?token=<t>", sets the profile image
 *        of the user named by the file name (<id>.jpg); bad form → "#UPLOAD:fail...\r\n".
 *   GET  /files/<n>/<name>  the stored bytes.
 *   GET  /service/note/?note=Y&token=t  page of the user's notices (login NoteLink + this path).
 *   POST /UserSyncService/  <service><servicename>UserInfo</servicename><authority><authcode>token</authcode>
 *        <mobilestatus>Y|N|</mobilestatus>… → sets (Y/N) the user's mobile-number visibility (cid/roster
 *        mobilenumberview) → <resultcode>1</resultcode><useservice mobilestatus='Y|N'/>; unknown token → 0.
 *   GET  /service/notrecv/?note=<memo date>&token=t  page naming who has not yet received the memo
 *        (login NotViewNoteLink, [%roomidx%] = the memo's date).
 * XMPP (127.0.0.1:xmppPort): <stream:stream> → header (from=domain, id) + <stream:features> (iq-auth).
 *   Every reply echoes the request id; failures are type='error' + the query + <error code type>
 *   (401 auth not-authorized, 404 cancel item-not-found); unknown get/set → 501 feature-not-implemented.
 *   jabber:iq:auth       get username → username/password/digest/resource; set username+password
 *                        (or AuthToken = login token) → empty result, binds the connection.
 *   jabber:iq:pinauth    id pincheck1: username+password (or telephone) → username,telephone;
 *                        id pincheck2: username(+telephone)+pin = device PIN → username,pin.
 *   jabber:iq:setupauth  username(id/userid)+password → LoginToken (the user's token).
 *   jabber:iq:getdigest  logintoken → digest (per connection), oky (the key last given to the token), ky (new key), kve.
 *   jabber:iq:login      logintoken (token or id) + password [+ digest] → all LoginQuery fields,
 *                        LoginResult "id,name,token" (MainActivity 136), upload URLs, CommonWebUrl, notecount (memos) talkcount
 *                        (chat) noticecount (notices) unread; failure LoginResult 0 + error, also for a user
 *                        whose device reported the app lock. A user who signs in while offline goes online
 *                        ("0"), told to the others as jabber:iq:broadcast.
 *   Before auth/login only auth, pinauth, setupauth, getdigest, orglist, provision, ping and
 *   disconnect are answered; the others get 401.
 *   jabber:iq:roster     get [ver] → items (30 profile attrs, subscription both, <group>s) + ver,
 *                        empty result when ver unchanged; set item/remove → result + push to owner.
 *   jabber:iq:orglist    item name/type/from[/count]: listhead = sub-departments of name (code or
 *                        name, "" = top); list/listcode = sub-departments + members of name;
 *                        total = <total>n</total> + departments/users matching name, 20 from count.
 *   jabber:iq:cid        item username → item with the 14 profile attrs.
 *   jabber:iq:chatstart  username "jid:name;…" → idx = new room (members + sender), username.
 *   jabber:iq:notechat   message → stored (date = 13-digit key), result with idx/date/count, push
 *                        (set) to online members, others get it with notechatlist; type invite adds
 *                        members, type out removes the sender. group (here and in notechatlist) = the
 *                        members but the receiver.
 *   jabber:iq:notechatlist → item idx group batchCount(unread) NotRecvCount(unread: the app acks them) LastChat
 *                        LastDate RoomAlias ChatType(0 pair,1 group), then pushes undelivered
 *                        notechat and noteform stanzas.
 *   jabber:iq:notechatnotrecv idx, date (keys, separated or run together) → marks them read by the
 *                        sender, reply idx, date "key:n,…" (n = members not read), ClientDate;
 *                        the same pushed to the other online members.
 *   jabber:iq:notechat1  idx, cnt → all of the room read by the sender; reply idx, cnt 0; badge push.
 *   jabber:iq:roomalias  idx, Alias → kept, result + push to the other online members.
 *   jabber:iq:badgedisplay push notecount (unread chat) noticecount (unread memos and notices).
 *   jabber:iq:noteform / noteform2  memo → stored, result (date = key, seconds.millis), push to recipients
 *                        (a future ReserveDate, epoch ms, holds the push until then)
 *                        (jid/name = sender, fileitem for uploaded attachments); Notice Y and no
 *                        recipients = everybody.  noteform1 username (memo key) → marked read,
 *                        reply username "jid:name;…" of readers, pushed to the memo's sender.
 *   jabber:iq:notelist   → item writedate title content for notices.  notefile → hostname (base URL).
 *   jabber:iq:filelist   → item SendRecv FileType FileDate(s) URL FileSize FileName Name for the
 *                        uploads the user sent or received in chats and memos.
 *   jabber:iq:cfxpresence presence / jabber:iq:broadcast jid presence fmcpresence → kept, echoed,
 *                        pushed as jabber:iq:broadcast to every other online user.
 *   jabber:iq:fmcinfo/fmcinit/fmcregi/fmcversion/pushinfo/config/applock/version/provision: the
 *                        user's settings (seeded from the data file), non-empty values sent are kept.
 *   jabber:iq:disconnect → result, stream closed.  urn:xmpp:ping, bind, session → result.
 *   <presence>: to → routed; without to → kept and broadcast (initial one gets the others');
 *   <message to> → routed.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

public final class StandInServer {

    static final String DEFAULT_DATA = "stubs/server/standin-data.properties";
    static final String LOOPBACK = "127.0.0.1";
    static final String[] ORG_ATTRS = {"jid", "name", "UaSetting", "imageLink", "DepartName", "PositionName",
            "UcMessage", "mobilePublic1", "mobilePublic2", "mobilePrivate1", "mobilePrivate2", "homeNumber",
            "officePublic", "officePrivate", "officeFax", "g1", "g2", "etc1", "etc2", "etc3", "email", "fulldepart",
            "job", "rank", "DepartCode", "presence", "imageLinkOrg", "fmcpresence", "mobilenumberview"};
    static final String[] ROSTER_ATTRS = {"jid", "name", "UaSetting", "imageLink", "DepartName", "PositionName",
            "UcMessage", "mobilePublic1", "mobilePublic2", "mobilePrivate1", "mobilePrivate2", "homeNumber",
            "officePublic", "officePrivate", "officeFax", "g1", "g2", "etc1", "etc2", "etc3", "email", "fulldepart",
            "job", "rank", "Regi", "CallState", "presence", "imageLinkOrg", "fmcpresence", "mobilenumberview"};
    static final String[] CID_ATTRS = {"jid", "name", "DepartName", "PositionName", "imageLink", "fulldepart",
            "mobilePublic1", "officePublic", "officePrivate", "email", "job", "rank", "imageLinkOrg", "mobilenumberview"};
    static final String[] FMC_FIELDS = {"username", "telephone", "DeviceType", "fmcNumber", "fmcID", "fmcPWD",
            "RecordType", "ProxyIp", "ProxyPort", "FMCserverIp", "FMCserverPort", "IsSRTP", "IsTCP", "IsLocalSRTP",
            "IsLocalTCP", "AccessCode", "iPhoneAccessCode", "AndroidAccessCode", "ExpiresTime", "domain", "AccessCount",
            "FileStore", "fmcService", "codecview", "stunIP", "stunPort", "ice", "fmcinfoview", "videocalltype",
            "FunCallPickUP", "FunCallRecord", "Prefix"};
    static final String[] NOTEFORM_FIELDS = {"subject", "jid", "name", "Notice", "attribute", "content", "date",
            "image", "record", "video", "ReserveDate", "ChangeReserveDate"};

    final Properties data = new Properties();
    final String companyCode, domain;
    final Map<String, Map<String, String>> users = new TreeMap<>();
    final Map<String, String[]> depts = new LinkedHashMap<>();          // code -> {name, parent, order}
    final Map<String, Map<String, Set<String>>> rosters = new TreeMap<>(); // owner -> contact -> groups
    final Map<String, Map<String, String>> rosterNames = new TreeMap<>();
    final Map<String, Room> rooms = new LinkedHashMap<>();
    final List<Memo> memos = new ArrayList<>();
    final Map<String, Upload> uploads = new LinkedHashMap<>();
    final List<Session> sessions = new CopyOnWriteArrayList<>();
    final SecureRandom random = new SecureRandom();
    /** login token -> the storage key (ky) last given to it by getdigest. */
    final Map<String, String> keys = new java.util.concurrent.ConcurrentHashMap<>();
    long lastKey;
    int nextRoom = 1, nextUpload = 1, nextPush = 1;
    ServerSocket xmpp;
    /** The standby XMPP server (ServerLink standbyport): the same server on a second port. */
    ServerSocket standby;
    HttpServer http;
    volatile boolean running = true;

    static final class Room {
        String idx, alias = "";
        final Set<String> members = new LinkedHashSet<>();
        final List<Msg> msgs = new ArrayList<>();
    }

    static final class Msg {
        String key, from, label, type, content, reply, clientDate;
        Upload file;
        final Set<String> unread = new LinkedHashSet<>(), undelivered = new LinkedHashSet<>();
    }

    static final class Memo {
        String key, from, ns;
        long due; // ReserveDate: not delivered before
        final Map<String, String> f = new LinkedHashMap<>();
        final Set<String> to = new LinkedHashSet<>(), readers = new LinkedHashSet<>(), undelivered = new LinkedHashSet<>();
        final List<Upload> files = new ArrayList<>();
    }

    static final class Upload {
        String name, url;
        byte[] bytes;
        long time;
    }

    // ------------------------------------------------------------------ start / stop

    public static StandInServer start() throws IOException {
        return start(System.getProperty("standin.data"));
    }

    public static StandInServer start(String dataFile) throws IOException {
        return start(dataFile, Integer.getInteger("standin.xmppPort", 0), Integer.getInteger("standin.httpPort", 0));
    }

    public static StandInServer start(String dataFile, int xmppPort, int httpPort) throws IOException {
        StandInServer s = new StandInServer(load(dataFile));
        s.listen(xmppPort, httpPort);
        return s;
    }

    public int xmppPort() {
        return xmpp.getLocalPort();
    }

    public int standbyPort() {
        return standby.getLocalPort();
    }

    /** The active XMPP server fails: its port closes and its connections drop; the standby goes on. */
    public void stopActive() {
        try {
            xmpp.close();
        } catch (IOException e) {
            // already closed
        }
        for (Session s : sessions) {
            if (s.socket.getLocalPort() == xmppPort()) {
                s.close();
            }
        }
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    /** What the app puts between "http://" and "/ServerLink/" (its provisioning address). */
    public String provisioningAddress() {
        return LOOPBACK + ":" + httpPort();
    }

    public String companyCode() {
        return companyCode;
    }

    public String domain() {
        return domain;
    }

    public void stop() {
        running = false;
        try {
            xmpp.close();
            standby.close();
        } catch (IOException e) {
            // already closed
        }
        for (Session s : sessions) {
            s.close();
        }
        http.stop(0);
    }

    /** Ends the user's sessions from the server's side (jabber:iq:disconnect pushed), as when the device is deregistered. */
    public void endSession(String id) {
        push(id, "<query xmlns='jabber:iq:disconnect'/>", null);
    }

    /** Closes the user's connections from the server's side, as a dropped network does. */
    public void drop(String id) {
        for (Session s : sessions) {
            if (id.equals(s.user)) {
                s.close();
            }
        }
    }

    public static void main(String[] args) throws IOException {
        String file = System.getProperty("standin.data");
        int xp = Integer.getInteger("standin.xmppPort", 0), hp = Integer.getInteger("standin.httpPort", 0);
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--xmpp")) {
                xp = Integer.parseInt(args[++i]);
            } else if (args[i].equals("--http")) {
                hp = Integer.parseInt(args[++i]);
            } else {
                file = args[i];
            }
        }
        StandInServer s = start(file, xp, hp);
        System.out.println("StandInServer company=" + s.companyCode + " domain=" + s.domain + " xmppPort=" + s.xmppPort()
                + " httpPort=" + s.httpPort() + " provisioning=" + s.provisioningAddress());
        try {
            Thread.currentThread().join(); // runs until the process is ended
        } catch (InterruptedException e) {
            s.stop();
        }
    }

    static Properties load(String dataFile) throws IOException {
        Properties p = new Properties();
        InputStream in = null;
        if (dataFile != null) {
            in = new FileInputStream(dataFile);
        } else if (new File(DEFAULT_DATA).exists()) {
            in = new FileInputStream(DEFAULT_DATA);
        } else {
            in = StandInServer.class.getResourceAsStream("standin-data.properties");
        }
        if (in == null) {
            throw new IOException("no data file: give a path or run from the project directory");
        }
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            p.load(r);
        }
        return p;
    }

    StandInServer(Properties p) {
        data.putAll(p);
        companyCode = p.getProperty("company.code", "");
        domain = p.getProperty("domain", "localhost.localdomain");
        for (String k : p.stringPropertyNames()) {
            String[] parts = k.split("\\.", 3);
            if (parts.length == 3 && parts[0].equals("user")) {
                users.computeIfAbsent(parts[1], x -> new TreeMap<>()).put(parts[2], p.getProperty(k).trim());
            } else if (parts.length == 3 && parts[0].equals("dept")) {
                String[] d = depts.computeIfAbsent(parts[1], x -> new String[] {"", "", "0"});
                d[parts[2].equals("name") ? 0 : parts[2].equals("parent") ? 1 : 2] = p.getProperty(k).trim();
            }
        }
        String off = p.getProperty("presence.offline", "5");
        for (Map.Entry<String, Map<String, String>> u : users.entrySet()) {
            u.getValue().put("presence", off);
            Map<String, Set<String>> roster = new TreeMap<>();
            for (String item : u.getValue().getOrDefault("roster", "").split(",")) {
                String[] cg = item.split(":", 2);
                if (cg[0].trim().length() > 0) {
                    roster.computeIfAbsent(cg[0].trim(), x -> new LinkedHashSet<>());
                    if (cg.length > 1 && cg[1].trim().length() > 0) {
                        roster.get(cg[0].trim()).add(cg[1].trim());
                    }
                }
            }
            rosters.put(u.getKey(), roster);
            rosterNames.put(u.getKey(), new TreeMap<>());
        }
    }

    void listen(int xmppPort, int httpPort) throws IOException {
        InetAddress lo = InetAddress.getByName(LOOPBACK);
        xmpp = new ServerSocket(xmppPort, 50, lo);
        http = HttpServer.create(new InetSocketAddress(lo, httpPort), 0);
        http.createContext("/ServerLink/", this::serverLink);
        http.createContext("/fileupload/", x -> upload(x, false));
        http.createContext("/imageupload/", x -> upload(x, true));
        http.createContext("/files/", this::download);
        http.createContext("/service/note/", this::noticePage);
        http.createContext("/service/notrecv/", this::notReceivedPage);
        http.createContext("/UserSyncService/", this::userSync);
        http.setExecutor(Executors.newCachedThreadPool(r -> daemon(r, "standin-http")));
        http.start();
        daemon(() -> acceptLoop(xmpp), "standin-xmpp-accept").start();
        standby = new ServerSocket(0, 50, lo);
        daemon(() -> acceptLoop(standby), "standin-xmpp-standby-accept").start();
        Upload bg = store("login-background.png", loginImage());
        data.setProperty("loginimage", bg.url);
    }

    static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    void acceptLoop(ServerSocket socket) {
        while (running && !socket.isClosed()) {
            try {
                Session s = new Session(socket.accept());
                sessions.add(s);
                daemon(s::run, "standin-xmpp-" + s.streamId).start();
            } catch (IOException e) {
                if (!running) {
                    return;
                }
            }
        }
    }

    String baseUrl() {
        return "http://" + LOOPBACK + ":" + httpPort() + "/";
    }

    String d(String key, String def) {
        return data.getProperty(key, def);
    }

    // ------------------------------------------------------------------ HTTP

    void serverLink(HttpExchange x) throws IOException {
        String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String code = tag(body, "CompanyCode");
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n<service>\r\n");
        if (!code.equalsIgnoreCase(companyCode) || code.length() == 0) {
            out.append("<resultcode>0</resultcode>\r\n<resultmessage>unknown company code</resultmessage>\r\n");
        } else {
            out.append("<resultcode>1</resultcode>\r\n<serverinfo");
            String[][] info = {{"version", d("appversion", "")}, {"loginimage", d("loginimage", "")},
                {"serverip", LOOPBACK}, {"serverport", "" + xmppPort()}, {"standbyip", LOOPBACK},
                {"standbyport", "" + standbyPort()}, {"ssl", "N"}, {"authtype", d("authtype", "1")},
                {"fmcuse", d("fmcuse", "N")}, {"fmsuse", d("fmsuse", "N")}, {"defaultdepart", d("defaultdepart", "")},
                {"c2dmaccount", d("c2dmaccount", "")}, {"domain", domain}, {"videocall", d("videocall", "N")},
                {"companycode", companyCode}, {"loginimage2", d("loginimage", "")}, {"fileurl", baseUrl() + "files/"},
                {"weburl", baseUrl()}, {"companyname", d("company.name", "")}, {"vpn", d("vpn", "N")},
                {"vpnurl", d("vpnurl", "")}, {"vpnupdateurl", d("vpnupdateurl", "")},
                {"mnutypeversion", d("mnutypeversion", "1")}, {"applock", d("applock", "N")}, {"lock", d("lock", "0")},
                {"fmcversion", d("fmcversion", "")}, {"funnative", d("funnative", "N")},
                {"noticeperiod", d("noticeperiod", "0")}, {"noticerepeat", d("noticerepeat", "0")},
                {"nwebtitle", d("nwebtitle", "")}, {"nweburl", d("nweburl", "")}};
            for (String[] a : info) {
                out.append(' ').append(a[0]).append("=\"").append(esc(a[1])).append('"');
            }
            out.append("/>\r\n<tabinfo defaultshow=\"").append(esc(d("tabs.default", ""))).append("\" languagesort=\"")
                    .append(esc(d("tabs.languages", ""))).append("\"/>\r\n");
            for (int i = 1; data.getProperty("tab." + i) != null; i++) {
                String[] t = (d("tab." + i, "") + "|||").split("\\|", -1);
                out.append("<tabitem type=\"").append(esc(t[0])).append("\" title=\"").append(esc(t[1]))
                        .append("\" icon=\"").append(esc(t[2])).append("\" name=\"").append(esc(t[1])).append("\">");
                for (String item : t[3].split(";")) {
                    String[] kv = item.split("=", 2);
                    if (kv.length == 2) {
                        out.append("<item tag=\"").append(esc(kv[0])).append("\" title=\"").append(esc(kv[1])).append("\"/>");
                    }
                }
                out.append("</tabitem>\r\n");
            }
        }
        reply(x, 200, "text/xml; charset=UTF-8", out.append("</service>\r\n").toString().getBytes(StandardCharsets.UTF_8));
    }

    void upload(HttpExchange x, boolean profile) throws IOException {
        byte[] body = x.getRequestBody().readAllBytes();
        String ct = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String result = "#UPLOAD:fail...\r\n";
        if (bm.find()) {
            String delim = "--" + bm.group(1);
            int start = text.indexOf(delim);
            int headEnd = start < 0 ? -1 : text.indexOf("\r\n\r\n", start);
            int end = headEnd < 0 ? -1 : text.indexOf("\r\n" + delim, headEnd + 4);
            Matcher fm = Pattern.compile("filename=\"([^\"]*)\"").matcher(headEnd < 0 ? "" : text.substring(start, headEnd));
            if (end >= 0 && fm.find() && fm.group(1).length() > 0) {
                String name = new String(fm.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                byte[] bytes = java.util.Arrays.copyOfRange(body, headEnd + 4, end);
                Upload u;
                synchronized (this) {
                    u = store(name, bytes);
                }
                if (!profile) {
                    result = "#UPLOAD:success:" + u.url + "\r\n";
                } else {
                    String token = Long.toHexString(random.nextLong());
                    synchronized (this) {
                        Map<String, String> user = users.get(norm(name.replaceFirst("\\.[^.]*$", "")));
                        if (user != null) {
                            user.put("imageLink", u.url);
                            user.put("imageToken", token);
                        }
                    }
                    result = "#UPLOAD:success:url=" + u.url + "?token=" + token;
                }
            }
        }
        reply(x, 200, "text/plain; charset=ISO-8859-1", result.getBytes(StandardCharsets.ISO_8859_1));
    }

    void download(HttpExchange x) throws IOException {
        String[] p = x.getRequestURI().getPath().split("/");
        Upload u;
        synchronized (this) {
            u = p.length > 2 ? uploads.get(p[2]) : null;
        }
        if (u == null) {
            reply(x, 404, "text/plain", "not found".getBytes(StandardCharsets.ISO_8859_1));
        } else {
            String type = java.net.URLConnection.guessContentTypeFromName(u.name);
            reply(x, 200, type == null ? "application/octet-stream" : type, u.bytes);
        }
    }

    /** GET /service/note/?note=Y&token=t: the notices of the token's user (NoteLink, lo_record_announcements). */
    void noticePage(HttpExchange x) throws IOException {
        StringBuilder b = new StringBuilder("<html><body><h3>Notices</h3><ul>");
        synchronized (this) {
            String me = byToken(query(x, "token"));
            for (Memo m : memos) {
                if (me != null && m.f.get("Notice").equals("Y") && (m.to.contains(me) || m.from.equals(me))) {
                    b.append("<li>").append(esc(u(m.from, "name"))).append(": ").append(esc(m.f.get("content"))).append("</li>");
                }
            }
        }
        reply(x, 200, "text/html; charset=UTF-8", b.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    /** GET /service/notrecv/?note=key&token=t: who has not received the sender's memo (NotViewNoteLink, lo_memo). */
    void notReceivedPage(HttpExchange x) throws IOException {
        StringBuilder b = new StringBuilder("<html><body><h3>Not received</h3><ul>");
        synchronized (this) {
            String me = byToken(query(x, "token"));
            for (Memo m : memos) {
                if (m.key.equals(query(x, "note")) && m.from.equals(me)) {
                    for (String to : m.undelivered) {
                        b.append("<li>").append(esc(u(to, "name"))).append("</li>");
                    }
                }
            }
        }
        reply(x, 200, "text/html; charset=UTF-8", b.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    /** POST /UserSyncService/: the token's user makes the mobile number public (Y) or private (N); empty asks. */
    void userSync(HttpExchange x) throws IOException {
        String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String reply = "<resultcode>0</resultcode>";
        synchronized (this) {
            String me = byToken(tag(body, "authcode"));
            if (me != null) {
                String status = tag(body, "mobilestatus");
                if (status.equals("Y") || status.equals("N")) {
                    users.get(me).put("mobilenumberview", status);
                }
                reply = "<resultcode>1</resultcode><useservice mobilestatus='" + mobileView(me) + "'/>";
            }
        }
        reply(x, 200, "text/xml; charset=UTF-8",
                ("<?xml version=\"1.0\"?>\r\n<service>" + reply + "</service>").getBytes(StandardCharsets.UTF_8));
    }

    /** The text of the first <name>…</name> in a posted XML body, unescaped; "" when absent. */
    static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? unescape(m.group(1).trim()) : "";
    }

    String mobileView(String id) {
        return u(id, "mobilenumberview").equals("N") ? "N" : "Y";
    }

    static String query(HttpExchange x, String name) {
        String q = x.getRequestURI().getRawQuery();
        for (String kv : (q == null ? "" : q).split("&")) {
            if (kv.startsWith(name + "=")) {
                return java.net.URLDecoder.decode(kv.substring(name.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    static void reply(HttpExchange x, int status, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, body.length);
        try (OutputStream o = x.getResponseBody()) {
            o.write(body);
        }
        x.close();
    }

    Upload store(String name, byte[] bytes) {
        Upload u = new Upload();
        String n = String.valueOf(nextUpload++);
        u.name = name;
        u.bytes = bytes;
        u.time = System.currentTimeMillis();
        u.url = baseUrl() + "files/" + n + "/" + URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20");
        uploads.put(n, u);
        return u;
    }

    Upload uploadFor(String url) {
        for (Upload u : uploads.values()) {
            if (u.url.equals(url)) {
                return u;
            }
        }
        return null;
    }

    static byte[] loginImage() throws IOException {
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 64; i++) {
            img.setRGB(i % 8, i / 8, 0x2060a0 + i * 0x020202);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ directory helpers

    /** User id from "id", "id.CODE", "id@domain/res", "id:name"; the input (trimmed) when unknown. */
    String norm(String s) {
        if (s == null) {
            return "";
        }
        String id = s.trim();
        for (String sep : new String[] {":", "/", "@"}) {
            if (id.indexOf(sep) > 0) {
                id = id.substring(0, id.indexOf(sep));
            }
        }
        id = id.toLowerCase();
        String suffix = "." + companyCode.toLowerCase();
        if (!users.containsKey(id) && id.endsWith(suffix)) {
            id = id.substring(0, id.length() - suffix.length());
        }
        return id;
    }

    /** The known user ids named in a member list such as "a@d:Alice;b@d:Bob" or "a,b". */
    Set<String> ids(String list) {
        Set<String> out = new LinkedHashSet<>();
        for (String t : String.valueOf(list).split("[;,]")) {
            if (users.containsKey(norm(t))) {
                out.add(norm(t));
            }
        }
        return out;
    }

    String jid(String id) {
        return id + "@" + domain;
    }

    String u(String id, String field) {
        Map<String, String> m = users.get(id);
        String v = m == null ? null : m.get(field);
        return v == null ? "" : v;
    }

    String members(Collection<String> ids) {
        StringBuilder b = new StringBuilder();
        for (String id : ids) {
            b.append(b.length() > 0 ? ";" : "").append(jid(id)).append(':').append(u(id, "name"));
        }
        return b.toString();
    }

    String fullDept(String code) {
        String[] d = depts.get(code);
        if (d == null) {
            return "";
        }
        String parent = fullDept(d[1]);
        return parent.length() > 0 ? parent + ">" + d[0] : d[0];
    }

    Map<String, String> profile(String id) {
        Map<String, String> p = new LinkedHashMap<>();
        for (String a : ROSTER_ATTRS) {
            p.put(a, "");
        }
        String dept = u(id, "dept");
        p.put("jid", jid(id));
        p.put("name", u(id, "name"));
        p.put("UaSetting", users.containsKey(id) ? "Y" : "N");
        p.put("imageLink", u(id, "imageLink"));
        p.put("imageLinkOrg", u(id, "imageLink"));
        p.put("DepartName", depts.containsKey(dept) ? depts.get(dept)[0] : "");
        p.put("DepartCode", dept);
        p.put("PositionName", u(id, "position"));
        p.put("UcMessage", u(id, "status"));
        p.put("mobilePublic1", u(id, "mobile"));
        p.put("officePublic", u(id, "office"));
        p.put("officePrivate", u(id, "officePrivate"));
        p.put("officeFax", u(id, "fax"));
        p.put("email", u(id, "email"));
        p.put("fulldepart", fullDept(dept));
        p.put("job", u(id, "job"));
        p.put("rank", u(id, "rank"));
        p.put("Regi", u(id, "Regi"));
        p.put("presence", u(id, "presence"));
        p.put("fmcpresence", u(id, "fmcpresence"));
        p.put("mobilenumberview", mobileView(id));
        return p;
    }

    static String item(Map<String, String> p, String[] names) {
        StringBuilder b = new StringBuilder("<item");
        for (String n : names) {
            b.append(' ').append(n).append("='").append(esc(p.getOrDefault(n, ""))).append('\'');
        }
        return b.append("/>").toString();
    }

    String groupRow(String code) {
        Map<String, String> p = new LinkedHashMap<>();
        p.put("DepartName", depts.get(code)[0]);
        p.put("DepartCode", code);
        p.put("fulldepart", fullDept(code));
        return item(p, ORG_ATTRS);
    }

    String deptByNameOrCode(String s) {
        if (depts.containsKey(s)) {
            return s;
        }
        for (Map.Entry<String, String[]> e : depts.entrySet()) {
            if (e.getValue()[0].equals(s)) {
                return e.getKey();
            }
        }
        return null;
    }

    List<String> subDepts(String parent) {
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, String[]> e : depts.entrySet()) {
            if (e.getValue()[1].equals(parent == null ? "" : parent)) {
                out.add(e.getKey());
            }
        }
        out.sort((a, b) -> Integer.compare(Integer.parseInt("0" + depts.get(a)[2]), Integer.parseInt("0" + depts.get(b)[2])));
        return out;
    }

    // ------------------------------------------------------------------ XML helpers

    static String esc(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }

    static String unescape(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
                .replace("&#39;", "'").replace("&amp;", "&");
    }

    /** One parsed stanza element. */
    static final class El {
        String name, ns;
        final Map<String, String> attrs = new LinkedHashMap<>();
        final List<El> kids = new ArrayList<>();
        final StringBuilder text = new StringBuilder();

        El child(String n) {
            for (El k : kids) {
                if (k.name.equals(n)) {
                    return k;
                }
            }
            return null;
        }

        String text(String n) {
            El k = child(n);
            return k == null ? "" : k.text.toString().trim();
        }

        String attr(String n) {
            String v = attrs.get(n);
            return v == null ? "" : v;
        }
    }

    /** Builder for a <query xmlns='ns'> child. */
    static final class Q {
        final StringBuilder b = new StringBuilder();
        final String ns;

        Q(String ns) {
            this.ns = ns;
        }

        Q el(String n, String v) {
            b.append('<').append(n).append('>').append(esc(v)).append("</").append(n).append('>');
            return this;
        }

        Q raw(String xml) {
            b.append(xml);
            return this;
        }

        @Override
        public String toString() {
            return "<query xmlns='" + ns + "'>" + b + "</query>";
        }
    }

    /** The request's query again, as received (for error replies). */
    static String echo(El q) {
        return xml(q, q.ns);
    }

    // ------------------------------------------------------------------ XMPP session

    final class Session {
        final Socket socket;
        final String streamId = Long.toHexString(random.nextLong() & 0xffffffffL);
        Writer out;
        String user, resource = "", digest, pinUser;
        boolean available;

        Session(Socket socket) {
            this.socket = socket;
        }

        String fullJid() {
            return jid(user) + "/" + resource;
        }

        synchronized void send(String xml) {
            try {
                out.write(xml);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException e) {
                // closed anyway
            }
        }

        void run() {
            try {
                out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
                XMLInputFactory f = XMLInputFactory.newDefaultFactory();
                f.setProperty(XMLInputFactory.IS_NAMESPACE_AWARE, true);
                f.setProperty(XMLInputFactory.IS_COALESCING, true);
                f.setProperty(XMLInputFactory.SUPPORT_DTD, false);
                XMLStreamReader r = f.createXMLStreamReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                while (r.hasNext()) {
                    int ev = r.next();
                    if (ev == XMLStreamConstants.START_ELEMENT && r.getLocalName().equals("stream")) {
                        // The features name only the iq-auth sign-in and nothing else, so clients
                        // sign in over the plain socket with jabber:iq:auth or the app's own login
                        // queries. A standard XMPP server offers STARTTLS and SASL mechanisms in
                        // these features instead.
                        send("<?xml version='1.0' encoding='UTF-8'?><stream:stream xmlns='jabber:client' "
                                + "xmlns:stream='http://etherx.jabber.org/streams' from='" + esc(domain) + "' id='" + streamId
                                + "' version='1.0'><stream:features><auth xmlns='http://jabber.org/features/iq-auth'/>"
                                + "</stream:features>");
                        readStanzas(r);
                        break;
                    }
                }
                send("</stream:stream>");
            } catch (Exception e) {
                // the client went away or sent something that is not XML: end this connection
            } finally {
                ended(this);
                close();
            }
        }

        void readStanzas(XMLStreamReader r) throws Exception {
            while (r.hasNext()) {
                int ev = r.next();
                if (ev == XMLStreamConstants.END_ELEMENT) {
                    return; // </stream:stream>
                }
                if (ev == XMLStreamConstants.START_ELEMENT) {
                    El stanza = element(r);
                    synchronized (StandInServer.this) {
                        if (!stanza(this, stanza)) {
                            return;
                        }
                    }
                }
            }
        }

        El element(XMLStreamReader r) throws Exception {
            El e = new El();
            e.name = r.getLocalName();
            e.ns = r.getNamespaceURI() == null ? "" : r.getNamespaceURI();
            for (int i = 0; i < r.getAttributeCount(); i++) {
                String prefix = r.getAttributePrefix(i);
                e.attrs.put((prefix == null || prefix.isEmpty() ? "" : prefix + ":") + r.getAttributeLocalName(i), r.getAttributeValue(i));
            }
            while (true) {
                int ev = r.next();
                if (ev == XMLStreamConstants.START_ELEMENT) {
                    e.kids.add(element(r));
                } else if (ev == XMLStreamConstants.CHARACTERS || ev == XMLStreamConstants.CDATA) {
                    e.text.append(r.getText());
                } else if (ev == XMLStreamConstants.END_ELEMENT) {
                    return e;
                }
            }
        }
    }

    /** Sends an IQ; type result/error/set, body = the child XML. */
    void iq(Session s, String id, String type, String body) {
        String to = s.user == null ? "" : " to='" + esc(s.fullJid()) + "'";
        s.send("<iq type='" + type + "' id='" + esc(id) + "'" + to + " from='" + esc(domain) + "'>" + body + "</iq>");
    }

    void push(String userId, Object query, Session except) {
        for (Session s : sessions) {
            if (s != except && userId.equals(s.user)) {
                iq(s, "push" + nextPush++, "set", query.toString());
            }
        }
    }

    /** Whether the user has a signed-in connection. */
    public boolean online(String id) {
        for (Session s : sessions) {
            if (id.equals(s.user)) {
                return true;
            }
        }
        return false;
    }

    static String error(int code, String type, String condition) {
        return "<error code='" + code + "' type='" + type + "'><" + condition
                + " xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error>";
    }

    static final String NOT_AUTHORIZED = error(401, "auth", "not-authorized");
    static final String NOT_FOUND = error(404, "cancel", "item-not-found");

    /** Handles one top-level stanza; false ends the stream. */
    boolean stanza(Session s, El st) {
        if (st.name.equals("presence")) {
            presence(s, st);
        } else if (st.name.equals("message")) {
            // Every connection signed in as the named user gets the message, whatever resource the
            // to names, and nothing is sent while the sender has not signed in. A standard XMPP
            // server delivers a message addressed to a full JID to that one resource only.
            String to = norm(st.attr("to"));
            for (Session t : sessions) {
                if (s.user != null && to.equals(t.user)) {
                    t.send(reattr(st, s.fullJid()));
                }
            }
        } else if (st.name.equals("iq")) {
            String type = st.attr("type");
            El q = st.kids.isEmpty() ? null : st.kids.get(0);
            // Every get or set is answered here, whatever its to attribute names, so an IQ from
            // one user never reaches another user's connection. A standard XMPP server passes an
            // IQ addressed to another account's full JID on to that connection.
            if (type.equals("get") || type.equals("set")) {
                if (q == null) {
                    iq(s, st.attr("id"), "error", error(400, "modify", "bad-request"));
                } else {
                    return iqRequest(s, st.attr("id"), type, q);
                }
            }
        }
        return true;
    }

    /** The stanza again with from set (to kept), for routing. */
    static String reattr(El e, String from) {
        e.attrs.put("from", from);
        return xml(e, null);
    }

    static String xml(El e, String ns) {
        StringBuilder b = new StringBuilder("<").append(e.name);
        if (ns != null && !ns.isEmpty()) {
            b.append(" xmlns='").append(esc(ns)).append('\'');
        }
        for (Map.Entry<String, String> a : e.attrs.entrySet()) {
            b.append(' ').append(a.getKey()).append("='").append(esc(a.getValue())).append('\'');
        }
        b.append('>').append(esc(e.text.toString()));
        for (El k : e.kids) {
            b.append(xml(k, k.ns.equals(e.ns) ? null : k.ns));
        }
        return b.append("</").append(e.name).append('>').toString();
    }

    void presence(Session s, El p) {
        if (s.user == null) {
            return;
        }
        String to = p.attr("to");
        if (to.length() > 0) {
            for (Session t : sessions) {
                if (norm(to).equals(t.user)) {
                    t.send(reattr(p, s.fullJid()));
                }
            }
            return;
        }
        boolean initial = !s.available;
        s.available = !p.attr("type").equals("unavailable");
        // The presence goes to every other signed-in connection, with no roster or subscription
        // check. A newly available user likewise gets back the presence of every available one. A
        // standard XMPP server sends presence only to contacts whose subscription allows it.
        for (Session t : sessions) {
            if (t != s && t.user != null) {
                p.attrs.put("to", t.fullJid());
                t.send(reattr(p, s.fullJid()));
                if (initial && s.available && t.available) {
                    s.send("<presence from='" + esc(t.fullJid()) + "' to='" + esc(s.fullJid()) + "'/>");
                }
            }
        }
    }

    void ended(Session s) {
        synchronized (this) {
            sessions.remove(s);
            if (s.user == null || online(s.user)) {
                return;
            }
            users.get(s.user).put("presence", d("presence.offline", "5"));
            broadcastPresence(s.user, null);
            for (Session t : sessions) {
                if (t.user != null && s.available) {
                    t.send("<presence type='unavailable' from='" + esc(s.fullJid()) + "' to='" + esc(t.fullJid()) + "'/>");
                }
            }
        }
    }

    void broadcastPresence(String id, Session except) {
        Q b = new Q("jabber:iq:broadcast").el("jid", jid(id)).el("presence", u(id, "presence")).el("fmcpresence", u(id, "fmcpresence"));
        for (String other : users.keySet()) {
            if (!other.equals(id)) {
                push(other, b, except);
            }
        }
    }

    // ------------------------------------------------------------------ IQ requests

    /** User id for credentials (id or token + password), null when they don't match. */
    String check(String login, String password) {
        String id = byToken(login);
        if (id == null) {
            id = norm(login);
        }
        return users.containsKey(id) && u(id, "password").equals(password) ? id : null;
    }

    String byToken(String token) {
        for (String id : users.keySet()) {
            if (token != null && token.length() > 0 && token.equals(u(id, "token"))) {
                return id;
            }
        }
        return null;
    }

    String first(El q, String... names) {
        for (String n : names) {
            if (q.text(n).length() > 0) {
                return q.text(n);
            }
        }
        return "";
    }

    void bind(Session s, String id, String resource) {
        s.user = id;
        s.resource = resource.length() > 0 ? resource : "Android";
    }

    boolean iqRequest(Session s, String id, String type, El q) {
        String ns = q.ns;
        String me = s.user;
        switch (ns) {
            case "jabber:iq:auth": {
                if (type.equals("get")) {
                    iq(s, id, "result", new Q(ns).el("username", q.text("username")).raw("<password/><digest/><resource/>").toString());
                    break;
                }
                String uid = check(q.text("username"), q.text("password"));
                if (uid == null && norm(q.text("username")).equals(byToken(q.text("AuthToken")))) {
                    uid = norm(q.text("username"));
                }
                if (uid == null) {
                    iq(s, id, "error", new Q(ns).el("username", q.text("username")) + NOT_AUTHORIZED);
                } else {
                    bind(s, uid, q.text("resource"));
                    iq(s, id, "result", "");
                }
                break;
            }
            case "jabber:iq:pinauth": {
                String uid = norm(q.text("username"));
                if (!users.containsKey(uid)) {
                    uid = byPhone(q.text("telephone"));
                }
                boolean second = id.equals("pincheck2") || (!id.equals("pincheck1") && q.text("pin").length() > 0);
                if (uid == null && second) {
                    uid = s.pinUser;
                }
                boolean ok;
                if (!second) {
                    ok = uid != null && (q.text("password").length() > 0 ? u(uid, "password").equals(q.text("password"))
                            : u(uid, "mobile").replace("-", "").equals(q.text("telephone").replace("-", "")));
                } else {
                    ok = uid != null && u(uid, "pin").length() > 0 && u(uid, "pin").equals(q.text("pin"));
                }
                if (ok) {
                    s.pinUser = uid;
                    iq(s, id, "result", new Q(ns).el("username", q.text("username")).el("telephone", u(uid, "mobile"))
                            .el("pin", second ? q.text("pin") : "").el("password", "").toString());
                } else {
                    iq(s, id, "error", new Q(ns).el("username", q.text("username")).el("telephone", q.text("telephone"))
                            .el("pin", "").el("password", "") + NOT_AUTHORIZED);
                }
                break;
            }
            case "jabber:iq:setupauth": {
                String uid = check(first(q, "username", "id", "userid", "LoginId"), first(q, "password", "pwd", "psd"));
                if (uid == null) {
                    iq(s, id, "error", new Q(ns).el("LoginToken", "") + NOT_AUTHORIZED);
                } else {
                    iq(s, id, "result", new Q(ns).el("LoginToken", u(uid, "token")).toString());
                }
                break;
            }
            case "jabber:iq:getdigest": {
                // oky = the key this login token was given last time (the device's stored values are
                // encrypted with it), ky = the token's key (16 characters: an AES-128 key), made once: a
                // reconnect's 138 re-encrypts nothing, so the stored password must stay readable.
                s.digest = Long.toHexString(random.nextLong());
                String token = q.text("logintoken");
                String oky = token.length() > 0 ? keys.getOrDefault(token, "") : "";
                String ky = oky.length() > 0 ? oky : String.format("%016x", random.nextLong());
                if (token.length() > 0) {
                    keys.put(token, ky);
                }
                iq(s, id, "result", new Q(ns).el("digest", s.digest).el("oky", oky)
                        .el("ky", ky).el("kve", d("kve", "1")).toString());
                break;
            }
            case "jabber:iq:login":
                login(s, id, q);
                break;
            case "jabber:iq:disconnect":
                iq(s, id, "result", new Q(ns).toString());
                return false;
            case "urn:xmpp:ping":
            case "urn:ietf:params:xml:ns:xmpp-session":
                iq(s, id, "result", "");
                break;
            case "urn:ietf:params:xml:ns:xmpp-bind":
                if (me == null) {
                    iq(s, id, "error", NOT_AUTHORIZED);
                } else {
                    // A resource already held by another connection of the same user is accepted
                    // as it is, so two connections can end up with one full JID. A standard XMPP
                    // server settles such a clash, by assigning another resource or by refusing or
                    // ending one of the connections.
                    s.resource = q.text("resource").length() > 0 ? q.text("resource") : s.resource;
                    iq(s, id, "result", "<bind xmlns='" + ns + "'><jid>" + esc(s.fullJid()) + "</jid></bind>");
                }
                break;
            case "jabber:iq:orglist":
                orglist(s, id, q.child("item") == null ? new El() : q.child("item"));
                break;
            case "jabber:iq:provision":
                iq(s, id, "result", new Q(ns).el("serverIp", LOOPBACK).el("serverPort", "" + xmppPort()).el("SSL", "N")
                        .el("AuthType", d("authtype", "1")).el("LogImage", d("loginimage", "")).el("FmcUse", d("fmcuse", "N"))
                        .el("FmsUse", d("fmsuse", "N")).el("DefaultDepartLocation", d("defaultdepart", "")).toString());
                break;
            default:
                if (me == null && ns.startsWith("jabber:iq:") && isKnown(ns)) {
                    iq(s, id, "error", echo(q) + NOT_AUTHORIZED);
                } else if (me == null || !userIq(s, id, type, q)) {
                    iq(s, id, "error", echo(q) + error(501, "cancel", "feature-not-implemented"));
                }
        }
        return true;
    }

    static boolean isKnown(String ns) {
        return java.util.Arrays.asList("roster", "cid", "chatstart", "notechat", "notechat2", "notechat3", "notechatlist",
                "notechatnotrecv", "notechat1", "roomalias", "noteform", "noteform1", "noteform2", "notelist", "notefile",
                "filelist", "cfxpresence", "broadcast", "fmcinfo", "fmcinit", "fmcregi", "fmcversion", "pushinfo", "config",
                "applock", "version").contains(ns.substring("jabber:iq:".length()));
    }

    String byPhone(String phone) {
        String p = String.valueOf(phone).replace("-", "");
        for (String id : users.keySet()) {
            if (p.length() > 0 && p.equals(u(id, "mobile").replace("-", ""))) {
                return id;
            }
        }
        return null;
    }

    void login(Session s, String id, El q) {
        String uid = check(q.text("logintoken"), q.text("password"));
        if (uid != null && s.digest != null && q.text("digest").length() > 0 && !q.text("digest").equals(s.digest)) {
            uid = null;
        }
        // a device that reported the app lock (jabber:iq:applock) keeps its user locked out
        if (uid != null && u(uid, "applock").equals("Y")) {
            uid = null;
        }
        Q r = new Q(q.ns);
        if (uid == null) {
            iq(s, id, "error", r.el("logintoken", q.text("logintoken")).el("LoginResult", "0") + NOT_AUTHORIZED);
            return;
        }
        bind(s, uid, q.text("resource"));
        if (u(uid, "presence").equals(d("presence.offline", "5"))) {
            users.get(uid).put("presence", "0");
            broadcastPresence(uid, null);
        }
        int[] c = counts(uid);
        String base = baseUrl();
        r.el("appversion", d("appversion", "")).el("appurl", base + "app/").el("fileupload", base + "fileupload/")
                .el("imageupload", base + "imageupload/").el("notecount", "" + c[1]).el("talkcount", "" + c[0])
                .el("noticecount", "" + c[2]).el("telcount", "0").el("Exchange", "N").el("VideoCall", d("videocall", "N"))
                .el("VideoConference", "N").el("FmcUse", d("fmcuse", "N")).el("FmsUse", d("fmsuse", "N"))
                .el("VideoCallNumber", "").el("MonitoringValid", "N").el("MonitoringNumber", "").el("FileStore", "Y")
                .el("FmcMulti", "N").el("NotRecvViewChat", "Y").el("NotRecvViewNote", "Y").el("NotViewChatLink", "N")
                .el("NotViewNoteLink", base + "service/notrecv/?note=[%roomidx%]&token=[%logintoken%]")
                .el("NoteLink", base).el("TransferFmc", "N").el("PresenceDisplay", "Y")
                .el("videoCodec", "").el("audioCodec", "").el("NoteDeleteDate", "0").el("CDMAUse", "N")
                .el("MnuTypeVersion", d("mnutypeversion", "1")).el("LoginResult", uid + "," + u(uid, "name") + "," + u(uid, "token")).el("FunLock", "N").el("FunDRM", "N")
                .el("FunCallPickUP", "").el("FunCallRecord", "").el("FunBLF", "N").el("FunPTT", "N")
                .el("FunNative", d("funnative", "N")).el("FunRSSI", "N").el("FunQuality", "N").el("CommonWebUrl", base);
        iq(s, id, "result", r.toString());
    }

    /** {unread chat messages, unread memos, unread notices} of a user. */
    int[] counts(String uid) {
        int[] c = new int[3];
        for (Room room : rooms.values()) {
            for (Msg m : room.msgs) {
                c[0] += m.unread.contains(uid) ? 1 : 0;
            }
        }
        for (Memo m : memos) {
            if (m.to.contains(uid) && !m.readers.contains(uid)) {
                c[m.f.get("Notice").equals("Y") ? 2 : 1]++;
            }
        }
        return c;
    }

    void badge(String uid) {
        int[] c = counts(uid);
        push(uid, new Q("jabber:iq:badgedisplay").el("notecount", "" + c[0]).el("noticecount", "" + (c[1] + c[2])), null);
    }

    void orglist(Session s, String id, El item) {
        String kind = item.attr("type"), name = item.attr("name");
        StringBuilder b = new StringBuilder("<query xmlns='jabber:iq:orglist'>");
        if (kind.equals("total")) {
            String k = name.toLowerCase();
            List<String> rows = new ArrayList<>();
            for (String code : depts.keySet()) {
                if (depts.get(code)[0].toLowerCase().contains(k)) {
                    rows.add(groupRow(code));
                }
            }
            for (String uid : users.keySet()) {
                if (uid.contains(k) || u(uid, "name").toLowerCase().contains(k) || u(uid, "mobile").contains(k)) {
                    rows.add(item(profile(uid), ORG_ATTRS));
                }
            }
            int from = Math.max(0, Integer.parseInt("0" + item.attr("count").replaceAll("\\D", "")));
            b.append("<total>").append(rows.size()).append("</total>");
            for (String row : rows.subList(Math.min(from, rows.size()), Math.min(from + 20, rows.size()))) {
                b.append(row);
            }
        } else if (kind.equals("listhead") || kind.equals("list") || kind.equals("listcode")) {
            String code = name.length() == 0 ? "" : deptByNameOrCode(name);
            if (code == null) {
                iq(s, id, "error", b + "</query>" + NOT_FOUND);
                return;
            }
            for (String sub : subDepts(code)) {
                b.append(groupRow(sub));
            }
            if (!kind.equals("listhead") && code.length() > 0) {
                for (String uid : users.keySet()) {
                    if (u(uid, "dept").equals(code)) {
                        b.append(item(profile(uid), ORG_ATTRS));
                    }
                }
            }
        } else {
            iq(s, id, "error", b + "</query>" + error(400, "modify", "bad-request"));
            return;
        }
        iq(s, id, "result", b.append("</query>").toString());
    }

    /** The IQs of a signed-in user; false when the namespace is unknown. */
    boolean userIq(Session s, String id, String type, El q) {
        String me = s.user, ns = q.ns;
        Map<String, String> mine = users.get(me);
        switch (ns) {
            case "jabber:iq:roster":
                roster(s, id, type, q);
                break;
            case "jabber:iq:cid": {
                El it = q.child("item");
                String who = it == null || norm(it.attr("username")).isEmpty() ? me : norm(it.attr("username"));
                if (!users.containsKey(who)) {
                    iq(s, id, "error", echo(q) + NOT_FOUND);
                } else {
                    iq(s, id, "result", "<query xmlns='" + ns + "'>" + item(profile(who), CID_ATTRS) + "</query>");
                }
                break;
            }
            case "jabber:iq:chatstart": {
                Room room = newRoom(me, q.text("username"));
                iq(s, id, "result", new Q(ns).el("idx", room.idx).el("username", members(room.members)).toString());
                break;
            }
            case "jabber:iq:notechat":
            case "jabber:iq:notechat2":
            case "jabber:iq:notechat3":
                noteChat(s, id, q);
                break;
            case "jabber:iq:notechatlist":
                chatList(s, id);
                break;
            case "jabber:iq:notechatnotrecv": {
                Room room = rooms.get(q.text("idx"));
                if (room == null || !room.members.contains(me)) {
                    iq(s, id, "error", echo(q) + NOT_FOUND);
                    break;
                }
                Matcher m = Pattern.compile("\\d{13}").matcher(q.text("date"));
                while (m.find()) {
                    for (Msg msg : room.msgs) {
                        if (msg.key.equals(m.group())) {
                            msg.unread.remove(me);
                            msg.undelivered.remove(me);
                        }
                    }
                }
                Q r = new Q(ns).el("idx", room.idx).el("date", notRead(room)).el("ClientDate", q.text("ClientDate"));
                iq(s, id, "result", r.toString());
                for (String other : room.members) {
                    if (!other.equals(me)) {
                        push(other, r, null);
                    }
                }
                break;
            }
            case "jabber:iq:notechat1": {
                Room room = rooms.get(q.text("idx"));
                if (room == null) {
                    iq(s, id, "error", echo(q) + NOT_FOUND);
                    break;
                }
                for (Msg msg : room.msgs) {
                    msg.unread.remove(me);
                    msg.undelivered.remove(me);
                }
                iq(s, id, "result", new Q(ns).el("idx", room.idx).el("cnt", "0").toString());
                Q r = new Q("jabber:iq:notechatnotrecv").el("idx", room.idx).el("date", notRead(room)).el("ClientDate", "");
                for (String other : room.members) {
                    if (!other.equals(me)) {
                        push(other, r, null);
                    }
                }
                badge(me);
                break;
            }
            case "jabber:iq:roomalias": {
                Room room = rooms.get(q.text("idx"));
                if (room == null || !room.members.contains(me)) {
                    iq(s, id, "error", echo(q) + NOT_FOUND);
                    break;
                }
                room.alias = q.text("Alias");
                Q r = new Q(ns).el("idx", room.idx).el("Alias", room.alias);
                iq(s, id, "result", r.toString());
                for (String other : room.members) {
                    push(other, r, s);
                }
                break;
            }
            case "jabber:iq:noteform":
            case "jabber:iq:noteform2":
                noteForm(s, id, q);
                break;
            case "jabber:iq:noteform1": {
                Memo memo = null;
                for (Memo m : memos) {
                    if (q.text("username").contains(m.key) && (m.to.contains(me) || m.from.equals(me))) {
                        memo = m;
                    }
                }
                if (memo == null) {
                    iq(s, id, "error", echo(q) + NOT_FOUND);
                    break;
                }
                if (memo.to.contains(me)) {
                    memo.readers.add(me);
                    memo.undelivered.remove(me);
                }
                Q r = new Q(ns).el("username", members(memo.readers));
                iq(s, id, "result", r.toString());
                push(memo.from, r, s);
                badge(me);
                break;
            }
            case "jabber:iq:notelist": {
                StringBuilder b = new StringBuilder("<query xmlns='" + ns + "'>");
                for (Memo m : memos) {
                    if (m.f.get("Notice").equals("Y") && (m.to.contains(me) || m.from.equals(me))) {
                        String title = m.f.get("subject").length() > 0 ? m.f.get("subject") : m.f.get("content");
                        b.append("<item writedate='").append(m.key).append("' title='").append(esc(title.isEmpty() ? "-" : title))
                                .append("' content='").append(esc(m.f.get("content"))).append("'/>");
                    }
                }
                iq(s, id, "result", b.append("</query>").toString());
                break;
            }
            case "jabber:iq:notefile":
                iq(s, id, "result", new Q(ns).el("hostname", baseUrl()).toString());
                break;
            case "jabber:iq:filelist":
                fileList(s, id, me);
                break;
            case "jabber:iq:cfxpresence":
            case "jabber:iq:broadcast": {
                mine.put("presence", q.text("presence"));
                if (q.child("fmcpresence") != null) {
                    mine.put("fmcpresence", q.text("fmcpresence"));
                }
                Q r = new Q(ns);
                if (ns.endsWith("broadcast")) {
                    r.el("jid", jid(me));
                }
                r.el("presence", mine.get("presence"));
                if (ns.endsWith("broadcast")) {
                    r.el("fmcpresence", u(me, "fmcpresence"));
                }
                iq(s, id, "result", r.toString());
                broadcastPresence(me, null);
                break;
            }
            case "jabber:iq:fmcinfo": {
                Q r = new Q(ns);
                for (String f : FMC_FIELDS) {
                    if (!f.equals("username") && q.text(f).length() > 0) {
                        mine.put(f, q.text(f));
                    }
                    r.el(f, f.equals("username") ? jid(me) : fmc(me, f));
                }
                iq(s, id, "result", r.toString());
                break;
            }
            case "jabber:iq:fmcinit":
                keep(mine, q, "FmcUse");
                iq(s, id, "result", new Q(ns).el("LoginToken", u(me, "token")).el("FmcUse", fmc(me, "FmcUse")).toString());
                break;
            case "jabber:iq:fmcregi":
                keep(mine, q, "FmcNum", "Regi");
                iq(s, id, "result", new Q(ns).el("FmcNum", u(me, "FmcNum").isEmpty() ? u(me, "fmcNumber") : u(me, "FmcNum"))
                        .el("Regi", u(me, "Regi")).toString());
                break;
            case "jabber:iq:fmcversion": {
                String v = d("fmcversion", "");
                String must = compareVersions(q.text("version"), d("fmcminversion", "0")) < 0 ? "Y" : "N";
                iq(s, id, "result", new Q(ns).el("username", jid(me)).el("version", v).el("updateurl", baseUrl() + "fmc/")
                        .el("must", must).toString());
                break;
            }
            case "jabber:iq:pushinfo":
                keep(mine, q, "telephone", "RegID");
                iq(s, id, "result", new Q(ns).el("username", jid(me)).el("telephone", u(me, "telephone").isEmpty() ? u(me, "mobile")
                        : u(me, "telephone")).el("RegID", u(me, "RegID")).toString());
                break;
            case "jabber:iq:config":
                if (q.text("fmcPWD").length() > 0) {
                    mine.put("fmcPWD", q.text("fmcPWD"));
                }
                iq(s, id, "result", new Q(ns).el("UcMessage", fmc(me, "ucmessage")).el("Push", fmc(me, "push"))
                        .el("PushDisplay", fmc(me, "pushdisplay")).el("FMCpwd", u(me, "fmcPWD")).toString());
                break;
            case "jabber:iq:applock":
                mine.put("applock", "Y");
                iq(s, id, "result", new Q(ns).el("username", jid(me)).el("applock", "Y").toString());
                break;
            case "jabber:iq:version": {
                int[] c = counts(me);
                iq(s, id, "result", new Q(ns).el("osversion", q.text("osversion")).el("Appversion", d("appversion", ""))
                        .el("url", baseUrl() + "app/").el("notecount", "" + c[1]).el("talkcount", "" + c[0])
                        .el("noticecount", "" + c[2]).el("telcount", "0").toString());
                break;
            }
            default:
                return false;
        }
        return true;
    }

    static final Map<String, String> FMC_DEFAULTS = new TreeMap<>();

    static {
        String[] kv = {"DeviceType", "M", "RecordType", "0", "IsSRTP", "N", "IsTCP", "N", "IsLocalSRTP", "N", "IsLocalTCP", "N",
            "ExpiresTime", "3600", "AccessCount", "0", "FileStore", "Y", "codecview", "N", "ice", "N", "fmcinfoview", "N",
            "videocalltype", "A", "FmcUse", "N", "ucmessage", "Y", "push", "Y", "pushdisplay", "Y"};
        for (int i = 0; i < kv.length; i += 2) {
            FMC_DEFAULTS.put(kv[i], kv[i + 1]);
        }
    }

    String fmc(String uid, String field) {
        if (field.equals("telephone") && u(uid, field).isEmpty()) {
            return u(uid, "mobile");
        }
        if (field.equals("domain")) {
            return domain;
        }
        if (field.equals("fmcService") && u(uid, field).isEmpty()) {
            return d("fmcuse", "N");
        }
        return u(uid, field).isEmpty() ? FMC_DEFAULTS.getOrDefault(field, "") : u(uid, field);
    }

    static void keep(Map<String, String> user, El q, String... fields) {
        for (String f : fields) {
            if (q.text(f).length() > 0) {
                user.put(f, q.text(f));
            }
        }
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) {
                return Long.compare(p, q);
            }
        }
        return 0;
    }

    // ------------------------------------------------------------------ roster

    void roster(Session s, String id, String type, El q) {
        String me = s.user;
        Map<String, Set<String>> roster = rosters.get(me);
        if (type.equals("get")) {
            String ver = rosterVersion(me);
            if (ver.equals(q.attr("ver"))) {
                iq(s, id, "result", "");
                return;
            }
            StringBuilder b = new StringBuilder("<query xmlns='jabber:iq:roster' ver='" + ver + "'>");
            // Every contact is reported with subscription both, however it was added, and adding
            // one needs no subscription request or approval. A standard XMPP server reports the
            // subscription state that presence subscriptions have actually set.
            for (String contact : roster.keySet()) {
                b.append(rosterItem(me, contact, "both"));
            }
            iq(s, id, "result", b.append("</query>").toString());
            return;
        }
        List<String> pushes = new ArrayList<>();
        // Every item of the set is applied in turn, and every push carries the version taken after
        // all of them. A standard XMPP server refuses a roster set that holds more than one item
        // as a bad request.
        for (El it : q.kids) {
            String contact = norm(it.attr("jid"));
            if (contact.isEmpty()) {
                continue;
            }
            if (it.attr("subscription").equals("remove")) {
                roster.remove(contact);
                rosterNames.get(me).remove(contact);
                pushes.add("<item jid='" + esc(jid(contact)) + "' subscription='remove'/>");
            } else {
                Set<String> groups = new LinkedHashSet<>();
                for (El g : it.kids) {
                    if (g.name.equals("group") && g.text.toString().trim().length() > 0) {
                        groups.add(g.text.toString().trim());
                    }
                }
                roster.put(contact, groups);
                if (it.attr("name").length() > 0) {
                    rosterNames.get(me).put(contact, it.attr("name"));
                }
                pushes.add(rosterItem(me, contact, "both"));
            }
        }
        iq(s, id, "result", "");
        String ver = rosterVersion(me);
        for (String p : pushes) {
            push(me, "<query xmlns='jabber:iq:roster' ver='" + ver + "'>" + p + "</query>", null);
        }
    }

    String rosterItem(String owner, String contact, String subscription) {
        Map<String, String> p = profile(contact);
        p.put("name", rosterNames.get(owner).getOrDefault(contact, p.get("name")));
        String item = item(p, ROSTER_ATTRS);
        StringBuilder b = new StringBuilder(item.substring(0, item.length() - 2)).append(" subscription='").append(subscription).append("'>");
        for (String g : rosters.get(owner).get(contact)) {
            b.append("<group>").append(esc(g)).append("</group>");
        }
        return b.append("</item>").toString();
    }

    String rosterVersion(String owner) {
        return Integer.toHexString((rosters.get(owner).toString() + rosterNames.get(owner)).hashCode());
    }

    // ------------------------------------------------------------------ chat

    String nextKey() {
        lastKey = Math.max(lastKey + 1, System.currentTimeMillis());
        return String.valueOf(lastKey);
    }

    Room newRoom(String creator, String memberList) {
        Room room = new Room();
        room.idx = String.valueOf(nextRoom++);
        room.members.add(creator);
        room.members.addAll(ids(memberList));
        rooms.put(room.idx, room);
        return room;
    }

    String notRead(Room room) {
        StringBuilder b = new StringBuilder();
        for (Msg m : room.msgs) {
            b.append(b.length() > 0 ? "," : "").append(m.key).append(':').append(m.unread.size());
        }
        return b.toString();
    }

    /** The room's members but the one the stanza goes to: the app keeps its own entry out of a room's list. */
    String group(Room room, String to) {
        List<String> others = new ArrayList<>(room.members);
        others.remove(to);
        return members(others);
    }

    Q chatXml(String ns, Room room, Msg m, String to) {
        return new Q(ns).el("idx", room.idx).el("group", group(room, to)).el("username", m.label).el("date", m.key)
                .el("type", m.type).el("content", m.content).el("count", "" + m.unread.size()).el("reply", m.reply)
                .el("FileName", m.file == null ? "" : m.file.name).el("FileType", m.file == null ? "" : ext(m.file.name))
                .el("FileSize", m.file == null ? "" : "" + m.file.bytes.length).el("clientDate", m.clientDate);
    }

    static String ext(String name) {
        return name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1).toLowerCase();
    }

    void noteChat(Session s, String id, El q) {
        String me = s.user;
        Room room = rooms.get(q.text("idx"));
        if (room == null) {
            room = newRoom(me, q.text("group"));
        } else if (!room.members.contains(me)) {
            iq(s, id, "error", echo(q) + NOT_AUTHORIZED);
            return;
        }
        Msg m = new Msg();
        m.key = nextKey();
        m.from = me;
        m.label = q.text("username").length() > 0 ? q.text("username") : jid(me) + ":" + u(me, "name");
        m.type = q.text("type");
        m.content = q.text("content");
        m.reply = q.text("reply");
        m.clientDate = q.text("clientDate");
        m.file = uploadFor(m.content);
        if (m.type.equals("invite")) {
            room.members.addAll(ids(q.text("group")));
        }
        for (String other : room.members) {
            if (!other.equals(me)) {
                m.unread.add(other);
                m.undelivered.add(other);
            }
        }
        if (m.type.equals("out")) {
            room.members.remove(me);
        }
        room.msgs.add(m);
        String ns = q.ns.equals("jabber:iq:notechat3") ? "jabber:iq:notechat" : q.ns;
        iq(s, id, "result", chatXml(ns, room, m, me).toString());
        for (String other : new ArrayList<>(m.undelivered)) {
            if (online(other)) {
                push(other, chatXml(ns, room, m, other), null);
                m.undelivered.remove(other);
                badge(other);
            }
        }
    }

    void chatList(Session s, String id) {
        String me = s.user;
        StringBuilder b = new StringBuilder("<query xmlns='jabber:iq:notechatlist'>");
        List<String> later = new ArrayList<>();
        for (Room room : rooms.values()) {
            if (!room.members.contains(me) || room.msgs.isEmpty()) {
                continue;
            }
            int unread = 0, undelivered = 0;
            for (Msg m : room.msgs) {
                unread += m.unread.contains(me) ? 1 : 0;
                if (m.undelivered.remove(me)) {
                    undelivered++;
                    later.add(chatXml("jabber:iq:notechat", room, m, me).toString());
                }
            }
            Msg last = room.msgs.get(room.msgs.size() - 1);
            b.append("<item idx='").append(room.idx).append("' group='").append(esc(group(room, me)))
                    .append("' batchCount='").append(unread).append("' NotRecvCount='").append(unread)
                    .append("' LastChat='").append(esc(last.content.isEmpty() ? last.type : last.content))
                    .append("' LastDate='").append(last.key).append("' RoomAlias='").append(esc(room.alias))
                    .append("' ChatType='").append(room.members.size() > 2 ? "1" : "0").append("'/>");
        }
        iq(s, id, "result", b.append("</query>").toString());
        for (Memo m : memos) {
            if (m.due <= System.currentTimeMillis() && m.undelivered.remove(me)) {
                later.add(memoXml(m).toString());
            }
        }
        for (String x : later) {
            iq(s, "push" + nextPush++, "set", x);
        }
        badge(me);
    }

    // ------------------------------------------------------------------ memos and files

    Q memoXml(Memo m) {
        Q r = new Q(m.ns);
        for (String f : NOTEFORM_FIELDS) {
            r.el(f, f.equals("jid") ? jid(m.from) : f.equals("name") ? u(m.from, "name") : f.equals("date") ? m.key
                    // the sender writes attachments as "kind&amp;&amp;url" (lo_memo), the receiver reads "kind&&url" (lo_recv_memo)
                    : f.matches("image|record|video") ? m.f.get(f).replace("&amp;", "&") : m.f.get(f));
        }
        for (Upload u : m.files) {
            r.raw("<fileitem fileurl='" + esc(u.url) + "' filename='" + esc(u.name) + "' filesize='" + u.bytes.length + "'/>");
        }
        return r;
    }

    void noteForm(Session s, String id, El q) {
        String me = s.user;
        Memo m = new Memo();
        long key = Long.parseLong(nextKey()); // a memo's date is in seconds (lo_memo, LockC2dmDialog)
        m.key = key / 1000 + "." + String.format("%03d", key % 1000);
        m.from = me;
        m.ns = q.ns;
        for (String f : NOTEFORM_FIELDS) {
            m.f.put(f, q.text(f));
        }
        m.f.put("Notice", m.f.get("Notice").equals("Y") ? "Y" : "N");
        m.to.addAll(ids(q.text("jid")));
        if (m.to.isEmpty() && m.f.get("Notice").equals("Y")) {
            m.to.addAll(users.keySet());
        }
        m.to.remove(me);
        if (m.to.isEmpty()) {
            iq(s, id, "error", echo(q) + error(400, "modify", "bad-request"));
            return;
        }
        for (String f : new String[] {"image", "record", "video"}) {
            for (String url : m.f.get(f).split("[;,|]+")) {
                Upload u = uploadFor(url.trim().replaceFirst("^(image|video|file)&amp;&amp;", "")); // lo_memo's kind prefix
                if (u != null) {
                    m.files.add(u);
                }
            }
        }
        memos.add(m);
        Q r = new Q(m.ns);
        for (String f : NOTEFORM_FIELDS) {
            r.el(f, f.equals("date") ? m.key : m.f.get(f));
        }
        iq(s, id, "result", r.toString());
        m.undelivered.addAll(m.to);
        try { // a reserved memo (ReserveDate = epoch ms, lo_memo) is held until its time
            m.due = Long.parseLong(m.f.get("ReserveDate").trim());
        } catch (NumberFormatException e) {
            m.due = 0;
        }
        if (m.due > System.currentTimeMillis()) {
            new java.util.Timer(true).schedule(new java.util.TimerTask() {
                public void run() {
                    synchronized (StandInServer.this) {
                        deliver(m);
                    }
                }
            }, new java.util.Date(m.due));
        } else {
            deliver(m);
        }
    }

    /** Pushes the memo to its recipients that are online. */
    void deliver(Memo m) {
        for (String to : new ArrayList<>(m.undelivered)) {
            if (online(to)) {
                push(to, memoXml(m), null);
                m.undelivered.remove(to);
                badge(to);
            }
        }
    }

    void fileList(Session s, String id, String me) {
        StringBuilder b = new StringBuilder("<query xmlns='jabber:iq:filelist'>");
        for (Room room : rooms.values()) {
            for (Msg m : room.msgs) {
                if (m.file != null && (m.from.equals(me) || room.members.contains(me))) {
                    Set<String> others = new LinkedHashSet<>(room.members);
                    others.remove(me);
                    b.append(fileItem(m.from.equals(me), m.file, m.from.equals(me) ? names(others) : u(m.from, "name")));
                }
            }
        }
        for (Memo m : memos) {
            for (Upload f : m.files) {
                if (m.from.equals(me) || m.to.contains(me)) {
                    b.append(fileItem(m.from.equals(me), f, m.from.equals(me) ? names(m.to) : u(m.from, "name")));
                }
            }
        }
        iq(s, id, "result", b.append("</query>").toString());
    }

    String names(Collection<String> ids) {
        StringBuilder b = new StringBuilder();
        for (String i : ids) {
            b.append(b.length() > 0 ? "," : "").append(u(i, "name"));
        }
        return b.toString();
    }

    static String fileItem(boolean sent, Upload f, String name) {
        return "<item SendRecv='" + (sent ? "Send" : "Recv") + "' FileType='" + esc(ext(f.name)) + "' FileDate='" + (f.time / 1000)
                + "' URL='" + esc(f.url) + "' FileSize='" + f.bytes.length + "' FileName='" + esc(f.name) + "' Name='" + esc(name) + "'/>";
    }
}
