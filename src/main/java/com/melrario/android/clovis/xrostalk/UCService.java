/*
 * Holds the whole client session in static fields and is the single exit for requests and the
 * single entry for server replies. A bound client talks to ServiceMessageHandler; connect opens
 * the connection on a worker thread and attaches PacketDispatcher for IQ packets, which then calls
 * the on* methods on the connection's reader thread. Each reply handler writes the local stores
 * first and only then notifies: coded Messages through broadcastToClients, app-wide Intents
 * through the application context, or a notification and alert when no screen is shown. The login
 * path runs through the PIN checks, setup (token), digest and login replies, each answered with
 * its own code. onCreate must run before any request or reply, since prefs and the databases it
 * opens are read by nearly every method.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.Vibrator;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Timer;

import app.xmpp.query.BadgeQuery;
import app.xmpp.query.BroadcastQuery;
import app.xmpp.query.CfxPresenceQuery;
import app.xmpp.query.ChatItem;
import app.xmpp.query.ChatListQuery;
import app.xmpp.query.ChatStartQuery;
import app.xmpp.query.CidQuery;
import app.xmpp.query.ConfigQuery;
import app.xmpp.query.ContactItem;
import app.xmpp.query.FileListQuery;
import app.xmpp.query.FmcInfoQuery;
import app.xmpp.query.FmcInitQuery;
import app.xmpp.query.FmcRegiQuery;
import app.xmpp.query.FmcVersionQuery;
import app.xmpp.query.GetDigestQuery;
import app.xmpp.query.IQ;
import app.xmpp.query.IqType;
import app.xmpp.query.LoginQuery;
import app.xmpp.query.NoteChatCountQuery;
import app.xmpp.query.NoteChatQuery;
import app.xmpp.query.NoteFileItem;
import app.xmpp.query.NoteFormQuery;
import app.xmpp.query.NoteFormUserQuery;
import app.xmpp.query.NoteListQuery;
import app.xmpp.query.Packet;
import app.xmpp.query.PinAuthQuery;
import app.xmpp.query.PushRequestQuery;
import app.xmpp.query.RoomAliasQuery;
import app.xmpp.query.SetupAuthQuery;
import app.xmpp.query.TelephoneQuery;
import app.xmpp.query.UnreceivedChatQuery;
import app.xmpp.protocol.LoginPacket;
import com.melrario.android.common.SimInfo;
import b.b.a.filter.PacketTypeFilter;
import b.b.protocol.Connection;
import b.b.protocol.ConnectionConfig;
import b.b.protocol.ConnectionImpl;
import b.b.protocol.Roster;
import b.b.protocol.RosterEntry;
import b.b.protocol.RosterGroup;

/**
 * The app's service. The session lives in static fields, so screens read it whether or not the
 * service runs; Strings start as "" and the lists empty. It owns the XMPP connection, the local
 * stores and the group lists, sends every request to the server and turns the replies that
 * PacketDispatcher hands it into store rows, broadcasts, notifications and messages for the
 * clients registered through ServiceMessageHandler (code 101).
 */
public class UCService extends Service {

	/**
	 * Set in onCreate and cleared in onDestroy, so it is null whenever the service is not running;
	 * static callers cannot count on it.
	 */
	public static UCService instance = null;
	/**
	 * Also the notification channel id: onCreate creates the channel under it, and
	 * postNotification builds with it on API 26 and above.
	 */
	String tag = "UCService";

	/** Reply messengers of the registered clients (101 adds, 102 removes). */
	static ArrayList<Messenger> pendingPackets = new ArrayList<Messenger>();

	// ----- screens (set and cleared by the screens themselves)
	static MainActivity mainActivity = null;
	/**
	 * onChatReceived compares its roomId with the incoming room to choose between refreshing the
	 * open room and raising a notification.
	 */
	static lo_chatting chatScreen = null;
	/**
	 * When non-null, a new message updates the dialog already shown instead of starting a second
	 * C2dm_Dialog.
	 */
	static C2dm_Dialog dialogScreen = null;
	static lo_epayment paymentScreen = null;
	static lo_calllog callLogScreen = null;
	static lo_phonebook phonebookScreen = null;
	/**
	 * Receives sendResultMessage for memo sends that could not leave and for the server's result;
	 * while it is null those results are dropped.
	 */
	static lo_memo memoScreen = null;
	/**
	 * Refreshed by refreshCounts and onRoomAlias whenever room counts or names change.
	 */
	static lo_sns snsScreen = null;
	static lo_organization organizationScreen = null;
	static lo_record_announcements announcementsScreen = null;
	static lo_mygroup myGroupScreen = null;

	// ----- stores (opened in onCreate, prefs first: the memo table creation reads it)
	static PreferenceStore prefs = null;
	/**
	 * Public so code outside the package can reach the chat store; roomManager is assigned the
	 * same object.
	 */
	public static ChatDatabase chatDb = null;
	/**
	 * Alias of chatDb set in onCreate; both names see the same rows.
	 */
	static ChatDatabase roomManager = null;
	static MemoStore memoDb = null;
	static DownloadDatabase noteDb = null;
	static RosterGroupStore cidDb = null;
	/**
	 * Built at class load so roster lookups before onCreate find an empty GroupManager instead of
	 * null; onCreate replaces it with a new one.
	 */
	static GroupManager presenceStore = new GroupManager();

	// ----- connection
	static Connection xmppConnection = null;
	/**
	 * Taken from the connection's roster in startSession and cleared in onDestroy.
	 */
	static Roster xmppSession = null;
	static String xmppHost = "";
	static int xmppPort = 0;
	/**
	 * connect writes the same ip to serverAddr and xmppHost.
	 */
	static String serverAddr = "";
	public static String platformName = "Android";

	// ----- provisioning hosts: a setting (system property) may point them elsewhere
	static String proConUrl = "";
	/**
	 * Read once at class load: each one is the loopback address unless the system property with
	 * the matching name is set by then.
	 */
	static String proConUrl1 = System.getProperty("xrostalk.proConUrl1", "127.0.0.1");
	static String proConUrl2 = System.getProperty("xrostalk.proConUrl2", "127.0.0.1");
	static String proConUrl3 = System.getProperty("xrostalk.proConUrl3", "127.0.0.1");
	static String dataWrap = "";
	static boolean companyCodeEnabled = true;
	static ProviderType serverType = null;

	// ----- URLs given by the login reply
	static String photoUrl = "";
	static String videoUrl = "";
	static String webUrl = "";
	static String deptCode = "";
	/**
	 * Appended straight to the external storage path by AudioRecorder, so it must begin with a
	 * slash.
	 */
	static String clovisPath = "/clovis";
	static String wifi = "";

	// ----- foreground, lock and navigation state
	static boolean active = false;
	static boolean notifyEnabled = false;
	static int lockType = 0;
	/**
	 * Written by setIdle: true while a screen of the app is visible; announce then skips the
	 * notification and the alert.
	 */
	static boolean idle = false;
	/**
	 * Epoch milliseconds of the last pause; a resume leaves it unchanged.
	 */
	static long idleSince = 0;
	static boolean idleCheckSuspended = false;
	static boolean rosterLoaded = false;
	static boolean loginDone = false;
	static boolean loginFinished = false;
	static boolean internalLaunch = false;
	static boolean pushEnabled = false;
	static String lastJid = "";
	static boolean alertPending = false;
	static boolean presenceFlag = false;
	static boolean memoPending = false;
	static boolean favSelectMode = false;
	static boolean orgSelectMode = false;
	static boolean orgHasChecks = false;
	static String presenceStatus = "online";

	// ----- lists and caches
	static ArrayList memberList = new ArrayList();
	static ArrayList searchList = new ArrayList();
	static ArrayList fileList = new ArrayList();
	/**
	 * Image url to Drawable, with no size limit; no method here removes entries.
	 */
	static HashMap<String, Drawable> drawableCache = new HashMap<String, Drawable>();
	/** jid -> name, position, dept, image, fulldept, mobile, officepublic, officeprivate, email, job, rank, imageorg, mobilenumberview */
	static HashMap<String, String[]> contacts = new HashMap<String, String[]>();

	// ----- timers, alerts, counters
	static Timer timerMain = null;
	static Timer timerRepeat = null;
	/**
	 * The "from : message" text of the last announced chat or memo, reused as the message of the
	 * lock-screen dialog.
	 */
	static String lastNotice = "";
	static boolean suppressAlert = false;
	static int retryCount = 0;
	static int lastSent = 0;
	static int errorCount = 0;
	static int sendCount = 0;
	/**
	 * onChatReceived stores this as the content of an own invite.
	 */
	static String noticeMessage = "";
	static int retryAt = 0;
	static int noticePeriodIndex = 0;
	static int noticeRepeatIndex = 0;

	// ----- session and account data
	static String digestA = "";
	static String digestB = "";
	static String digestC = "";
	/**
	 * Copy of the token that onPinResult also writes to prefs.
	 */
	static String loginToken = "";
	static String idKey = "";
	static String statusText = "";
	static String myId = "";
	static String myJid = "";
	static String myPhone = "";
	static String myAddress = "";
	static String myOffice = "";
	static String myMobile = "";
	static String myPin = "";
	static String myName = "";
	static String myDept = "";
	static String myTitle = "";
	static String myEmail = "";
	static String loginInfoId = "";
	static String loginInfoName = "";
	static String loginInfoKey = "";
	static String myUserId = "";
	static boolean fmcInfoReceived = false;
	static String fmcSource = "";
	static String fmcLabel = "";
	static String signatureHash = "";
	static String appVersion = "";
	/** account sent with the last setup request; the setupauth reply (134) hands it back */
	private static String setupAccount = "";

	// ----- UI constants and feature flags
	static int mode = 0;
	static int state = 0;
	static String deviceName = "";
	static String localeCode = "";
	static String language = "";
	static String callTabTitle = "";
	static String pendingJid = "";
	static boolean listTabClickEnabled = false;
	static boolean autoAlert = false;
	static boolean flagT = false;
	static boolean flagQ = false;
	static boolean useCellularCall = false;
	static boolean hidePosition = false;
	static boolean htmlNoticeEnabled = false;
	static int countBf = 0;
	static int activeCallCount = 0;
	/** the default group (shown as R.string.tong_msg80); set in onCreate */
	static String defaultGroupName = "";
	/**
	 * These three, and myGroupTitle and myUserId, all take defaultGroupName's value in onCreate.
	 */
	static String defaultName = "";
	static String defaultLabel = "";
	static String myGroupTitle = "";

	/**
	 * Filled by register1 and register2 before login; an empty authAccount makes login fall back
	 * to the stored account.
	 */
	String authAccount = "";
	String authIp = "";
	String authOperator = "";
	String authMac = "";
	/**
	 * Kept so closeConnection can remove it from the old connection before disconnecting.
	 */
	ReconnectListener reconnectListener = null;
	/**
	 * Handler on the main looper; reply handlers run on the reader thread and post UI work, such
	 * as loadRoom, through it.
	 */
	Handler uiHandler = null;
	NotificationManager notificationManager = null;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		uiHandler = new Handler(Looper.getMainLooper());

		// initialize must run before the databases are built, and every store is opened before any
		// reply can arrive.
		prefs = new PreferenceStore();
		prefs.initialize(this);
		chatDb = new ChatDatabase(this);
		roomManager = chatDb;
		memoDb = new MemoStore(this);
		noteDb = new DownloadDatabase(this);
		cidDb = new RosterGroupStore(this);
		// Replaces the instance built at class load, so groups loaded into the old one before
		// onCreate are dropped.
		presenceStore = new GroupManager();

		// the default group's roster name; the screens show it as tong_msg80, a name they refuse for new groups
		defaultGroupName = "MyGroup";
		defaultName = defaultGroupName;
		defaultLabel = defaultGroupName;
		myGroupTitle = defaultGroupName;
		myUserId = defaultGroupName;

		// The default Locale's string form, for example en_US; language gets the same value.
		localeCode = Locale.getDefault().toString();
		language = localeCode;
		try {
			// Any failure of the lookup leaves appVersion empty, and sendLogin then sends that
			// empty string.
			appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			appVersion = "";
		}
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Channels exist only from API 26; creating a channel with an existing id again does
		// nothing, so each onCreate can call this.
		if (Build.VERSION.SDK_INT >= 26) {
			notificationManager.createNotificationChannel(new NotificationChannel(tag,
					getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
		}
		Log.i(tag, "onCreate");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to restart the service after it is killed; the intent
		// itself is ignored.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Each bind creates a fresh ServiceMessageHandler behind a new Messenger; clients exchange
		// coded Messages with it.
		return new Messenger(new ServiceMessageHandler(this)).getBinder();
	}

	@Override
	public void onDestroy() {
		// Order: timers, connection, session state, then clients; the list is locked because
		// broadcastToClients may be copying it on another thread.
		cancelTimers();
		closeConnection();
		xmppSession = null;
		rosterLoaded = false;
		synchronized (pendingPackets) {
			pendingPackets.clear();
		}
		instance = null;
		super.onDestroy();
	}

	/** Closes the current connection without the 140 a dropped connection gives. */
	void closeConnection() {
		// The static is read and cleared first, so sendPacket on other threads sees no connection
		// while this one shuts down.
		Connection connection = xmppConnection;
		xmppConnection = null;
		if (connection != null) {
			// The listener is taken off before disconnect so this deliberate close never reaches
			// ReconnectListener.
			if (reconnectListener != null) {
				connection.removeConnectionListener(reconnectListener);
			}
			try {
				// Errors from disconnect are swallowed; the field is already null either way.
				connection.disconnect();
			} catch (Exception e) {
			}
		}
	}

	// =====================================================================================
	// clients
	// =====================================================================================

	/** Sends Message(what, arg1, arg2, obj) to every registered client; any thread. */
	static void broadcastToClients(int what, int arg1, int arg2, Object obj) {
		// The list is copied under the lock and sent to outside it, so a slow client cannot block
		// registration and removals during the loop do not disturb the iteration.
		ArrayList<Messenger> clients;
		synchronized (pendingPackets) {
			clients = new ArrayList<Messenger>(pendingPackets);
		}
		for (Messenger client : clients) {
			try {
				// A new Message for each client, because one Message object cannot be sent twice.
				client.send(Message.obtain(null, what, arg1, arg2, obj));
			} catch (RemoteException e) {
				// the client is gone
				synchronized (pendingPackets) {
					pendingPackets.remove(client);
				}
			}
		}
	}

	/** Shows the error and ends the app, as MainActivity does for fatal errors. */
	void showAlert(String title, String msg) {
		// Without mainActivity the error is dropped silently.
		if (mainActivity != null) {
			mainActivity.handleErrorOrExit(title, msg);
		}
	}

	// =====================================================================================
	// connection and login
	// =====================================================================================

	/** 103: opens the connection in the background, then answers 104 (ok) or 105 (failed). */
	void connect(final String ip, final int port, final int arg1) {
		// Runs on its own thread because connecting blocks on the network; both outcomes carry the
		// same bundle, so the client learns which ip and port were tried.
		new Thread(new Runnable() {
			public void run() {
				Bundle bundle = new Bundle();
				bundle.putString("ip", ip);
				bundle.putInt("port", port);
				try {
					// Any earlier connection is closed first; xmppConnection is set only after
					// connect and both listeners succeeded, so a failure leaves it null.
					closeConnection();
					ConnectionConfig config = new ConnectionConfig(ip, port);
					config.setReconnectionAllowed(true);
					Connection connection = new ConnectionImpl(config);
					connection.connect();
					// The dispatcher is attached after connect() returns and receives only IQ
					// packets.
					connection.addPacketListener(new PacketDispatcher(UCService.this), new PacketTypeFilter(IQ.class));
					reconnectListener = new ReconnectListener(UCService.this);
					connection.addConnectionListener(reconnectListener);
					xmppConnection = connection;
					serverAddr = ip;
					xmppHost = ip;
					xmppPort = port;
					prefs.setServiceConnected(true);
					// arg1 is passed back unchanged so the client can match the answer to its
					// request.
					broadcastToClients(104, arg1, 0, bundle);
				} catch (Exception e) {
					Log.e(tag, "connect " + ip + ":" + port + " failed: " + e);
					broadcastToClients(105, arg1, 0, bundle);
				}
			}
		}).start();
	}

	/** 107: the account of the jabber:iq:auth login (113). */
	void register1(String account) {
		authAccount = account;
	}

	/** 110: the device fields of the jabber:iq:auth login (113). */
	void register2(String phone, String localIp, String operator, String mac) {
		// phone is not kept; only ip, operator and mac go into the AuthQuery of login.
		authIp = localIp;
		authOperator = operator;
		authMac = mac;
	}

	/** 113: the stream login (jabber:iq:auth get then set); true when the server accepted it. */
	boolean login() {
		// Needs the connection opened by connect (103); without one it fails at once.
		if (xmppConnection == null) {
			return false;
		}
		// Falls back to the stored account when register1 gave an empty one.
		String account = authAccount.length() > 0 ? authAccount : prefs.getAccount();
		try {
			// The username query and the device query together make the two-step auth packet; any
			// exception counts as a rejection.
			return xmppConnection.login(new LoginPacket(new UsernameAuthQuery(this, account),
					new AuthQuery(this, authIp, authOperator, authMac)));
		} catch (Exception e) {
			Log.e(tag, "login failed: " + e);
			return false;
		}
	}

	/** jabber:iq:pinauth with packet id pincheck1 (check) or pincheck2 (PIN); unused fields go as "". */
	private static void sendPinAuth(String packetId, String account, String phone, String password, String pin) {
		// Every field is set, empty ones included, so both steps send the same query shape and
		// differ only in id, password and pin.
		PinAuthQuery q = new PinAuthQuery();
		q.setUsername(account);
		q.setTelephone(phone);
		q.setPassword(password);
		q.setPin(pin);
		q.setPacketId(packetId);
		sendPacket(q, IqType.SET);
	}

	/** 122 */
	void sendPinCheckOne(String account, String phone) {
		sendPinAuth("pincheck1", account, phone, "", "");
	}

	/** 125 */
	void sendPinVerify(String account, String phone, String pin) {
		sendPinAuth("pincheck2", account, phone, "", pin);
	}

	static void sendPinCheck(String password) {
		// Prefers myId; while it is empty (before login) the stored account is used.
		sendPinAuth("pincheck1", myId.length() > 0 ? myId : prefs.getAccount(), prefs.getPhoneNumber(), password, "");
	}

	static void sendPinCheckTwo(String pin) {
		sendPinAuth("pincheck2", myId.length() > 0 ? myId : prefs.getAccount(), prefs.getPhoneNumber(), "", pin);
	}

	/** Arguments in MainActivity.requestLogin order; the reply (setupauth) gives the login token. */
	static void sendSetup(String id, String password, String resource, String model, String operator,
			String deviceType, String deviceId, String telephone, String deviceToken, String pin) {
		setupAccount = id;
		SetupAuthQuery q = new SetupAuthQuery();
		q.setUsername(id);
		q.setPassword(password);
		q.setResource(resource);
		q.setModel(model);
		q.setOperator(operator);
		q.setDeviceType(deviceType);
		q.setDeviceId(deviceId);
		q.setTelephone(telephone);
		q.setDeviceToken(deviceToken);
		q.setPin(pin);
		sendPacket(q, IqType.SET);
	}

	static void sendDigest() {
		GetDigestQuery q = new GetDigestQuery();
		// Sends the stored login token and kve value; onDigest then stores the server's new kve
		// for the next call.
		q.setLoginToken(prefs.getLoginToken());
		q.setKve(prefs.getKavValue());
		sendPacket(q, IqType.GET);
	}

	static void sendLogin(String token, String password, String digest) {
		LoginQuery q = new LoginQuery();
		q.setLoginToken(token);
		q.setPassword(password);
		q.setDigest(digest);
		// The device fields come from the Build constants; macAddress is always sent empty.
		q.setOsType("android");
		q.setAppVersion(appVersion);
		q.setManufacturer(Build.MANUFACTURER);
		q.setModel(Build.MODEL);
		q.setOsVersion(Build.VERSION.RELEASE);
		q.setMacAddress("");
		// Uses the application context, so the SIM operator can be read without an activity.
		q.setOperator(SimInfo.readSimOperator(MyApplication.getAppContext()));
		q.setPhoneNumber(prefs.getPhoneNumber());
		// The language field carries deviceName, not localeCode.
		q.setLanguage(deviceName);
		sendPacket(q, IqType.SET);
	}

	/** After the login (136): the roster is loaded into presenceStore in the background. */
	static void startSession() {
		if (xmppConnection == null) {
			return;
		}
		xmppSession = xmppConnection.getRoster();
		// rosterLoaded is reset before the background load starts.
		rosterLoaded = false;
		new Thread(new RosterLoadTask()).start();
	}

	/** After the login (136): roster changes go to presenceStore through RosterListener. */
	static void registerListeners() {
		if (xmppConnection == null) {
			return;
		}
		Roster roster = xmppConnection.getRoster();
		// Every call adds a new listener bound to this roster instance.
		roster.addRosterListener(new RosterListener(roster));
	}

	/** jabber:iq:config (its reply is not dispatched). */
	static void requestSettings() {
		ConfigQuery q = new ConfigQuery();
		q.setFmcPwd(prefs.getFcpd());
		sendPacket(q, IqType.GET);
	}

	/** jabber:iq:notelist (its reply is not dispatched). */
	static void requestInitialData() {
		sendPacket(new NoteListQuery(), IqType.GET);
	}

	// =====================================================================================
	// requests
	// =====================================================================================

	/** Sends the IQ when a connection is open; false otherwise. */
	static boolean sendPacket(IQ iq, IqType type) {
		// The static is read once, so a concurrent closeConnection cannot null it between the
		// check and the send.
		Connection connection = xmppConnection;
		if (connection == null || !connection.isConnected()) {
			Log.w("UCService", "not connected, dropped " + iq.getClass().getSimpleName());
			return false;
		}
		// The IQ type is set here and not by callers, so one query class serves GET, SET and
		// RESULT.
		iq.setIqType(type);
		try {
			// Send failures are logged and turned into false; nothing is thrown to the caller.
			connection.sendPacket(iq);
		} catch (Exception e) {
			Log.e("UCService", "send failed: " + e);
			return false;
		}
		return true;
	}

	static void requestNoteChatList() {
		sendPacket(new ChatListQuery(), IqType.GET);
	}

	static void requestFileList() {
		sendPacket(new FileListQuery(), IqType.GET);
	}

	static void requestUserProfile(String jid) {
		CidQuery q = new CidQuery();
		q.setUsername(jid);
		// The org number is always sent empty; only the username selects the profile.
		q.setOrgNumber("");
		sendPacket(q, IqType.GET);
	}

	/** Own presence "0".."5" (lo_my_presence, "5" on exit). */
	static void sendPresence(String code) {
		CfxPresenceQuery q = new CfxPresenceQuery();
		q.setPresence(code);
		sendPacket(q, IqType.SET);
	}

	/** jabber:iq:fmcinfo; the reply is handed to the clients as 132. */
	static void sendInfo() {
		FmcInfoQuery q = new FmcInfoQuery();
		q.setUsername(prefs.getAccount());
		q.setTelephone(prefs.getPhoneNumber());
		// Device type "M" is sent with every request.
		q.setDeviceType("M");
		sendPacket(q, IqType.GET);
	}

	static void sendFmcInit(String token, String use) {
		FmcInitQuery q = new FmcInitQuery();
		q.setLoginToken(token);
		q.setFmcUse(use);
		sendPacket(q, IqType.SET);
	}

	static void sendFmcRegister(String fmcNumber, String onOff) {
		FmcRegiQuery q = new FmcRegiQuery();
		q.setFmcNum(fmcNumber);
		q.setRegi(onOff);
		sendPacket(q, IqType.SET);
	}

	static void sendFmcRequest(String account, String fmcVersion) {
		FmcVersionQuery q = new FmcVersionQuery();
		q.setUsername(account);
		q.setVersion(fmcVersion);
		sendPacket(q, IqType.GET);
	}

	/** Registers the push id (may run without the service: then nothing is sent). */
	static void sendPushInfo(String account, String telephone, String regId) {
		TelephoneQuery q = new TelephoneQuery();
		q.setUsername(account);
		q.setTelephone(telephone);
		q.setRegId(regId);
		sendPacket(q, IqType.SET);
	}

	/**
	 * Login info "id,name,key" of 136. No query class of the code carries it, so nothing is
	 * sent.
	 */
	static void sendBuddyPair(String id, String key) {
		Log.i("UCService", "sendBuddyPair " + id);
	}

	static void sendAppLock(String user) {
		sendPacket(new AppLockQuery(user), IqType.SET);
	}

	// ----- chat

	static void sendChatMessage(String room, String memberKeys, String sender, String type, String content, String clientDate) {
		NoteChatQuery q = new NoteChatQuery();
		// The fourth field is always sent empty from here.
		q.setFields(room, memberKeys, sender, "", type, content, clientDate);
		sendPacket(q, IqType.SET);
	}

	/** Leaves the room (type "out"). */
	static void sendOutgoingChat(String room, String sender, String clientDate) {
		sendChatMessage(room, "", sender, "out", "", clientDate);
	}

	/** Asks the server to open a room for these members; the reply (chatstart) names it. */
	static void sendNote(String memberKeys) {
		ChatStartQuery q = new ChatStartQuery();
		q.setUsername(memberKeys);
		sendPacket(q, IqType.SET);
	}

	/** Asks for the not-received counts of the room's messages that still have some. */
	static void sendNotRecv(String room) {
		// With no database or a null list from it the call ends without a request.
		String dates = chatDb == null ? null : chatDb.getNotReceivedRealRecvDates(room);
		if (dates == null) {
			return;
		}
		UnreceivedChatQuery q = new UnreceivedChatQuery();
		q.setId(room);
		q.setDate(dates);
		// The client date is the current epoch milliseconds as a decimal string.
		q.setClientDate(Long.toString(System.currentTimeMillis()));
		sendPacket(q, IqType.GET);
	}

	/** Tells the server how many messages of the room were read. */
	static void sendChatRead(String room, String count) {
		NoteChatCountQuery q = new NoteChatCountQuery();
		q.setIdx(room);
		q.setCount(count);
		sendPacket(q, IqType.SET);
	}

	/** Marks the room's unread rows read once the read notice is out (ChatUnreadRefreshTask). */
	static void sendPendingReceipts(String room) {
		if (chatDb == null) {
			return;
		}
		// The cursor is always closed in finally, even when marking a row throws.
		net.sqlcipher.Cursor c = chatDb.getUnreadMessages(room);
		if (c == null) {
			return;
		}
		try {
			while (c.moveToNext()) {
				// One update per unread row, keyed by its realrecvdate column.
				chatDb.markMessageRead(room, c.getString(c.getColumnIndex("realrecvdate")));
			}
		} finally {
			c.close();
		}
		// The counts are broadcast once after the loop, not for each row.
		updateMessageCount();
	}

	static void sendRoomAlias(String room, String alias) {
		RoomAliasQuery q = new RoomAliasQuery();
		q.setIdx(room);
		q.setAlias(alias);
		sendPacket(q, IqType.SET);
	}

	// ----- memos

	/** The 11 arguments are NoteFormQuery's fields in its XML order. */
	static void sendNoteForm(String subject, String jid, String notice, String attribute, String content, String date,
			String image, String record, String video, String reserveDate, String changeReserveDate) {
		NoteFormQuery q = new NoteFormQuery();
		q.setSubject(subject);
		q.setJid(jid);
		q.setNotice(notice);
		q.setAttribute(attribute);
		q.setContent(content);
		q.setDate(date);
		q.setImage(image);
		q.setRecord(record);
		q.setVideo(video);
		q.setReserveDate(reserveDate);
		q.setChangeReserveDate(changeReserveDate);
		// A memo that could not leave (no connection or send failure) is reported to the memo
		// screen at once as failed; a sent one is answered later through onMemoReceived.
		if (!sendPacket(q, IqType.SET) && memoScreen != null) {
			memoScreen.sendResultMessage(false, 0, "");
		}
	}

	/** Read notice of a memo (noteform1 carries the memo's server date); the memo is marked read here. */
	static void sendNoteUpdate(String jid, String key, String date) {
		NoteFormUserQuery q = new NoteFormUserQuery();
		q.setUsername(date);
		sendPacket(q, IqType.SET);
		// The memo is marked read locally whether or not the packet went out.
		if (memoDb != null) {
			memoDb.markRead(jid, date);
		}
	}

	// ----- roster groups

	/** Puts the roster entry jid into exactly these groups (new entries are created). */
	static void sendToRoom(String jid, String[] groups) {
		// Without a connection nothing happens, and presenceStore is not touched either.
		if (xmppConnection == null) {
			return;
		}
		try {
			Roster roster = xmppConnection.getRoster();
			RosterEntry entry = roster.getEntry(jid);
			if (entry == null) {
				// A new entry is created with the cached name and all groups in one call, so the
				// group loop is skipped.
				roster.createEntry(jid, getContactName(jid), groups);
				return;
			}
			ArrayList<String> wanted = new ArrayList<String>();
			for (String name : groups) {
				// null names are skipped; a repeated name is harmless because contains stops a
				// second add.
				if (name == null) {
					continue;
				}
				wanted.add(name);
				RosterGroup group = roster.getGroup(name);
				if (group == null) {
					group = roster.createGroup(name);
				}
				if (!group.contains(entry)) {
					group.addEntry(entry);
				}
			}
			// Iterates over a copy because removeEntry can change entry.getGroups() during the
			// loop.
			for (RosterGroup group : new ArrayList<RosterGroup>(entry.getGroups())) {
				// Example: entry in A and B, groups {B, C}: it joins C (created if missing), stays
				// in B and leaves A.
				if (!wanted.contains(group.getName())) {
					group.removeEntry(entry);
				}
			}
		} catch (Exception e) {
			// Roster errors are only logged; the caller gets no signal.
			Log.e("UCService", "sendToRoom " + jid + ": " + e);
		}
	}

	/** Takes the member out of one group; an entry left in no group is removed. */
	static void removeMemberFromRoom(ListItem member, String group) {
		// Collects every other local group that lists the member and hands exactly those to
		// sendToRoom. Example: member in A, B, C, removed from B: sendToRoom(jid, [A, C]).
		ArrayList<String> rest = new ArrayList<String>();
		Iterator groupIterator = presenceStore.groups.iterator();
		while (groupIterator.hasNext()) {
			ContactGroup g = (ContactGroup) groupIterator.next();
			if (g.title.equals(group)) {
				continue;
			}
			Iterator memberIterator = g.members.iterator();
			while (memberIterator.hasNext()) {
				if (((ListItem) memberIterator.next()).jid.equals(member.jid)) {
					rest.add(g.title);
					// break after the first match, so each group is listed at most once.
					break;
				}
			}
		}
		if (rest.size() > 0) {
			sendToRoom(member.jid, rest.toArray(new String[rest.size()]));
		} else if (xmppConnection != null) {
			try {
				Roster roster = xmppConnection.getRoster();
				roster.removeEntry(roster.getEntry(member.jid));
			} catch (Exception e) {
				Log.e("UCService", "removeMemberFromRoom " + member.jid + ": " + e);
			}
		}
		// The local group is updated whether or not the server call succeeded, so the screens see
		// the removal at once.
		ContactGroup g = presenceStore.findGroup(group);
		if (g != null) {
			Iterator memberIterator = g.members.iterator();
			while (memberIterator.hasNext()) {
				if (((ListItem) memberIterator.next()).jid.equals(member.jid)) {
					// Iterator.remove avoids ConcurrentModificationException and drops every
					// matching row, duplicates included.
					memberIterator.remove();
				}
			}
		}
	}

	// =====================================================================================
	// replies (called by PacketDispatcher on the connection's reader thread)
	// =====================================================================================

	void onChatReceived(Packet packet) {
		NoteChatQuery q = (NoteChatQuery) packet;
		String room = q.getId();
		String type = q.getType();
		String group = q.getGroup();
		String content = q.getContent();
		String fromJid = q.getUsername();
		String fromName = "";
		// The username is "jid:name" or only the jid. Example: "a@h/r:Kim" gives name Kim, then
		// the jid "a@h/r" loses its resource and becomes "a@h".
		int colon = fromJid.indexOf(':');
		if (colon != -1) {
			fromName = fromJid.substring(colon + 1);
			fromJid = fromJid.substring(0, colon);
		}
		if (fromJid.indexOf('/') != -1) {
			fromJid = fromJid.substring(0, fromJid.indexOf('/'));
		}
		// Without a name part the cached contact name is used, which may still be empty.
		if (fromName.length() <= 0) {
			fromName = getContactName(fromJid);
		}
		long recvDate = toMillis(q.getDate());
		// Compared with the own bare jid saved by onLoginResult, so messages sent from this
		// account are recognised.
		boolean mine = fromJid.equals(bareJid(prefs.getJid()));
		boolean open = chatScreen != null && room.equals(chatScreen.roomId);

		if (mine && type.equals("out")) {
			// the screen already deleted the room it left
			return;
		}
		// A non-empty member list is recorded first, so even membership events keep the room's
		// members current.
		if (group.length() > 0) {
			chatDb.insertRoom(room, group);
		}
		// invite and out only update the open room (";" turned into ","); everything except an own
		// invite ends here without a stored row.
		if (type.equals("invite") || type.equals("out")) {
			if (open) {
				chatScreen.onMemberEvent(room, fromJid, recvDate, type, "", group.replace(";", ","));
			}
			if (!mine || !type.equals("invite")) {
				return;
			}
			// own invite: the room shows the notice lo_chatting wrote ("<names> joined the conversation.")
			content = noticeMessage;
		}
		chatDb.insertMessage(room, fromJid, fromName, recvDate, mine ? recvDate : 0, q.getDate(),
				fromName, type, content, q.getExtra2(), q.getExtra4(), recvDate);
		if (mine) {
			// count: the members who have not read it yet (shown on own rows)
			chatDb.updateNotReceivedCounts(room, q.getDate() + ":" + q.getExtra1(), 0);
		}
		if (open) {
			if (!mine) {
				// shown in the open room: read, told as opening the room tells it (ChatUnreadRefreshTask)
				sendChatRead(room, "1");
				sendPendingReceipts(room);
			}
			// The open room is redrawn and no notification is raised.
			chatScreen.refreshMessages(true);
			return;
		}
		// An own message outside the open room is stored without any notice.
		if (mine) {
			return;
		}
		String text = content;
		// Any type other than text announces the room's name instead of the content.
		if (!type.equals("text")) {
			text = chatDb.getRoomName(room);
		}
		// announce returns true only when no screen is shown; showDialog then checks the keyguard
		// itself.
		if (announce("com.melrario.android.clovis.action.IN_CHAT_MESSAGE", 8993, "message", fromName, text)) {
			showDialog("message", lastNotice, room, group.replace(";", ","));
		}
		// the new counts of the rooms come with the server's chat list (onChatList)
		requestNoteChatList();
	}

	/** Ping from the server: answered with an empty result. */
	void onAckPacket(Packet packet) {
		// An anonymous IQ with an empty body: only the copied id, the address and the RESULT type
		// matter, so the server can match the answer to its ping.
		IQ pong = new IQ() {
			public String toXml() {
				return "";
			}
		};
		pong.setPacketId(packet.getPacketID());
		pong.setTo(packet.getFrom());
		sendPacket(pong, IqType.RESULT);
	}

	/** Not-received counts "key:n,..." of the room's messages. */
	void onReceiptAck(Packet packet) {
		UnreceivedChatQuery q = (UnreceivedChatQuery) packet;
		// The counts go into the database even when the room is not open; the screen is refreshed
		// only for its own room.
		chatDb.updateNotReceivedCounts(q.getId(), q.getDate(), 0);
		if (chatScreen != null && q.getId().equals(chatScreen.roomId)) {
			chatScreen.refreshMessages(false);
		}
	}

	/** Read count of a room (notechat1). */
	void onRegisterAck(Packet packet) {
		NoteChatCountQuery q = (NoteChatCountQuery) packet;
		// Only a zero or empty count resets the room's new counter; any other value leaves it, and
		// the counts are broadcast either way.
		if (q.getCount().equals("0") || q.getCount().length() <= 0) {
			chatDb.resetNewCount(q.getIdx());
		}
		refreshCounts();
	}

	/** The room the server opened for sendNote. */
	void onNoticeReceived(Packet packet) {
		final String room = ((ChatStartQuery) packet).getJid();
		// The screen is captured in a local variable so a later change of chatScreen cannot reach
		// the posted runnable; loadRoom runs on the UI thread.
		final lo_chatting screen = chatScreen;
		// An empty room name or no chat screen drops the reply.
		if (screen != null && room.length() > 0) {
			uiHandler.post(new Runnable() {
				public void run() {
					screen.loadRoom(room);
				}
			});
		}
	}

	/** badgedisplay: memo and notice counts -> 142 "notecount,noticecount". */
	void onRoomUpdate(Packet packet) {
		BadgeQuery q = (BadgeQuery) packet;
		// Example: 3 memos and 1 notice give obj "3,1".
		broadcastToClients(142, 0, 0, q.getNoteCount() + "," + q.getNoticeCount());
	}

	void onPresence(Packet packet) {
		BroadcastQuery q = (BroadcastQuery) packet;
		// The local store is updated before PRESENCE_UPDATE goes out, and the intent carries only
		// the jid.
		presenceStore.updatePresence(q.getJid(), q.getPresence(), q.getFmcPresence());
		Intent intent = new Intent("com.melrario.android.clovis.action.PRESENCE_UPDATE");
		intent.putExtra("jid", q.getJid());
		MyApplication.getAppContext().sendBroadcast(intent);
	}

	/**
	 * noteform/noteform2: the result of an own memo goes to the memo screen, a pushed memo is
	 * stored and announced. noteform1 (user list) only refreshes the counts.
	 */
	void onMemoReceived(Packet packet) {
		if (!(packet instanceof NoteFormQuery)) {
			refreshCounts();
			return;
		}
		NoteFormQuery q = (NoteFormQuery) packet;
		IqType type = q.getIqType();
		// RESULT and ERROR answer an own send from sendNoteForm; only other types carry a new memo
		// pushed by the server.
		if (type == IqType.RESULT || type == IqType.ERROR) {
			if (memoScreen != null) {
				memoScreen.sendResultMessage(type == IqType.RESULT, 0, q.getDate());
			}
			return;
		}
		String jid = bareJid(q.getJid());
		String name = getContactName(jid);
		// An unknown sender is shown by its jid.
		if (name.length() <= 0) {
			name = jid;
		}
		// The receiver is this account's name and jid from prefs; the date is passed both as the
		// server string and as milliseconds.
		memoDb.insertMemo(q.getSubject(), jid, name, prefs.getMyName(), prefs.getJid(), q.getNotice(),
				q.getAttribute(), q.getContent(), q.getDate(), toMillis(q.getDate()), q.getImage(), q.getRecord(),
				q.getVideo(), q.getReserveDate(), q.getChangeReserveDate());
		// name and size of each attachment, under its url: lo_recv_memo's file popup (FilePopupDialog3) reads them
		for (Object o : q.getItems()) {
			NoteFileItem f = (NoteFileItem) o;
			noteDb.saveDownloadDetails(f.getFileUrl(), "", f.getFileName(), f.getFileSize());
		}

		if (announce("com.melrario.android.clovis.action.IN_MEMO_MESSAGE", 7992, "memo", name, q.getContent())) {
			// The lock-screen dialog appears only when announce raised an alert and the keyguard
			// is on; the memo's fields travel in the bundle.
			if (isScreenLocked()) {
				// Seconds as a string: a server date of "12.5" gives 12500 ms and then "12".
				String seconds = Long.toString(toMillis(q.getDate()) / 1000);
				// Any notice value other than "N" counts as a notice.
				boolean notice = !q.getNotice().equals("N");
				if (dialogScreen == null) {
					Bundle bundle = dialogBundle("memo", lastNotice, "", "");
					bundle.putBoolean("memo_notice", notice);
					bundle.putString("memo_sender_jid", jid);
					bundle.putString("memo_sender_name", name);
					bundle.putString("memo_recv_date", seconds);
					bundle.putString("memo_recv_message", q.getContent());
					bundle.putString("memo_image_list", q.getImage());
					bundle.putString("memo_video_list", q.getVideo());
					startDialog(bundle);
				} else {
					dialogScreen.setMemoInfo("memo", lastNotice, getResources().getString(R.string.app_name), notice, jid,
							name, seconds, q.getContent(), false);
				}
			}
		}
		refreshCounts();
	}

	/** getdigest: old key (A), new key (B) and the digest for the login (138). */
	void onDigest(Packet packet) {
		GetDigestQuery q = (GetDigestQuery) packet;
		// An error answers 139, the same code a malformed login reply gives.
		if (q.getIqType() == IqType.ERROR) {
			broadcastToClients(139, 0, 0, null);
			return;
		}
		digestA = q.getDigestExtra();
		digestB = q.getKveExtra();
		digestC = digestB;
		// The new kve is saved so the next sendDigest sends it.
		prefs.setKavValue(q.getKve());
		broadcastToClients(138, 0, 0, q.getDigest());
	}

	/** login: settings and URLs into prefs/statics, badges (130/142), then 136 "id,name,key". */
	void onLoginResult(Packet packet) {
		LoginQuery q = (LoginQuery) packet;
		String result = q.getLoginResult();
		// An error answers 137; the prefs keep their earlier values.
		if (q.getIqType() == IqType.ERROR) {
			broadcastToClients(137, 0, 0, null);
			return;
		}
		// Fewer than three comma fields answer 139. Example: "u1,Kim,k9" passes and the name
		// stored is "Kim".
		if (result.split(",").length < 3) {
			broadcastToClients(139, 0, 0, null);
			return;
		}
		// own bare jid (the reply's to) and name ("id,name,key"): the chat and memo screens sign with them
		prefs.setJid(bareJid(q.getTo()));
		prefs.setMyName(result.split(",")[1]);
		prefs.setAppVersionServer(q.getAppVersion());
		prefs.setAppUrl(q.getAppUrl());
		prefs.setFileUploadUrl(q.getFileUpload());
		prefs.setImageUploadUrl(q.getImageUpload());
		prefs.setCommonWebUrl(q.getCommonWebUrl());
		prefs.setUseFunlock(q.getFunLock());
		prefs.setUseFundrm(q.getFunDrm());
		prefs.setUseFuncallPickup(q.getFunCallPickUp());
		prefs.setUseFuncallRecord(q.getFunCallRecord());
		prefs.setUseFunblf(q.getFunBlf());
		prefs.setUseFunptt(q.getFunPtt());
		prefs.setUseFunNative(q.getFunNative());
		prefs.setFunRssi(q.getFunRssi());
		prefs.setFmcQuality(q.getFunQuality());
		// The same presence display flag is written to prefs and to autoAlert.
		prefs.setPresenceDisplay("Y".equals(q.getPresenceDisplay()));
		autoAlert = "Y".equals(q.getPresenceDisplay());
		photoUrl = q.getNotViewChatLink();
		videoUrl = q.getNotViewNoteLink();
		// NoteLink is the web base: stored as fcntlk (the profile's UserSyncService/ and the phone app's
		// credentials append to it), and without its last '/' as deptCode (notice pages append "/service/...")
		prefs.setFcntlk(q.getNoteLink());
		// Only one trailing slash is removed: "a/b/" becomes "a/b".
		deptCode = q.getNoteLink().replaceFirst("/$", "");
		webUrl = q.getCommonWebUrl();
		// An empty delete date keeps all stored memos.
		if (q.getNoteDeleteDate().length() > 0) {
			memoDb.deleteBefore(q.getNoteDeleteDate());
		}
		// The badge counts go out before 136, so clients already have them when they react to the
		// login.
		broadcastToClients(130, 0, 0, q.getTalkCount() + "," + q.getNoteCount());
		broadcastToClients(142, 0, 0, q.getNoteCount() + "," + q.getNoticeCount());
		broadcastToClients(136, 0, 0, result);
	}

	/** pincheck1 -> 123 (ask the PIN) or 124. */
	void onPinStatus(Packet packet) {
		broadcastToClients(((IQ) packet).getIqType() == IqType.ERROR ? 124 : 123, 0, 0, null);
	}

	/** pincheck2 -> 126 (go on to setup) or 127 (wrong PIN). */
	void onPinResultTwo(Packet packet) {
		broadcastToClients(((IQ) packet).getIqType() == IqType.ERROR ? 127 : 126, 0, 0, null);
	}

	/** setupauth: the login token -> 134 with the account, or 135. */
	void onPinResult(Packet packet) {
		SetupAuthQuery q = (SetupAuthQuery) packet;
		String token = q.getLoginToken();
		// A null token, an empty token or an error type all answer 135, and the stored token is
		// left unchanged.
		if (q.getIqType() == IqType.ERROR || token == null || token.length() <= 0) {
			broadcastToClients(135, 0, 0, null);
			return;
		}
		prefs.setLoginToken(token);
		loginToken = token;
		broadcastToClients(134, 0, 0, setupAccount);
	}

	void onChatList(Packet packet) {
		ChatListQuery q = (ChatListQuery) packet;
		// Each listed room is upserted with the server's counts; rooms missing from the list are
		// left as they are.
		for (Object o : q.getItems()) {
			ChatItem item = (ChatItem) o;
			chatDb.upsertRoomStatus(item.getId(), item.getGroup(), item.getBatchCount(), item.getNotRecvCount(),
					item.getLastChat(), toMillis(item.getLastDate()), item.getRoomAlias());
		}
		refreshCounts();
	}

	void onFileList(Packet packet) {
		FileListQuery q = (FileListQuery) packet;
		Intent intent = new Intent();
		if (q.getIqType() == IqType.ERROR) {
			intent.setAction("com.melrario.android.clovis.action.GET_FILELIST_MESSAGE_FAILED");
		} else {
			// The list is replaced only on success; an error keeps the previous contents.
			fileList.clear();
			fileList.addAll(q.getFiles());
			intent.setAction("com.melrario.android.clovis.action.GET_FILELIST_MESSAGE_SUCCESS");
		}
		MyApplication.getAppContext().sendBroadcast(intent);
	}

	/** cid: profiles into the contact cache, each announced as IN_CID_MESSAGE. */
	void onCidList(Packet packet) {
		CidQuery q = (CidQuery) packet;
		for (Object o : q.getItems()) {
			ContactItem c = (ContactItem) o;
			// Each profile overwrites its whole 13-slot array, including a photo set by
			// updateContact.
			String jid = bareJid(c.getJid());
			contacts.put(jid, new String[] { c.getName(), c.getPositionName(), c.getDepartName(), c.getImageLink(),
					c.getFulldepart(), c.getMobilePublic1(), c.getOfficePublic(), c.getOfficePrivate(), c.getEmail(),
					c.getJob(), c.getRank(), c.getImageLinkOrg(), c.getMobilenumberview() });

			// One broadcast per profile; the intent carries every cached field except rank, with
			// job under "works".
			Intent intent = new Intent("com.melrario.android.clovis.action.IN_CID_MESSAGE");
			intent.putExtra("jid", jid);
			intent.putExtra("name", c.getName());
			intent.putExtra("image", c.getImageLink());
			intent.putExtra("departname", c.getDepartName());
			intent.putExtra("position", c.getPositionName());
			intent.putExtra("mobilenumberview", c.getMobilenumberview());
			intent.putExtra("fulldepartname", c.getFulldepart());
			intent.putExtra("mobile", c.getMobilePublic1());
			intent.putExtra("officepublic", c.getOfficePublic());
			intent.putExtra("officeprivate", c.getOfficePrivate());
			intent.putExtra("imageorg", c.getImageLinkOrg());
			intent.putExtra("email", c.getEmail());
			intent.putExtra("works", c.getJob());
			MyApplication.getAppContext().sendBroadcast(intent);
		}
	}

	void onRoomAlias(Packet packet) {
		RoomAliasQuery q = (RoomAliasQuery) packet;
		chatDb.renameRoom(q.getIdx(), q.getAlias());
		if (snsScreen != null) {
			snsScreen.sendRefresh();
		}
	}

	void onFmcInitResult(Packet packet) {
		Log.i(tag, "fmcinit " + ((IQ) packet).getIqType());
	}

	void onFmcRegResult(Packet packet) {
		FmcRegiQuery q = (FmcRegiQuery) packet;
		if (q.getIqType() != IqType.ERROR) {
			// Only the exact string "ON" sets the state true, any other value false; an error
			// leaves it unchanged.
			prefs.setFmcState("ON".equals(q.getRegi()));
		}
	}

	/** fmcinfo -> 132 (arg1 1 with the query, 0 on error). */
	void onInfoResult(Packet packet) {
		FmcInfoQuery q = (FmcInfoQuery) packet;
		if (q.getIqType() == IqType.ERROR) {
			broadcastToClients(132, 0, 0, null);
		} else {
			// The query itself is the Message's obj, so clients read its fields directly.
			broadcastToClients(132, 1, 0, q);
		}
	}

	/** pushreq: the server's push request; only logged, nothing in the app reads it. */
	void onFmcRequest(Packet packet) {
		PushRequestQuery q = (PushRequestQuery) packet;
		Log.i(tag, "pushreq " + q.getSendNum() + " -> " + q.getRecvNum() + " " + q.getResult2() + " " + q.getPush());
	}

	void onPushInfoResult(Packet packet) {
		Log.i(tag, "pushinfo " + ((IQ) packet).getIqType());
	}

	/** fmcversion: the phone app's version on the server. */
	void onFormResult(Packet packet) {
		FmcVersionQuery q = (FmcVersionQuery) packet;
		// An error keeps the stored version, url and upgrade flag.
		if (q.getIqType() == IqType.ERROR) {
			return;
		}
		prefs.setFmcAppVersionServer(q.getVersion());
		prefs.setFmcAppUrl(q.getUpdateUrl());
		prefs.setFmcAppUpgrade(q.getMust());
	}

	/** disconnect: the server ended the session (141). */
	void onSessionEnd(Packet packet) {
		// The flag is cleared before clients hear 141, so a client reading it then sees the
		// session as ended.
		prefs.setServiceConnected(false);
		broadcastToClients(141, 0, 0, null);
	}

	// =====================================================================================
	// contacts, selections, caches
	// =====================================================================================

	static String bareJid(String jid) {
		// null becomes "" so callers can test length directly; "a@h/r" becomes "a@h".
		if (jid == null) {
			return "";
		}
		int slash = jid.indexOf('/');
		return slash == -1 ? jid : jid.substring(0, slash);
	}

	private static String contactField(String jid, int index) {
		String[] c = contacts.get(bareJid(jid));
		// A missing contact or a null slot both give ""; index must stay below 13, the array
		// length used by onCidList and updateContact.
		if (c == null || c[index] == null) {
			return "";
		}
		return c[index];
	}

	private static ListItem rosterItem(String jid) {
		String bare = bareJid(jid);
		Iterator groupIterator = presenceStore.groups.iterator();
		while (groupIterator.hasNext()) {
			Iterator memberIterator = ((ContactGroup) groupIterator.next()).members.iterator();
			while (memberIterator.hasNext()) {
				ListItem item = (ListItem) memberIterator.next();
				// The first match wins; a person in several groups gives the row of the first
				// group.
				if (item.jid != null && item.jid.equals(bare)) {
					return item;
				}
			}
		}
		return null;
	}

	/** The person's row that an organisation or search reply brought (tree, searchList, memberList); null if none. */
	private static ListItem listedItem(String jid) {
		String bare = bareJid(jid);
		// Search rows are checked first, then memberList, then the members of the selected groups.
		ArrayList rows = new ArrayList(searchList);
		rows.addAll(memberList);
		for (Object group : presenceStore.selectedGroups) {
			rows.addAll(((ContactGroup) group).members);
		}
		for (Object row : rows) {
			if (((ListItem) row).jid.equals(bare)) {
				return (ListItem) row;
			}
		}
		return null;
	}

	/** The person's row among the favourites, else from an organisation or search reply; null if none. */
	private static ListItem knownItem(String jid) {
		ListItem item = rosterItem(jid);
		return item != null ? item : listedItem(jid);
	}

	/** The card cache's field at this index, else that field of the person's known row (knownItem); "" if neither. */
	private static String contactField(String jid, int index, java.util.function.Function<ListItem, String> rowField) {
		String value = contactField(jid, index);
		if (value.length() <= 0) {
			ListItem item = knownItem(jid);
			// The row is used only when the cache gave nothing and the row's field is not null.
			if (item != null && rowField.apply(item) != null) {
				value = rowField.apply(item);
			}
		}
		return value;
	}

	/** The name from the card cache or a known row, else the one that the stored rooms give. */
	static String getContactName(String jid) {
		String name = contactField(jid, 0, item -> item.displayName);
		// Last fallback: the member name stored with the rooms; the result may still be "".
		if (name.length() <= 0 && chatDb != null) {
			name = chatDb.getMemberName(bareJid(jid));
		}
		return name;
	}

	static String getContactPosition(String jid) {
		return contactField(jid, 1, item -> item.positionName);
	}

	static String getContactDept(String jid) {
		return contactField(jid, 2, item -> item.departName);
	}

	/** The contact's photo URL. */
	static String getContactTitle(String jid) {
		String url = contactField(jid, 3);
		// Unlike the other getters, only the roster rows are searched, not search or organisation
		// rows.
		if (url.length() <= 0) {
			ListItem item = rosterItem(jid);
			if (item != null && item.profileUrl != null) {
				url = item.profileUrl;
			}
		}
		return url;
	}

	/** New photo after an upload. */
	static void updateContact(String jid, String photoUrl, String photoToken) {
		String[] c = contacts.get(bareJid(jid));
		if (c == null) {
			// A new array has every other slot null, which contactField reads as "".
			c = new String[13];
			contacts.put(bareJid(jid), c);
		}
		c[3] = photoUrl;
		// Slot 11 is the same slot onCidList fills with imageorg.
		c[11] = photoToken;
	}

	/** Last presence code of PRESENCE_UPDATE. */
	static String getMyJid() {
		return presenceStore.presence;
	}

	/** Last phone-app presence of PRESENCE_UPDATE. */
	static String getPresenceStatus() {
		return presenceStore.fmcPresence;
	}

	static Drawable getCachedDrawable(String url) {
		return drawableCache.get(url);
	}

	static void cacheDrawable(String url, Drawable drawable) {
		drawableCache.put(url, drawable);
	}

	/** Checked ids of searchList as "[a, b]", chosen as GroupManager.getCheckedNames chooses them. */
	static String checkedSearchIds(boolean alert) {
		ArrayList members = new ArrayList();
		for (Object o : searchList) {
			ListItem member = (ListItem) o;
			// The own jid from prefs is always left out.
			if (member.selected && !member.jid.equals(prefs.getJid()))
				if (alert) {
					if (!members.contains(member.jid))
						members.add(member.jid);
				} else if (!member.ucMessage.equals("N"))
					members.add(member.jid);
		}
		// Sorted, then printed by List.toString: ids b and a give "[a, b]".
		Collections.sort(members);
		return members.toString();
	}

	static int checkedSearchCount() {
		int count = 0;
		for (Object o : searchList) {
			// Unlike checkedSearchIds this count includes the own row and rows with ucMessage "N".
			if (((ListItem) o).selected) {
				count++;
			}
		}
		return count;
	}

	static void clearSelections() {
		for (Object o : searchList) {
			((ListItem) o).selected = false;
		}
	}

	static void clearOrgChecks() {
		presenceStore.resetSelection();
	}

	// =====================================================================================
	// idle state, timers, alerts, counters
	// =====================================================================================

	/** true while a screen of the app is shown (onResume), false from onPause on. */
	static void setIdle(boolean shown) {
		idle = shown;
		if (!shown) {
			// Only a pause stamps the time.
			idleSince = System.currentTimeMillis();
		}
	}

	static boolean isIdle() {
		return idle;
	}

	/** Both timers or none (as GCMIntentService.cancelTimers). */
	static void cancelTimers() {
		try {
			// If only one timer exists neither is cancelled; exceptions from cancel are swallowed.
			if (timerMain != null && timerRepeat != null) {
				timerMain.cancel();
				timerMain.purge();
				timerMain = null;

				timerRepeat.cancel();
				timerRepeat.purge();
				timerRepeat = null;
			}
		} catch (Exception e) {
		}
	}

	/** Sound and/or vibration as the settings and the ringer mode allow. */
	static void playAlert(Context context) {
		PreferenceStore settings = prefs;
		// Works without the service: a temporary PreferenceStore is built from the context.
		if (settings == null) {
			settings = new PreferenceStore();
			settings.initialize(context);
		}
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int ringerMode = audio.getRingerMode();
		// Sound plays only in normal ringer mode; vibration also in vibrate mode, never in silent
		// mode.
		if (settings.isSoundNotification() && ringerMode == AudioManager.RINGER_MODE_NORMAL) {
			Ringtone ringtone = RingtoneManager.getRingtone(context,
					RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			if (ringtone != null) {
				ringtone.play();
			}
		}
		if (settings.isVibrationNotification() && ringerMode != AudioManager.RINGER_MODE_SILENT) {
			Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			if (vibrator != null) {
				// A single 500 ms vibration.
				vibrator.vibrate(500L);
			}
		}
	}

	/** Unread chats and memos -> 130 "chat,memo". */
	static void updateMessageCount() {
		if (chatDb == null || memoDb == null) {
			return;
		}
		// Example: 3 unread chats and 1 unread memo give "3,1".
		broadcastToClients(130, 0, 0, chatDb.getTotalNewCount() + "," + memoDb.countUnread());
	}

	/** New counts: 130 to the clients and the shown "Talk" list refreshed. */
	private static void refreshCounts() {
		updateMessageCount();
		if (snsScreen != null) {
			snsScreen.sendRefresh();
		}
	}

	/** Alert now, then KeepAliveTask ends the StatusUpdateTask repeats after the notice period. */
	void startAlert() {
		WakeLockHelper.acquireWakeLock(this);
		playAlert(this);
		// Earlier timers are stopped first so repeats of an older alert do not stack.
		cancelTimers();
		// Both settings are in seconds; a repeat of -1 means 2000 ms.
		int period = prefs.getNoticePeriod() * 1000;
		int repeat = prefs.getNoticeRepeat();
		if (repeat == -1) {
			repeat = 2000;
		} else {
			repeat = repeat * 1000;
		}
		// Example: period 10 and repeat 3 give KeepAliveTask after 10000 ms and StatusUpdateTask
		// every 3000 ms; period 2 with repeat -1 gives 2000 <= 2000, so only the single alert
		// above.
		if (period <= repeat) {
			return;
		}
		timerMain = new Timer();
		timerRepeat = new Timer();
		timerMain.schedule(new KeepAliveTask(this), period);
		// With repeat 0 only the main task is scheduled, but timerRepeat still exists so
		// cancelTimers' both-or-none check holds.
		if (repeat != 0) {
			timerRepeat.schedule(new StatusUpdateTask(this), repeat, repeat);
		}
	}

	/**
	 * A received chat message or memo: the broadcast (from, message) and lastNotice; while no screen of
	 * the app is shown also the notification and the alert, and then true (the caller's dialog follows).
	 */
	private boolean announce(String action, int id, String type, String from, String message) {
		// The broadcast goes out even when a screen is shown.
		Intent intent = new Intent(action);
		intent.putExtra("from", from);
		intent.putExtra("message", message);
		MyApplication.getAppContext().sendBroadcast(intent);

		lastNotice = from + " : " + message;
		// While a screen is shown only the broadcast and lastNotice are produced.
		if (isIdle()) {
			return false;
		}
		postNotification(id, type, lastNotice);
		startAlert();
		return true;
	}

	/** Notification (8993 chat, 7992 memo) that opens MainActivity with withpush/type. */
	void postNotification(int id, String type, String text) {
		Intent in = new Intent(this, MainActivity.class);
		in.putExtra("withpush", true);
		in.putExtra("type", type);
		// The request code is the notification id, so chat and memo intents stay distinct;
		// FLAG_UPDATE_CURRENT replaces the extras of an older one.
		PendingIntent contentIntent = PendingIntent.getActivity(this, id, in,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(this, tag)
				: new Notification.Builder(this);
		Notification notification = builder.setSmallIcon(R.drawable.c2dm_icon)
				.setContentTitle(getResources().getString(R.string.app_name)).setContentText(text)
				.setContentIntent(contentIntent).setAutoCancel(true).build();
		notificationManager.cancel(id);
		notificationManager.notify(id, notification);
	}

	boolean isScreenLocked() {
		KeyguardManager keyguard = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		// True only while the keyguard is locked.
		return keyguard != null && keyguard.isKeyguardLocked();
	}

	private Bundle dialogBundle(String type, String msg, String roomId, String key) {
		Bundle bundle = new Bundle();
		bundle.putString("title", getResources().getString(R.string.app_name));
		bundle.putString("msg", msg);
		bundle.putString("type", type);
		bundle.putString("roomid", roomId);
		bundle.putString("key", key);
		// with_push is always false for dialogs started from the service.
		bundle.putBoolean("with_push", false);
		return bundle;
	}

	private void startDialog(Bundle bundle) {
		Intent intent = new Intent(this, C2dm_Dialog.class);
		intent.putExtras(bundle);
		// NEW_TASK is required to start an activity from a Service context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/** On the locked screen: C2dm_Dialog for the message (a shown one is updated). */
	void showDialog(String type, String msg, String roomId, String key) {
		// Nothing is shown while the screen is unlocked.
		if (!isScreenLocked()) {
			return;
		}
		if (dialogScreen == null) {
			startDialog(dialogBundle(type, msg, roomId, key));
		} else {
			dialogScreen.setDialogInfo(type, msg, getResources().getString(R.string.app_name), roomId, key, false);
		}
	}

	/** Server time (decimal seconds or milliseconds) in milliseconds; now when unreadable. */
	static long toMillis(String value) {
		try {
			// Values below 1e11 count as seconds: "12.5" gives 12500; larger ones are already
			// milliseconds. A null value throws inside the try and gives the current time.
			double d = Double.parseDouble(value.trim());
			return d < 100000000000.0 ? (long) (d * 1000) : (long) d;
		} catch (Exception e) {
			return System.currentTimeMillis();
		}
	}
}
