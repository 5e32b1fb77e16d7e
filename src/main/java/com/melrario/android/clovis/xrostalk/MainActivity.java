/*
 * Drives the app's main screen from launch to the tabbed home view. onCreate checks connectivity,
 * root state and the plugin package's version code, then initMainScreen creates the dialogs, binds
 * the services and starts the idle timer. Service messages arrive in handleServiceMessage, which
 * steps through the login: connect to the active server, fall back to the standby server, send
 * digest, PIN or setup requests, and finally call proceedToMain, which builds the tabs and applies
 * the screen-lock policy. requestServerInfo and verifyServerLink POST a ServerLink XML request and
 * copy the parsed reply into PreferenceStore, which setupTabs and addTab read later. State is
 * shared through PreferenceStore and static UCService fields, and every connection attempt is
 * guarded by a 10-second ServerTimeoutTask on reconnectTimer.
 */
package com.melrario.android.clovis.xrostalk;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.melrario.android.aidl.SimpleAidl;
import com.melrario.android.common.CfxNetworkMonitor;
import com.melrario.android.common.DateUtils;
import com.melrario.android.common.DeviceInfo;
import com.melrario.android.common.FileUtils;
import com.melrario.android.common.NetworkChangeListener;
import com.melrario.android.common.SimInfo;
import com.melrario.android.common.TimeDiffUtils;
import com.google.android.gcm.GCMRegistrar;

import app.xmpp.query.FmcInfoQuery;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.util.Timer;

import org.apache.http.util.ByteArrayBuffer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class MainActivity extends ClientTabActivity implements
		View.OnClickListener, TabHost.OnTabChangeListener {
	ProgressBar progressBar;

	ImageView backgroundView;
	String currentUserId;
	String statusText;

	/**
	 * Used only as the log tag when resetSessionAndShowDialog catches an exception.
	 */
	private final String logTag = this.getClass().getName();
	TabHost tabHost = null;
	TabHost.TabSpec tabSpec = null;
	/**
	 * Makes setupTabs build the tab host once per activity, even though proceedToMain can run more
	 * than once.
	 */
	boolean tabsInitialized = false;

	/**
	 * Name of the downloaded login background; ensureBackgroundImage writes it with openFileOutput
	 * and loadBackgroundImage decodes it from getFilesDir().
	 */
	String backgroundFileName = "tong_login_background.jpg";

	/**
	 * Created lazily by startPeriodicTimer and never cancelled in this class, so its repeating
	 * task lives as long as the process.
	 */
	Timer periodicTimer = null;

	/**
	 * Tab content intents; setupTabs assigns them before addTab attaches them, so addTab must not
	 * run before setupTabs.
	 */
	Intent phonebookIntent = null;
	Intent favoritesIntent = null;
	Intent snsIntent = null;
	Intent setupIntent = null;
	Intent broadcastIntent = null;
	Intent epaymentIntent = null;
	/**
	 * Holds every persisted setting read here; prefs.initialize in onCreate must run before any
	 * other prefs call.
	 */
	PreferenceStore prefs = new PreferenceStore();

	TextView progressText = null;

	int pendingRequestCode = -1;

	CfxNetworkMonitor networkMonitor = null;
	/**
	 * Attached to networkMonitor in onCreate, and only when the device passes the root check.
	 */
	NetworkChangeListener networkListener = new ConnectionStateListener(this);

	/**
	 * Lets restoreSessionFromService copy the service profile into prefs once;
	 * resetSessionAndShowDialog clears it so a later login can copy again.
	 */
	boolean sessionRestored = false;

	/**
	 * The four dialogs are created in initMainScreen and stay null until then (errorAlertDialog
	 * excepted, it is created earlier in that method); handler cases that show them assume
	 * initMainScreen has already run.
	 */
	PasswordDialog noticeDialog = null;
	CertificationDialog messageDialog = null;
	SetPasswordDialog unlockDialog = null;
	InfoDialog errorAlertDialog = null;

	View currentTabView = null;
	/**
	 * Set by addTab from the "newcount" view of the sns and etc tab indicators; stays null when
	 * the server defines no such tab, which is why the badge updaters test for null.
	 */
	TextView snsBadge = null;
	TextView extraBadge = null;
	TextView etcBadge = null;

	boolean keepAliveFlag = false;
	boolean serviceBound = false;
	/**
	 * True only after onCreate registered networkMonitor; the unprovisioned branch of onDestroy
	 * checks it before unregistering.
	 */
	boolean receiverRegistered = false;
	/**
	 * Set by bindAidlService and cleared by disconnectAidlService, so unbindService is called only
	 * for a connection this class opened.
	 */
	boolean aidlBound = false;
	String pendingKey = "";
	String pendingTabs = "";
	String pendingSnsItems = "";
	String pendingBroadcastItems = "";
	String pendingWebItems = "";

	int retryCounter = 0;
	/**
	 * Limits applyLoginResult to one configuration push into aidlService; it is set only when
	 * aidlService is non-null, so a call made before the bind completes does not use it up.
	 */
	boolean loginSent = false;

	/**
	 * Set when initMainScreen or proceedToMain binds the plugin service, so the second of them
	 * does not bind again.
	 */
	boolean pluginChecked = false;
	SimpleAidl aidlService = null;
	/**
	 * Credentials that requestLogin puts into the setup request.
	 */
	String loginId = "";
	String loginPassword = "";

	String pendingServerUrl = "";
	/**
	 * One-shot timer for ServerTimeoutTask, scheduled 10 s after each connection or setup request;
	 * cancelReconnectTimer cancels it and sets it to null, because a cancelled Timer cannot
	 * schedule again.
	 */
	Timer reconnectTimer = null;

	/**
	 * Receives the plugin's bind callbacks; bindAidlService and the unbind calls pass this same
	 * object.
	 */
	ServiceConnection aidlConnection = new MainServiceConnection(this);
	/**
	 * Written by checkPluginState: false when the plugin package is not installed and true when it
	 * is installed at any version; onCreate picks the dialog title from it.
	 */
	boolean pluginUpToDate = true;
	int pendingCount = 0;
	/**
	 * Messages posted here (what 0, 2, 3, 4 and 6) are handled by MainHandler, so UI work queued
	 * by the service callbacks runs on the handler's looper.
	 */
	Handler uiHandler = new MainHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(com.melrario.android.clovis.xrostalk.R.layout.tong_main);
		// Must come first: every prefs getter used below depends on this initialization.
		prefs.initialize(getApplicationContext());
		networkMonitor = new CfxNetworkMonitor(this);
		// Publishes this instance through a static field so the service and the other methods here
		// can reach aidlService through UCService.mainActivity.
		UCService.mainActivity = this;

		// FLAG_SECURE keeps the window out of screenshots and recent-app previews when isUseFundrm
		// is set; onResume sets or clears it again each time.
		if (prefs.isUseFundrm())
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		// getNetworkType returns 0 when neither Wi-Fi nor mobile data is active; the progress
		// views are hidden and the alert's OK button goes to ExitAppOnClickListener, so nothing
		// else starts.
		if (getNetworkType() == 0) {
			progressText = (TextView) this
					.findViewById(com.melrario.android.clovis.xrostalk.R.id.main_progress_text);
			progressText.setVisibility(View.GONE);
			progressBar = (ProgressBar) this
					.findViewById(com.melrario.android.clovis.xrostalk.R.id.main_progress);
			progressBar.setVisibility(View.GONE);
			showErrorAlert(getResources().getString(
					com.melrario.android.clovis.xrostalk.R.string.tong_server_msg1)
					+ "\r\n"
					+ getResources()
							.getString(
									com.melrario.android.clovis.xrostalk.R.string.tong_not_connected));
		} else {

			// The display metrics are read only for the debug log line below.
			DisplayMetrics dm = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(dm);
			final int width = dm.widthPixels;
			final int height = dm.heightPixels;
			Log.d("simpleAidlService", ">>>>xrostalk>>>>>>>>>>onCreate>>>>>>>>"
					+ "width" + width + "height" + height);
			// On a rooted device the non-cancelable dialog's only button goes to
			// ExitAppConfirmListener; the network receiver is not registered on this path, so
			// receiverRegistered stays false.
			if (isDeviceRooted()) {
				progressText = (TextView) findViewById(com.melrario.android.clovis.xrostalk.R.id.main_progress_text);
				progressText.setVisibility(View.GONE);
				progressBar = (ProgressBar) findViewById(com.melrario.android.clovis.xrostalk.R.id.main_progress);
				progressBar.setVisibility(View.GONE);

				AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
				alertDialog
						.setTitle(
								getResources()
										.getString(
												com.melrario.android.clovis.xrostalk.R.string.tong_msg_info)
										.toString())
						.setMessage(
								getResources()
										.getString(
												com.melrario.android.clovis.xrostalk.R.string.tong_msg_rooting))
						.setCancelable(false)
						.setPositiveButton(
								getResources()
										.getString(
												com.melrario.android.clovis.xrostalk.R.string.tong_ok),
								new ExitAppConfirmListener(this));
				alertDialog.create().show();
			} else {
				// Only result 2 (plugin version code at least 3199) goes straight to
				// initMainScreen; otherwise the yes, no and cancel listeners decide what happens
				// next, and the market page or the bundled installer return through
				// onActivityResult.
				int cheatState = checkPluginState();
				if (cheatState != 2) {
					String title;
					if (pluginUpToDate)
						title = getResources()
								.getString(
										com.melrario.android.clovis.xrostalk.R.string.tong_pluginupdate);
					else
						title = getResources()
								.getString(
										com.melrario.android.clovis.xrostalk.R.string.tong_msg285);

					AlertDialog.Builder ab = new AlertDialog.Builder(MainActivity.this);
					ab.setTitle(title);
					ab.setMessage(getResources().getString(
							com.melrario.android.clovis.xrostalk.R.string.tong_msg286));
					ab.setNeutralButton(
							getResources()
									.getString(
											com.melrario.android.clovis.xrostalk.R.string.yes),
							new MainDialogPositiveListener(this));
					ab.setNegativeButton(
							getResources()
									.getString(
											com.melrario.android.clovis.xrostalk.R.string.no),
							new MainDialogNegativeListener(this));
					ab.setOnCancelListener(new MainDialogCancelListener(this));
					ab.show();
				} else
					initMainScreen();

				// Runs whether or not the plugin dialog was shown, so connectivity changes are
				// reported even while the user is answering it.
				networkMonitor.setListener(networkListener);
				registerReceiver(networkMonitor, new IntentFilter(
						ConnectivityManager.CONNECTIVITY_ACTION));
				receiverRegistered = true;
			}
		}
	}

	void sendStatusMessage(String msg) {
		// Posts what 0 with the text, so status text from background callbacks reaches the UI
		// through MainHandler.
		uiHandler.sendMessage(Message.obtain(uiHandler, 0, msg));
	}

	/**
	 * Expects loginInfo as at least three comma-separated fields, id, name and key. For example
	 * "u7,Name,k9" sets loginInfoId "u7", loginInfoName "Name" and loginInfoKey "k9", and sends
	 * the pair (u7, k9). With fewer than three fields the split indexing throws, after
	 * proceedToMain has already built the UI.
	 */
	void onLoginReady(String loginInfo) {
		// Marks the device as provisioned, which changes how later 104 and 106 messages and
		// onDestroy behave.
		prefs.setCheckProvision(true);
		prefs.setServiceLogin(true);
		UCService.startSession();
		UCService.registerListeners();
		UCService.requestSettings();

		if (prefs.isUseFmcDialer())
			UCService.sendInfo();

		// Registers for push under the stored C2DM account when one exists, otherwise under the
		// fixed fallback string.
		if (prefs.getC2dmAccount().length() > 0)
			registerGcm(prefs.getC2dmAccount());
		else
			registerGcm("user@mail.example");

		// Runs before the loginInfo split, so the tabs and lock prompt appear even if the split
		// below fails.
		proceedToMain();

		String[] loginToks = loginInfo.split(",");
		UCService.loginInfoId = loginToks[0];
		UCService.loginInfoName = loginToks[1];
		UCService.loginInfoKey = loginToks[2];
		UCService.sendBuddyPair(loginToks[0], loginToks[2]);

		Intent intent = new Intent();
		intent.setAction("com.melrario.android.clovis.action.REFRESH_SNS_NEWCOUNT");
		MyApplication.getAppContext().sendBroadcast(intent);
	}

	/**
	 * counts must be "a,b" with two integers; the badge shows their sum. For example "3,2" stores
	 * 3 and 2 in UCService.retryCount and lastSent and shows "5", while "0,0" hides the badge.
	 * Non-numeric fields throw NumberFormatException before any state changes.
	 */
	void updateSnsBadges(String counts) {

		String[] countToks = counts.split(",");
		UCService.retryCount = Integer.parseInt(countToks[0]);
		UCService.lastSent = Integer.parseInt(countToks[1]);
		int snsCount = UCService.retryCount + UCService.lastSent;
		// The launcher badge is updated even when the sns tab does not exist.
		FileUtils.setBadgeCount(snsCount);

		if (snsBadge != null) {
			if (snsCount > 0) {
				snsBadge.setVisibility(View.VISIBLE);
				snsBadge.setText(Integer.toString(snsCount));
			}

			else
				snsBadge.setVisibility(View.GONE);
		}

		Intent intent = new Intent();
		intent.setAction("com.melrario.android.clovis.action.REFRESH_SNS_NEWCOUNT");
		MyApplication.getAppContext().sendBroadcast(intent);
	}

	/**
	 * Maps the plugin's version code to a state: 0 means not installed (getVersionCode returns 0),
	 * 1 means installed below 3199 and 2 means 3199 or above. For example version 3100 yields 1
	 * with pluginUpToDate true.
	 */
	int checkPluginState() {
		int cheat = 1;
		int vc = getVersionCode("com.melrario.android.xrosfmc");

		if (vc == 0)
		{
			pluginUpToDate = false;
			cheat = 0;
		} else {
			pluginUpToDate = true;
			if (3199 <= vc)
				cheat = 2;
		}

		return cheat;
	}

	/**
	 * onLoginReady runs only when verifyServerLink returns true.
	 */
	void connectIfReachable(String loginInfo) {
		if (verifyServerLink())
			onLoginReady(loginInfo);
	}

	boolean requestServerInfo(String code, String url) {
		try {

			// Clears the web menu first, because web items below are appended rather than set.
			prefs.clearGuiWebmenuInfo();
			// Stored statically so verifyServerLink can rebuild the same base address later.
			UCService.proConUrl = url;

			URL requestUrl = new URL("http://" + UCService.proConUrl + "/ServerLink/");
			HttpURLConnection urlConnection = (HttpURLConnection) requestUrl
					.openConnection();

			urlConnection.setDefaultUseCaches(false);
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			urlConnection.setRequestMethod("POST");
			urlConnection.setRequestProperty("content-type",
					"application/x-www-form-urlencoded");

			StringBuffer xmlDoc = new StringBuffer();
			xmlDoc.append("<?xml version=\"1.0\"?>\r\n");
			xmlDoc.append("<service>\r\n");
			xmlDoc.append("<servicename>ServerLink</servicename>\r\n");

			xmlDoc.append("<authority>\r\n");
			xmlDoc.append("<CompanyCode>");
			// escape the company code so it cannot alter the request document
			xmlDoc.append(TextUtils.htmlEncode(String.valueOf(code)));
			xmlDoc.append("</CompanyCode>\r\n");
			xmlDoc.append("</authority>\r\n");

			xmlDoc.append("</service>");

			// The body is written as UTF-8, and reading getInputStream below completes the
			// exchange.
			OutputStreamWriter streamWriter = new OutputStreamWriter(
					urlConnection.getOutputStream(), "UTF-8");
			PrintWriter printWriter = new PrintWriter(streamWriter);
			printWriter.write(xmlDoc.toString());
			printWriter.flush();

			BufferedReader reader = new BufferedReader(new InputStreamReader(
					urlConnection.getInputStream(), "UTF-8"));

			String line = "";
			StringBuilder builder = new StringBuilder();

			// readLine drops the line breaks, so the reply is parsed as one line.
			while ((line = reader.readLine()) != null)
				builder.append(line);

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xmlPP = factory.newPullParser();

			// Skips anything before the XML prolog; when "<?xml" is missing, indexOf returns -1,
			// substring throws and the method returns false.
			String xmlData = builder.toString().substring(
					builder.toString().indexOf("<?xml"));

			xmlPP.setInput(
					new ByteArrayInputStream(xmlData.getBytes()), "UTF-8");
			int eventType = xmlPP.getEventType();

			// eleName remembers the last start tag so the next TEXT event can be matched to it; it
			// is cleared after each text node, so only the first text after resultcode is checked.
			String eleName = "";
			String tabInfo = "";
			String tabTitle = "";
			// tabCnt numbers tabitem elements, and only the first six are stored. itemCnt restarts
			// at each tabitem: the first item goes to slot 1 and every later one overwrites slot
			// 2.
			int tabCnt = 0;
			int itemCnt = 0;

			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					eleName = xmlPP.getName();

					if (eleName.equals("serverinfo")) {
						// serverinfo attributes are read by fixed position, so the element must
						// carry at least 22 attributes (indices 0 to 21), or the call fails and
						// the method returns false. The image from index 1 is replaced by index 15
						// a few lines below, so index 15 is the one kept.
						prefs.setLoginBackgroundImage(xmlPP
								.getAttributeValue(1));
						prefs.setActiveServerIp(xmlPP.getAttributeValue(2));
						prefs.setActiveServerPort(xmlPP.getAttributeValue(3));
						prefs.setStandByServerIp(xmlPP.getAttributeValue(4));
						prefs.setStandByServerPort(xmlPP.getAttributeValue(5));
						prefs.setUseSsl(xmlPP.getAttributeValue(6));
						// Attribute 7 becomes UCService.idKey, which chooses the PIN ("1") or
						// setup ("2") path in handleServiceMessage case 104.
						UCService.idKey = xmlPP.getAttributeValue(7);
						prefs.setUseFmcDialer(xmlPP.getAttributeValue(8));
						prefs.setUseFmsDialer(xmlPP.getAttributeValue(9));
						prefs.setDefaultDepartLocation(xmlPP
								.getAttributeValue(10));
						prefs.setC2dmAccount(xmlPP.getAttributeValue(11));
						prefs.setUseVideoCall(xmlPP.getAttributeValue(13));

						prefs.setLoginBackgroundImage(xmlPP
								.getAttributeValue(15));

						// When the kav value is "2" and digestC is non-empty the company name goes
						// straight into prefs; otherwise it is held in UCService.myOffice, which
						// restoreSessionFromService later copies into prefs.
						if (prefs.getKavValue().equals("2")
								&& UCService.digestC.length() > 0)
							prefs.setCompanyName(xmlPP.getAttributeValue(18));
						else
							UCService.myOffice = xmlPP.getAttributeValue(18);

						String isUseVpn = xmlPP.getAttributeValue(19);

						// Both branches store the two VPN URLs; only the on/off flag depends on
						// the "Y" value.
						if (isUseVpn.equals("Y")) {
							prefs.setUseVpn(true);
							prefs.setVpnUrl(xmlPP.getAttributeValue(20));
							prefs.setVpnUpdateUrl(xmlPP.getAttributeValue(21));
						} else {
							prefs.setUseVpn(false);
							prefs.setVpnUrl(xmlPP.getAttributeValue(20));
							prefs.setVpnUpdateUrl(xmlPP.getAttributeValue(21));
						}

						// Optional trailing attributes are read only when the count shows they
						// exist; with 23 attributes index 22 is read, and the lock block starts at
						// 25.
						if (xmlPP.getAttributeCount() >= 23)
							prefs.setMnuTypeVersion(xmlPP.getAttributeValue(22));

						// The server sends the lock value one higher than the stored lock type:
						// "3" becomes type 2, while "0" and "1" both become 0. A non-numeric value
						// throws and makes the method return false.
						if (xmlPP.getAttributeCount() > 24) {
							String lockValue = xmlPP.getAttributeValue(24);
							int unlockType = 0;
							if (Integer.parseInt(lockValue) > 0) {
								unlockType = Integer.parseInt(lockValue) - 1;
							}
							prefs.setLockType(unlockType);
							UCService.lockType = unlockType;

							int info_count = xmlPP.getAttributeCount();

							// Each later attribute is read only when the count is larger than its
							// index, so older replies with fewer attributes still parse.
							if (info_count > 26) {
								prefs.setUseFunNative(xmlPP
										.getAttributeValue(26));
								// Re-reads the flag just stored and saves it again as "Y" or "N".
								prefs.setFunNative(prefs.isUseFunNative() ? "Y" : "N");
							}
							if (info_count > 27)
								prefs.setNoticePeriod(Integer.parseInt(xmlPP
										.getAttributeValue(27)));
							if (info_count > 28)
								prefs.setNoticeRepeat(Integer.parseInt(xmlPP
										.getAttributeValue(28)));
							if (info_count > 29)
								prefs.setNWebTitle(xmlPP.getAttributeValue(29));
							if (info_count > 30)
								prefs.setNWebUrl(xmlPP.getAttributeValue(30));
						}
					} else if (eleName.equals("tabinfo")) {
						prefs.setGuiDefaultShow(xmlPP.getAttributeValue(0));
						if (xmlPP.getAttributeCount() >= 2)
							prefs.setGuiLanguageSort(xmlPP
									.getAttributeValue(1));
					} else if (eleName.equals("tabitem")) {
						// Attribute 0 is the tab type and attribute 3 its title. The first four
						// attributes are joined with commas in the form addTab splits, for example
						// ("sns","Chat&&Talk","2","Talk") becomes "sns,Chat&&Talk,2,Talk".
						tabInfo = xmlPP.getAttributeValue(0);
						tabTitle = xmlPP.getAttributeValue(3);
						switch (tabCnt) {
						case 0:
							prefs.setGuiTab1Info(xmlPP.getAttributeValue(0)
									+ "," + xmlPP.getAttributeValue(1) + ","
									+ xmlPP.getAttributeValue(2) + ","
									+ xmlPP.getAttributeValue(3));
							break;

						case 1:
							prefs.setGuiTab2Info(xmlPP.getAttributeValue(0)
									+ "," + xmlPP.getAttributeValue(1) + ","
									+ xmlPP.getAttributeValue(2) + ","
									+ xmlPP.getAttributeValue(3));
							break;

						case 2:
							prefs.setGuiTab3Info(xmlPP.getAttributeValue(0)
									+ "," + xmlPP.getAttributeValue(1) + ","
									+ xmlPP.getAttributeValue(2) + ","
									+ xmlPP.getAttributeValue(3));
							break;

						case 3:
							prefs.setGuiTab4Info(xmlPP.getAttributeValue(0)
									+ "," + xmlPP.getAttributeValue(1) + ","
									+ xmlPP.getAttributeValue(2) + ","
									+ xmlPP.getAttributeValue(3));
							break;

						case 4:
							prefs.setGuiTab5Info(xmlPP.getAttributeValue(0)
									+ "," + xmlPP.getAttributeValue(1) + ","
									+ xmlPP.getAttributeValue(2) + ","
									+ xmlPP.getAttributeValue(3));
							break;

						case 5:
							prefs.setGuiTab6Info(xmlPP.getAttributeValue(0)
									+ "," + xmlPP.getAttributeValue(1) + ","
									+ xmlPP.getAttributeValue(2) + ","
									+ xmlPP.getAttributeValue(3));
							break;

						default:
							break;
						}
						tabCnt++;
						itemCnt = 0;
					}

					else if (eleName.equals("item")) {
						// An item belongs to the most recent tabitem through tabInfo, so items
						// before the first tabitem match no branch and are ignored.
						if (tabInfo.equals("list")) {
							prefs.setGuiListTabClick(tabTitle);
							if (itemCnt == 0)
								prefs.setGuiList1Info(xmlPP
										.getAttributeValue(0)
										+ ","
										+ xmlPP.getAttributeValue(1));
							else
								prefs.setGuiList2Info(xmlPP
										.getAttributeValue(0)
										+ ","
										+ xmlPP.getAttributeValue(1));
							itemCnt++;
						}

						else if (tabInfo.equals("sns")) {
							if (itemCnt == 0)
								prefs.setGuiSns1Info(xmlPP
										.getAttributeValue(0)
										+ ","
										+ xmlPP.getAttributeValue(1));
							else
								prefs.setGuiSns2Info(xmlPP
										.getAttributeValue(0)
										+ ","
										+ xmlPP.getAttributeValue(1));
							itemCnt++;
						}

						else if (tabInfo.equals("broadcast")) {
							if (itemCnt == 0)
								prefs.setGuiBroadcast1Info(xmlPP
										.getAttributeValue(0)
										+ ","
										+ xmlPP.getAttributeValue(1));
							else
								prefs.setGuiBroadcast2Info(xmlPP
										.getAttributeValue(0)
										+ ","
										+ xmlPP.getAttributeValue(1));
							itemCnt++;
						}

						else if (tabInfo.equals("web")) {
							// With kav "2" and a non-empty digestC, web items go straight into
							// prefs; otherwise they accumulate in UCService.myMobile joined by
							// "!!". For example "a,b" followed by "c,d,e" gives "a,b!!c,d,e",
							// which restoreSessionFromService later appends to prefs as one value.
							if (prefs.getKavValue().equals("2")
									&& UCService.digestC.length() > 0) {
								if (xmlPP.getAttributeCount() > 2)
									prefs.appendGuiWebmenuInfo(xmlPP
											.getAttributeValue(0)
											+ ","
											+ xmlPP.getAttributeValue(1)
											+ ","
											+ xmlPP.getAttributeValue(2));
								else
									prefs.appendGuiWebmenuInfo(xmlPP
											.getAttributeValue(0)
											+ ","
											+ xmlPP.getAttributeValue(1));
							} else {
								String MobilePath = UCService.myMobile;

								String tabPath = "";
								if (xmlPP.getAttributeCount() > 2)
									tabPath = xmlPP.getAttributeValue(0) + ","
											+ xmlPP.getAttributeValue(1) + ","
											+ xmlPP.getAttributeValue(2);
								else
									tabPath = xmlPP.getAttributeValue(0) + ","
											+ xmlPP.getAttributeValue(1);

								if (MobilePath.length() > 0)
									MobilePath = MobilePath + "!!";

								UCService.myMobile = MobilePath + tabPath;
							}
						}
					}
				}

				else if (eventType == XmlPullParser.TEXT) {
					// A resultcode whose text is anything but exactly "1" ends parsing at once
					// with false.
					if (eleName.equals("resultcode")) {
						if (!xmlPP.getText().equals("1"))
							return false;
					}

					// Whitespace text between elements also clears eleName, which keeps text from
					// being matched to a tag that is already closed.
					eleName = "";
				}

				eventType = xmlPP.next();
			}

			urlConnection.disconnect();
		} catch (Exception e) {
			return false;
		}

		return true;
	}

	void startPeriodicTimer() {
		if (this.periodicTimer == null)
			this.periodicTimer = new Timer();

		// IdleCheckTask runs after 1 s and then every 420000 ms (7 minutes); each call to this
		// method adds another repeating task to the same timer.
		periodicTimer.schedule(new IdleCheckTask(this), 1000L, 420000L);
	}

	/**
	 * The test is case-sensitive: a title containing "Error" cancels the pending timeout and posts
	 * what 6 with the message, and any other title ends the process. Callers that pass resource
	 * strings as the title go down whichever branch those strings lead to.
	 */
	void handleErrorOrExit(String title, String msg) {
		if (title.contains("Error")) {
			cancelReconnectTimer();
			uiHandler.sendMessage(Message.obtain(uiHandler, 6, msg));
		} else {
			this.moveTaskToBack(true);
			this.finish();
			System.exit(1);
		}
	}

	void showErrorAlert(String msg) {
		TextView alertText = new TextView(MainActivity.this);
		alertText.setText(getResources().getString(
				com.melrario.android.clovis.xrostalk.R.string.tong_msg78)
				.toString());
		alertText.setPadding(10, 10, 10, 10);
		alertText.setGravity(Gravity.CENTER);
		alertText.setTextColor(Color.WHITE);
		alertText.setTextSize(20);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so the only way out is the OK button handled by ExitAppOnClickListener.
		builder.setMessage(msg).setCancelable(false)
				.setPositiveButton(
						getResources()
								.getString(
										com.melrario.android.clovis.xrostalk.R.string.tong_ok),
						new ExitAppOnClickListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}

	void showRetryDialog() {
		// Cancelable; the positive button goes to OpenUrlExitListener and the negative one to
		// ExitOnlyClickListener.
		new AlertDialog.Builder(this)
				.setTitle(
						getResources()
								.getString(
										com.melrario.android.clovis.xrostalk.R.string.tong_msg46))
				.setMessage(
						getResources()
								.getString(
										com.melrario.android.clovis.xrostalk.R.string.tong_msg238))
				.setPositiveButton(
						getResources()
								.getString(
										com.melrario.android.clovis.xrostalk.R.string.tong_msg237),
						new OpenUrlExitListener(this))
				.setNegativeButton(
						getResources()
								.getString(
										com.melrario.android.clovis.xrostalk.R.string.tong_msg101),
						new ExitOnlyClickListener(this)).setCancelable(true)
				.create().show();
	}

	@Override
	void handleServiceMessage(Message msg) {
		// Dispatches service notifications by msg.what. Cases 104 and 105 expect a Bundle with
		// "ip" and "port" in msg.obj, and several cases call cancelReconnectTimer first so their
		// pending 10 s timeout does not fire after a reply has arrived.
		switch (msg.what) {
		case 104:
			// Remembers the connected endpoint so case 140 can reconnect to the same host and
			// port.
			UCService.xmppHost = ((Bundle) msg.obj).getString("ip");
			UCService.xmppPort = ((Bundle) msg.obj).getInt("port");

			// On a provisioned device the connection goes straight to the digest step; the idKey
			// paths below are only for first-time login.
			if (prefs.isCheckProvision()) {
				UCService.sendDigest();
				progressText.setText(getResources().getString(
						com.melrario.android.clovis.xrostalk.R.string.login_ing));
				break;
			}

			// idKey "1" sends a PIN check; the value falls back from UCService.statusText to
			// getPsd and then to getLegacyPsd, taking the first non-empty one.
			if (UCService.idKey.equals("1")) {
				String psd = (UCService.statusText.length() > 0) ? UCService.statusText
						: prefs.getPsd();
				if (psd.length() <= 0)
					psd = prefs.getLegacyPsd();

				UCService.sendPinCheck(psd);
				break;
			}

			// idKey "2" sends a setup request and arms the 10 s timeout; any other idKey does
			// nothing further here.
			if (UCService.idKey.equals("2")) {
				requestLogin();

				if (this.reconnectTimer == null)
					this.reconnectTimer = new Timer();
				reconnectTimer.schedule(new ServerTimeoutTask(this), 10000L);
			}

			break;

		case 105: {
			String ip = ((Bundle) msg.obj).getString("ip");
			int port = ((Bundle) msg.obj).getInt("port");

			// arg1 == 1 waits one second on the calling thread and then reports the error through
			// handleErrorOrExit.
			if (msg.arg1 == 1) {
				Log.v("TAG_TONGYANG", "MSG_SERVER_DISCONNECT_STOPSERVICE");
				try {
					Thread.sleep(1000L);
				} catch (Exception e) {
				}
				handleErrorOrExit(
						"Error",
						getResources().getString(
								com.melrario.android.clovis.xrostalk.R.string.tong_server_msg1)
								+ "\r\n"
								+ getResources()
										.getString(
												com.melrario.android.clovis.xrostalk.R.string.tong_not_connected));
				break;
			}

			// A failure on the active endpoint retries once on the standby endpoint with message
			// 103 and a new timeout. A failure on any other endpoint, including the standby one,
			// reaches the error below. For example active host A fails, so standby B is tried;
			// when B then fails, the error dialog follows.
			if (ip.equals(prefs.getActiveServerIp())
					&& port == prefs.getActiveServerPort()) {
				Bundle bundle = new Bundle();
				bundle.putString("ip", prefs.getStandByServerIp());
				bundle.putInt("port", prefs.getStandByServerPort());
				sendMessageToService(103, 0, 0, bundle);

				if (reconnectTimer == null)
					reconnectTimer = new Timer();
				reconnectTimer.schedule(new ServerTimeoutTask(this), 10000L);
				break;
			}

			handleErrorOrExit(
					"Error",
					getResources().getString(
							com.melrario.android.clovis.xrostalk.R.string.tong_server_msg1)
							+ "\r\n"
							+ getResources()
									.getString(
											com.melrario.android.clovis.xrostalk.R.string.tong_server_msg2));
			break;
		}

		case 106:
			// Provisioned devices retry the active endpoint; otherwise the session is wiped and
			// messageDialog is shown.
			if (prefs.isCheckProvision()) {
				Bundle bundle = new Bundle();
				bundle.putString("ip", prefs.getActiveServerIp());
				bundle.putInt("port", prefs.getActiveServerPort());
				sendMessageToService(103, 0, 0, bundle);

				if (reconnectTimer == null)
					reconnectTimer = new Timer();
				reconnectTimer.schedule(new ServerTimeoutTask(this), 10000L);
				break;
			}

			resetSessionAndShowDialog(
					getResources().getString(
							com.melrario.android.clovis.xrostalk.R.string.tong_msg109),
					getResources().getString(
							com.melrario.android.clovis.xrostalk.R.string.tong_msg110));
			break;

		case 114:
			// The timeout is cancelled before anything else, so a late ServerTimeoutTask cannot
			// act after a successful reply.
			cancelReconnectTimer();
			prefs.setCheckProvision(true);
			proceedToMain();
			break;

		case 115:
			cancelReconnectTimer();
			handleErrorOrExit(
					getResources().getString(
							com.melrario.android.clovis.xrostalk.R.string.tong_msg46),
					getResources().getString(
							com.melrario.android.clovis.xrostalk.R.string.tong_msg40));
			break;

		case 123:
			uiHandler.sendMessage(Message.obtain(uiHandler, 3, ""));
			break;

		case 124:
			cancelReconnectTimer();
			uiHandler.sendMessage(Message.obtain(uiHandler, 4, ""));
			break;

		case 126:
			requestLogin();
			break;

		case 127:
			cancelReconnectTimer();
			// noticeDialog is created in initMainScreen, so this case relies on that method having
			// run.
			noticeDialog.showMessage(getResources().getString(
					com.melrario.android.clovis.xrostalk.R.string.tong_msg45));
			noticeDialog.show();
			break;

		case 130:
			updateSnsBadges((String) msg.obj);
			break;

		case 131:
			showToast((String) msg.obj);
			break;

		case 132:
			// arg1 == 1 means the query result in msg.obj is usable; it is saved through
			// applyLoginResult before the FMC request goes out with the stored account and
			// version.
			if (msg.arg1 == 1) {
				UCService.fmcInfoReceived = true;
				applyLoginResult((FmcInfoQuery) msg.obj);
				UCService.sendFmcRequest(prefs.getAccount(),
						prefs.getFmcVersion());
			} else
				showServerError();
			break;

		case 134:
			// Saves the account from msg.obj before sendDigest, which runs right after it.
			prefs.setAccount((String) msg.obj);
			UCService.sendDigest();
			progressText.setText(getResources().getString(
					com.melrario.android.clovis.xrostalk.R.string.login_ing));
			break;

		case 135:
			cancelReconnectTimer();
			uiHandler.sendMessage(Message.obtain(uiHandler, 2, ""));
			break;

		case 136:
			// onLoginReady builds the main UI before loginFinished is set and initial data is
			// requested.
			onLoginReady((String) msg.obj);
			UCService.loginFinished = true;
			UCService.requestInitialData();
			break;

		case 137:
			cancelReconnectTimer();
			resetSessionAndShowDialog("error", getResources().getString(
					com.melrario.android.clovis.xrostalk.R.string.tong_msg204));
			break;

		case 138: {
			cancelReconnectTimer();

			// A non-empty UCService.myId means the service already holds a profile, which is
			// copied into prefs; otherwise syncSettingsToService rewrites the stored settings.
			if (UCService.myId.length() > 0)
				restoreSessionFromService();
			else
				syncSettingsToService();

			// Uses the same password fallback as case 104, then logs in with the login token and
			// msg.obj.
			String psd = prefs.getPsd();
			if (psd.length() <= 0)
				psd = prefs.getLegacyPsd();

			UCService.sendLogin(prefs.getLoginToken(), psd,
					(String) msg.obj);
		}
			break;

		case 139:
			cancelReconnectTimer();
			resetSessionAndShowDialog("error", getResources().getString(
					com.melrario.android.clovis.xrostalk.R.string.tong_msg134));
			break;

		case 140: {
			cancelReconnectTimer();

			Log.v("TAG_TONGYANG", "MSG_SERVER_DISCONNECT");
			Log.v("TAG_TONGYANG", "MSG_SERVER_DISCONNECT_RECONNECT");

			Bundle bundle = new Bundle();
			bundle.putString("ip", UCService.xmppHost);
			bundle.putInt("port", UCService.xmppPort);
			// Reconnects to the endpoint recorded in case 104, with arg1 1, under a new 10 s
			// timeout.
			sendMessageToService(103, 1, 0, bundle);

			if (reconnectTimer == null)
				reconnectTimer = new Timer();
			reconnectTimer.schedule(new ServerTimeoutTask(this), 10000L);
			break;
		}

		case 141:
			showFatalDialog(
					getResources().getString(
							com.melrario.android.clovis.xrostalk.R.string.error),
					getResources().getString(
							com.melrario.android.clovis.xrostalk.R.string.tong_msg135));
			break;

		case 142:
			updateNotiIcon((String) msg.obj);
			break;

		case 143:
			showRetryDialog();
			break;

		case 144:
			connectIfReachable((String) msg.obj);
			break;

		default:
			break;
		}
	}

	/**
	 * Does nothing, not even parsing, when there is no etc tab. counts is "a,b". For example "0,0"
	 * with equal app and server versions broadcasts HIDE_NOTI_ICON and hides the badge, while
	 * "0,1" broadcasts SHOW_NOTI_ICON and shows it.
	 */
	void updateNotiIcon(String counts) {
		if (etcBadge != null) {

			String[] countToks = counts.split(",");
			UCService.errorCount = Integer.parseInt(countToks[0]);
			UCService.sendCount = Integer.parseInt(countToks[1]);

			if (UCService.sendCount > 0) {
				Intent iIntent = new Intent();
				iIntent.setAction("com.melrario.android.clovis.action.SHOW_NOTI_ICON");
				MyApplication.getAppContext().sendBroadcast(iIntent);
				etcBadge.setVisibility(View.VISIBLE);
			} else {
				Intent iIntent = new Intent();
				iIntent.setAction("com.melrario.android.clovis.action.HIDE_NOTI_ICON");
				MyApplication.getAppContext().sendBroadcast(iIntent);

				// When nothing is pending the badge still appears if the local app version differs
				// from the one the server reports.
				if (UCService.appVersion.equals(prefs.getAppVersionServer()))
					etcBadge.setVisibility(View.GONE);
				else
					etcBadge.setVisibility(View.VISIBLE);
			}

			Intent intent = new Intent();
			intent.setAction("com.melrario.android.clovis.action.REFRESH_SNS_NEWCOUNT");
			MyApplication.getAppContext().sendBroadcast(intent);
		}
	}

	/**
	 * Ends the login path. It copies the token, builds the tabs, binds the plugin if needed, sends
	 * the FMC init and START_APPLICATION broadcast, then either prompts for the lock PIN or hides
	 * the loading view and asks for the chat list. unlockDialog must exist, so initMainScreen has
	 * to have run first.
	 */
	void proceedToMain() {
		UCService.loginToken = prefs.getLoginToken();

		prefs.isUseFmcDialer();

		setupTabs();

		// Binds here only when initMainScreen did not already bind (pluginChecked) and the device
		// is provisioned with FMC enabled.
		if (prefs.isCheckProvision() && !pluginChecked && prefs.isUseFmc()) {
			pluginChecked = true;
			bindAidlService();
		}

		System.out.println("intomainActivity");

		// Sends "Y" only when both FMC flags are set.
		if (prefs.isUseFmc() && prefs.isUseFmcDialer())
			UCService.sendFmcInit(prefs.getLoginToken(), "Y");
		else
			UCService.sendFmcInit(prefs.getLoginToken(), "N");

		Intent intent = new Intent();
		intent.setAction("com.melrario.android.clovis.action.START_APPLICATION");
		this.sendBroadcast(intent);

		// Takes the lock password from getLalpd, or from the legacy store when that is empty.
		String psd = prefs.getLalpd();
		if (psd.length() <= 0)
			psd = prefs.getLegacyLalpd();

		// With no lock password stored, the dialog is shown so one can be set, and no lockType
		// branch runs.
		if (psd.length() <= 0) {
			if (unlockDialog.visible == false)
				unlockDialog.show();
		} else if (UCService.lockType == 0) {
			if (!UCService.loginDone) {
				if (unlockDialog.visible == false && prefs.isUsedLock()) {
					unlockDialog
							.showPrompt(
									1,
									getResources()
											.getString(
													com.melrario.android.clovis.xrostalk.R.string.tong_msg9),
									getResources()
											.getString(
													com.melrario.android.clovis.xrostalk.R.string.unlock_passwordnum));
					unlockDialog.show();
				}

				else {
					((FrameLayout) findViewById(com.melrario.android.clovis.xrostalk.R.id.mainactivity_loading))
							.setVisibility(View.INVISIBLE);
					this.sendMessageToService(119, 0, 0, null);
					UCService.requestNoteChatList();
				}

				UCService.loginDone = true;
			}
		}

		else if (UCService.lockType == 1) {
			long currentTime = System.currentTimeMillis();
			if (TimeDiffUtils.isWithinPeriod(prefs.getLastPasswordInput(),
					currentTime, 2) && prefs.isUsedLock()) {
				unlockDialog
						.showPrompt(
								1,
								getResources()
										.getString(
												com.melrario.android.clovis.xrostalk.R.string.tong_msg9),
								getResources()
										.getString(
												com.melrario.android.clovis.xrostalk.R.string.unlock_passwordnum));
				if (unlockDialog.visible == false)
					unlockDialog.show();
			}

			else {
				((FrameLayout) findViewById(com.melrario.android.clovis.xrostalk.R.id.mainactivity_loading))
						.setVisibility(View.INVISIBLE);
				this.sendMessageToService(119, 0, 0, null);
				UCService.requestNoteChatList();
			}

			// Unlike type 0, types 1 to 6 run their check on every call and then mark login as
			// done.
			UCService.loginDone = true;
		}

		else if (UCService.lockType == 2) {
			long currentTime = System.currentTimeMillis();
			if (TimeDiffUtils.isWithinPeriod(prefs.getLastPasswordInput(),
					currentTime, 30) && prefs.isUsedLock()) {
				unlockDialog
						.showPrompt(
								1,
								getResources()
										.getString(
												com.melrario.android.clovis.xrostalk.R.string.tong_msg9),
								getResources()
										.getString(
												com.melrario.android.clovis.xrostalk.R.string.unlock_passwordnum));
				if (unlockDialog.visible == false)
					unlockDialog.show();
			}

			else {
				((FrameLayout) findViewById(com.melrario.android.clovis.xrostalk.R.id.mainactivity_loading))
						.setVisibility(View.INVISIBLE);
				this.sendMessageToService(119, 0, 0, null);
				UCService.requestNoteChatList();
			}

			UCService.loginDone = true;
		}

		else if (UCService.lockType == 3) {
			long currentTime = System.currentTimeMillis();
			if (TimeDiffUtils.isWithinPeriod(prefs.getLastPasswordInput(),
					currentTime, 1) && prefs.isUsedLock()) {
				unlockDialog
						.showPrompt(
								1,
								getResources()
										.getString(
												com.melrario.android.clovis.xrostalk.R.string.tong_msg9),
								getResources()
										.getString(
												com.melrario.android.clovis.xrostalk.R.string.unlock_passwordnum));
				if (unlockDialog.visible == false)
					unlockDialog.show();
			}

			else {
				((FrameLayout) findViewById(com.melrario.android.clovis.xrostalk.R.id.mainactivity_loading))
						.setVisibility(View.INVISIBLE);
				this.sendMessageToService(119, 0, 0, null);
				UCService.requestNoteChatList();
			}

			UCService.loginDone = true;
		}

		else if (UCService.lockType == 4) {
			long currentTime = System.currentTimeMillis();
			if (TimeDiffUtils.isWithinPeriod(prefs.getLastPasswordInput(),
					currentTime, 4) && prefs.isUsedLock()) {
				unlockDialog
						.showPrompt(
								1,
								getResources()
										.getString(
												com.melrario.android.clovis.xrostalk.R.string.tong_msg9),
								getResources()
										.getString(
												com.melrario.android.clovis.xrostalk.R.string.unlock_passwordnum));
				if (unlockDialog.visible == false)
					unlockDialog.show();
			}

			else {
				((FrameLayout) findViewById(com.melrario.android.clovis.xrostalk.R.id.mainactivity_loading))
						.setVisibility(View.INVISIBLE);
				this.sendMessageToService(119, 0, 0, null);
				UCService.requestNoteChatList();
			}

			UCService.loginDone = true;
		}

		else if (UCService.lockType == 5) {
			long currentTime = System.currentTimeMillis();
			if (TimeDiffUtils.isWithinPeriod(prefs.getLastPasswordInput(),
					currentTime, 8) && prefs.isUsedLock()) {
				unlockDialog
						.showPrompt(
								1,
								getResources()
										.getString(
												com.melrario.android.clovis.xrostalk.R.string.tong_msg9),
								getResources()
										.getString(
												com.melrario.android.clovis.xrostalk.R.string.unlock_passwordnum));
				if (unlockDialog.visible == false)
					unlockDialog.show();
			}

			else {
				((FrameLayout) findViewById(com.melrario.android.clovis.xrostalk.R.id.mainactivity_loading))
						.setVisibility(View.INVISIBLE);
				this.sendMessageToService(119, 0, 0, null);
				UCService.requestNoteChatList();
			}

			UCService.loginDone = true;
		}

		else if (UCService.lockType == 6) {
			long currentTime = System.currentTimeMillis();
			if (DateUtils
					.isDifferentDay(prefs.getLastPasswordInput(), currentTime)
					&& prefs.isUsedLock()) {
				unlockDialog
						.showPrompt(
								1,
								getResources()
										.getString(
												com.melrario.android.clovis.xrostalk.R.string.tong_msg9),
								getResources()
										.getString(
												com.melrario.android.clovis.xrostalk.R.string.unlock_passwordnum));
				if (unlockDialog.visible == false)
					unlockDialog.show();
			}

			else {
				((FrameLayout) findViewById(com.melrario.android.clovis.xrostalk.R.id.mainactivity_loading))
						.setVisibility(View.INVISIBLE);
				this.sendMessageToService(119, 0, 0, null);
				UCService.requestNoteChatList();
			}

			UCService.loginDone = true;
		}

		// Shows the etc badge whenever the local app version differs from the server's, even with
		// no pending notices.
		if (etcBadge != null) {
			if (UCService.appVersion.equals(prefs.getAppVersionServer()))
				etcBadge.setVisibility(View.GONE);
			else
				etcBadge.setVisibility(View.VISIBLE);
		}

		// queryStatus 1 registers the FMC number as "ON" and any other value as "OFF". Failures
		// are swallowed, so a dead plugin connection leaves the FMC state unchanged.
		try {
			if (aidlService != null) {
				if (UCService.mainActivity.aidlService.queryStatus() == 1) {
					prefs.setFmcState(true);
					UCService.sendFmcRegister(prefs.getFcnbr(), "ON");
				} else {
					prefs.setFmcState(false);
					UCService.sendFmcRegister(prefs.getFcnbr(), "OFF");
				}
			}
		} catch (Exception e) {
		}

		try {
			if (aidlService != null) {
				// Saves the plugin's getState string as the FMC version, which case 132 sends back
				// to the server.
				String version = UCService.mainActivity.aidlService
						.getState();
				prefs.setFmcVersion(version);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Wipes the cached profile fields in UCService and prefs, turns provisioning off so the next
	 * connection takes the first-login path, and shows message in messageDialog. The title
	 * argument is not shown. Exceptions, such as messageDialog still being null, are logged and
	 * ignored.
	 */
	void resetSessionAndShowDialog(String title, String message) {
		try {
			currentUserId = "";
			UCService.statusText = "";
			UCService.myAddress = "";
			UCService.myPhone = "";
			UCService.myId = "";
			UCService.myJid = "";
			UCService.myPin = "";
			UCService.myName = "";
			UCService.myDept = "";
			UCService.myTitle = "";
			UCService.myEmail = "";
			UCService.myOffice = "";
			UCService.myMobile = "";

			prefs.setCompanyName("");
			prefs.setAccount("");
			UCService.loginToken = "";

			sessionRestored = false;
			prefs.setCheckProvision(false);

			messageDialog.showMessage(message);
			messageDialog.show();
		} catch (Exception e) {
			Log.i(logTag, e.getMessage());
		}
	}

	/**
	 * Copies the query fields into prefs and, once per activity, pushes the full configuration
	 * into the bound plugin service, then broadcasts IN_FMCINFO_MESSAGE. An empty domain falls
	 * back to the FMC server IP.
	 */
	void applyLoginResult(FmcInfoQuery call) {
		prefs.setFcnbr(call.getFmcNumber());
		prefs.setFcpd(call.getFmcPwd());

		if (call.getDomain().length() <= 0)
			prefs.setFcdmn(call.getFmcServerIp());
		else
			prefs.setFcdmn(call.getDomain());

		prefs.setFcsrp(call.getFmcServerIp());
		prefs.setFcdpnm(call.getFmcNumber());
		prefs.setFcsrpt(call.getFmcServerPort());
		prefs.setIsTcp(call.getIsTcp());
		prefs.setFcpxp(call.getProxyIp());
		prefs.setFcpxpt(call.getProxyPort());
		prefs.setIsSrtp(call.getIsSrtp());
		prefs.setFcaece(call.getAccessCode());
		prefs.setFcaect(call.getCount());
		prefs.setFcsnp(call.getStunIp());
		prefs.setFcsnpt(call.getStunPort());
		prefs.setFcexr(call.getExpiresTime());

		prefs.setFmcSource(UCService.fmcSource);

		prefs.setFmcLabel(UCService.fmcLabel);
		prefs.setFuncallPickupCode(call.getFunCallPickUp());
		prefs.setFuncallRecordCode(call.getFunCallRecord());
		prefs.setCfxPrefix(call.getPrefix());

		// String flags become booleans: only an exact "Y" turns on the codec and info views, and
		// any video call type other than "A" is stored as "B".
		if (call.getCodecView().equals("Y"))
			prefs.setCodecView(true);
		else
			prefs.setCodecView(false);

		if (call.getFmcInfoView().equals("Y"))
			prefs.setFmcInfoView(true);
		else
			prefs.setFmcInfoView(false);

		if (call.getVideoCallType().equals("A"))
			prefs.setVideoCallType("A");
		else
			prefs.setVideoCallType("B");

		String psd = prefs.getLalpd();
		if (psd.length() <= 0)
			psd = prefs.getLegacyLalpd();

		String psd2 = prefs.getFcpd();
		if (psd2.length() <= 0)
			psd2 = prefs.getLegacyFcpd();

		// Runs only while the plugin is bound and no push has happened yet. Any exception part way
		// through leaves the plugin partly configured and loginSent already true.
		try {
			if ((UCService.mainActivity.aidlService != null)
					&& (!loginSent)) {
				loginSent = true;

				aidlService.configureAll(prefs.getFcnbr(),
						prefs.getFcdpnm(), psd2, prefs.getFcsrp(),
						prefs.getFcsrpt(), prefs.getFcdmn(),
						prefs.getFcpxp(), prefs.getFcpxpt(),
						prefs.getIsTcp(), prefs.getIsSrtp(),
						prefs.getIsSrtp(), prefs.getIsTcp(),
						prefs.getFcaece(), prefs.getFcaect(),
						prefs.getFcsnp(), prefs.getFcsnpt(),
						prefs.getFcexr(), prefs.isUseVideoCall(),
						prefs.getCfxPrefix());
				aidlService.setSource(UCService.fmcSource);
				aidlService.setLabel(UCService.fmcLabel);
				// Also gives the plugin the active server endpoint, the account and the company
				// name, and stores the version it reports.
				aidlService.configure(prefs.getActiveServerIp(),
						Integer.toString(prefs.getActiveServerPort()),
						prefs.getAccount(), prefs.getCompanyName());
				prefs.setServiceName(aidlService.getVersion());

				aidlService.setActive(prefs.isAlwaysCallOutFmc());
				aidlService.setEnabled(prefs.isBackgroundRunFmc());
				aidlService.setVisible(prefs.isCallAutoAnswer());
				aidlService.setLogging(prefs.isFmcDropCall());

				aidlService.setMuted(prefs.isDropIncall());
				aidlService.setDebug(prefs.isTransferOutCall());
				aidlService.setShuffle(prefs.isShowCallQuality());
				aidlService.setRepeat(false);

				// Passes the lock password, after its legacy fallback, with the last PIN entry
				// time, so the plugin gets the same lock settings as proceedToMain.
				aidlService.setSessionTime(psd, prefs.getLastPasswordInput());
				aidlService.setLevel(prefs.getLockType());
				aidlService.setNotify(prefs.isFmcSelectSetting());
				aidlService.setCredentials(prefs.getFcntlk(),
						prefs.getLoginToken());
				aidlService.setTag(prefs.getVideoCallType());
				aidlService.setVibrate(prefs.isUsedLock());
				aidlService.setSilent(prefs.isUseFuncallRecord());
				aidlService.setHost(prefs.getFuncallRecordCode());
				aidlService.setPath(prefs.getFunRssi());
				aidlService.setToken(prefs.getFmcQuality());
				aidlService.setCompressed(prefs.isUseFunptt());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Sent even when the plugin was not configured, so receivers learn the FMC info arrived.
		Intent intent = new Intent();
		intent.setAction("com.melrario.android.clovis.action.IN_FMCINFO_MESSAGE");
		MyApplication.getAppContext().sendBroadcast(intent);
	}

	/**
	 * Stops the service, resets the plugin and turns provisioning off before showing
	 * errorAlertDialog with action 1; the title argument is applied to that dialog too.
	 */
	void showFatalDialog(String title, String msg) {
		stopService(new Intent(this, UCService.class));

		try {
			if (UCService.mainActivity.aidlService != null)
				UCService.mainActivity.aidlService.reset();
		} catch (Exception e) {
			e.printStackTrace();
		}

		prefs.setCheckProvision(false);
		errorAlertDialog.setAction(1);
		errorAlertDialog.setTitle(title);
		errorAlertDialog.setMessage(msg);
		errorAlertDialog.show();
	}

	/**
	 * Returns 1 for Wi-Fi, 2 for mobile and 0 for no active network or any other type; for example
	 * an Ethernet connection gives 0.
	 */
	int getNetworkType() {
		ConnectivityManager connManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();

		if (networkInfo != null) {
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
				return 1;
			if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
				return 2;
		}

		return 0;
	}

	void openPluginMarketPage() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=com.melrario.android.xrosfmc"));
		// Request code 1 makes onActivityResult call initMainScreen when the user comes back from
		// the store page.
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onDestroy() {
		// Clears the main-activity flag before either branch runs.
		prefs.setMainActivity(false);

		// An unprovisioned device only unregisters the receiver; a provisioned one tears
		// everything down and ends the process.
		if (!prefs.isCheckProvision()) {
			super.onDestroy();
			if (receiverRegistered)
				unregisterReceiver(networkMonitor);
		} else {
			// Sends presence "5" before the service is stopped below.
			UCService.sendPresence("5");

			// The plugin is reset unless it is set to keep running in the background.
			if (!prefs.isBackgroundRunFmc()) {
				try {
					if (UCService.mainActivity.aidlService != null)
						UCService.mainActivity.aidlService.reset();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			UCService.alertPending = false;
			// Clears the static reference first, so callbacks arriving during teardown no longer
			// reach this instance through UCService.
			UCService.mainActivity = null;
			this.doUnbindService();
			stopService(new Intent(this, UCService.class));
			if (noticeDialog != null)
				noticeDialog.dismiss();
			if (errorAlertDialog != null)
				errorAlertDialog.dismiss();
			if (unlockDialog != null)
				unlockDialog.dismiss();

			if (aidlBound)
				unbindService(aidlConnection);
			// Ends the whole process rather than leaving only the activity finished.
			this.moveTaskToBack(true);
			this.finish();
			System.exit(1);

			super.onDestroy();
			unregisterReceiver(networkMonitor);
			clearCacheDirectory();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// Sets the slide transition used when this activity leaves the foreground.
		overridePendingTransition(
				com.melrario.android.clovis.xrostalk.R.anim.slide_in_right,
				com.melrario.android.clovis.xrostalk.R.anim.slide_out_left);
		// Tells the service the screen is no longer in front; onResume sets it back to true.
		UCService.setIdle(false);

		super.onPause();
	}

	@Override
	protected void onUserLeaveHint() {
		// Switches the UCService.active and notifyEnabled pair. When the app is not active,
		// leaving enables notify; when it is, both flags are cleared. onResume sets active to true
		// before calling this, to force the clearing branch.
		if (!UCService.active)
			UCService.notifyEnabled = true;

		else {
			UCService.notifyEnabled = false;
			UCService.active = false;
		}
		super.onUserLeaveHint();
	}

	@Override
	protected void onRestart() {
		// With no login token there is no session to lock, so the activity simply restarts.
		if (UCService.loginToken.equals("") || UCService.loginToken == null)
			super.onRestart();

		else {
			// notifyEnabled set by onUserLeaveHint means the user left with the Home key; only
			// then is the lock screen considered.
			if (!UCService.notifyEnabled)
				UCService.active = false;
			else {
				UCService.active = true;

				// lo_lock starts only when the unlock dialog is not already up, a PIN was entered
				// at least once and the lock is in use. Type 0 locks on every restart. Types 1 to
				// 5 pass periods 10, 30, 1, 4 and 8 to isWithinPeriod, and type 6 locks on a new
				// day.
				if (unlockDialog != null
						&& unlockDialog.visible == false
						&& prefs.getLastPasswordInput() != 0 && prefs.isUsedLock()) {
					if (UCService.lockType == 0)
						startActivity(new Intent(this, lo_lock.class));

					else if (UCService.lockType == 1) {
						long currentTime = System.currentTimeMillis();
						if (TimeDiffUtils.isWithinPeriod(
								prefs.getLastPasswordInput(), currentTime, 10))
							startActivity(new Intent(this, lo_lock.class));
					}

					else if (UCService.lockType == 2) {
						long currentTime = System.currentTimeMillis();
						if (TimeDiffUtils.isWithinPeriod(
								prefs.getLastPasswordInput(), currentTime, 30))
							startActivity(new Intent(this, lo_lock.class));
					}

					else if (UCService.lockType == 3) {
						long currentTime = System.currentTimeMillis();
						if (TimeDiffUtils.isWithinPeriod(
								prefs.getLastPasswordInput(), currentTime, 1))
							startActivity(new Intent(this, lo_lock.class));
					}

					else if (UCService.lockType == 4) {
						long currentTime = System.currentTimeMillis();
						if (TimeDiffUtils.isWithinPeriod(
								prefs.getLastPasswordInput(), currentTime, 4))
							startActivity(new Intent(this, lo_lock.class));
					}

					else if (UCService.lockType == 5) {
						long currentTime = System.currentTimeMillis();
						if (TimeDiffUtils.isWithinPeriod(
								prefs.getLastPasswordInput(), currentTime, 8))
							startActivity(new Intent(this, lo_lock.class));
					}

					else if (UCService.lockType == 6) {
						long currentTime = System.currentTimeMillis();
						if (DateUtils.isDifferentDay(
								prefs.getLastPasswordInput(), currentTime))
							startActivity(new Intent(this, lo_lock.class));
					}
				}

				else {
					// Without a lock to show, both flags are cleared so the next leave starts
					// fresh.
					UCService.notifyEnabled = false;
					UCService.active = false;
				}
			}

			super.onRestart();
		}
	}

	@Override
	protected void onResume() {
		UCService.setIdle(true);

		// Clears notification ids 0, 6991, 7992 and 8993 once the user is back in the app.
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		nm.cancel(0);
		nm.cancel(6991);
		nm.cancel(7992);
		nm.cancel(8993);
		UCService.updateMessageCount();

		// Service timers are cancelled on every resume, and the dialog screen's timers too when
		// that screen exists.
		UCService.cancelTimers();

		if (UCService.dialogScreen != null)
			C2dm_Dialog.cancelTimers();

		// Unlike onCreate this can also clear FLAG_SECURE, so a change to the setting takes effect
		// on the next resume.
		if (prefs.isUseFundrm())
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		else
			this.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_SECURE);

		storeSignatureHash();

		// A saved Home-key flag makes onUserLeaveHint run now with active true, which clears both
		// notify flags; the flag is then reset.
		if (prefs.isHomekeyFlag()) {
			UCService.active = true;
			onUserLeaveHint();
			prefs.setHomekeyFlag(false);
		}

		// The address-info flag is cleared whether or not the plugin is ready; the plugin is
		// resumed only when it is bound and reports ready.
		if (prefs.isAddressInfo()) {
			try {
				if (UCService.mainActivity.aidlService != null
						&& UCService.mainActivity.aidlService.isReady()) {
					prefs.setAddressInfo(false);
					UCService.mainActivity.aidlService.resume();
				} else
					prefs.setAddressInfo(false);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		super.onResume();
	}

	/**
	 * Stores a Base64 SHA-1 digest of the app's signing certificate in UCService.signatureHash.
	 * With several signatures the last one wins. Base64 flag 0 is DEFAULT, so the text ends with a
	 * newline. On any exception the previous value is kept.
	 */
	private void storeSignatureHash() {
		try {
			PackageInfo packageInfo = this.getPackageManager().getPackageInfo(

			this.getPackageName(),

			PackageManager.GET_SIGNATURES);

			for (Signature signature : packageInfo.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				UCService.signatureHash = new String(Base64.encode(
						md.digest(), 0));
			}
		} catch (Exception ignored) {
		}
	}

	void showToast(String msg) {
		// Inflates the custom toast layout and looks up its text view by the tag "message"; the
		// toast is shown near the top, offset 100 pixels.
		Toast toast = new Toast(MainActivity.this);
		View layout = View.inflate(this,
				com.melrario.android.clovis.xrostalk.R.layout.custom_c2dm_toast,
				null);
		TextView text = (TextView) layout.findViewWithTag("message");
		text.setText(msg);

		toast.setView(layout);
		toast.setGravity(Gravity.TOP, 0, 100);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request code 1 is used both by the market page and by the bundled installer, so coming
		// back from either runs initMainScreen whatever the result code.
		case 1:
			initMainScreen();
			break;

		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Returns 0 when the package is not installed; checkPluginState reads 0 as "not installed".
	 */
	public int getVersionCode(String packageName) {
		int versionCode = 0;
		try {
			versionCode = getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Prepares the main screen for login: it sets UCService display and locale fields, creates the
	 * four dialogs, binds the UCService connection, starts the idle timer and binds the plugin
	 * when FMC is on. If airplane mode is on it stops after errorAlertDialog and hands off to
	 * handleErrorOrExit.
	 */
	public void initMainScreen() {
		UCService.deviceName = this.getResources().getConfiguration().locale
				.toString();

		// Loads the lock type stored by requestServerInfo so the lock checks in proceedToMain and
		// onRestart use it.
		UCService.lockType = prefs.getLockType();
		FileUtils.setBadgeCount(0);

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		UCService.mode = display.getWidth();
		UCService.state = display.getHeight();

		// Turns off HTTP keep-alive for every HttpURLConnection in the process, including the
		// ServerLink requests here.
		System.setProperty("http.keepAlive", "false");

		Intent intentAlive = new Intent();

		// Broadcasts the start or stop action depending on the auto-restart setting.
		if (prefs.isAutoRestart())
			intentAlive.setAction("action_tongyang_msg_start");
		else
			intentAlive.setAction("action_tongyang_msg_stop");

		sendBroadcast(intentAlive);

		backgroundView = (ImageView) this
				.findViewById(com.melrario.android.clovis.xrostalk.R.id.main_background_img);

		// Downloads and shows the background only for a provisioned device; if the download fails,
		// the default background stays.
		if (prefs.isCheckProvision() && ensureBackgroundImage())
			loadBackgroundImage();

		// Created before the airplane-mode check, so errorAlertDialog exists on both paths.
		errorAlertDialog = new InfoDialog(MainActivity.this, this,
				com.melrario.android.clovis.xrostalk.R.style.Transparency_dialog);
		errorAlertDialog.setCancelable(false);

		UCService.wifi = "WIFI";

		// Reads the airplane-mode flag from Settings.System, where 1 means on and 0 is the default
		// when the value is missing.
		boolean isAPMOn = Settings.System.getInt(
				getApplicationContext().getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0) == 1;
		if (isAPMOn) {
			handleErrorOrExit(
					getResources()
							.getString(
									com.melrario.android.clovis.xrostalk.R.string.tong_msg46),
					getResources()
							.getString(
									com.melrario.android.clovis.xrostalk.R.string.tong_msg112));
		} else {
			prefs.setMainActivity(true);

			NotificationManager nm = (NotificationManager) this
					.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancel(0);

			try {
				// When the intent has no extras, getExtras returns null and the exception leaves
				// push handling off; setupTabs reads these two fields when it picks the first tab.
				Bundle extras = getIntent().getExtras();
				UCService.pushEnabled = extras.getBoolean("withpush");
				UCService.lastJid = extras.getString("type");
			} catch (Exception e) {
				UCService.pushEnabled = false;
			}

			doBindService();

			UCService.mainActivity = this;

			progressText = (TextView) this
					.findViewById(com.melrario.android.clovis.xrostalk.R.id.main_progress_text);
			noticeDialog = new PasswordDialog(MainActivity.this, this,
					com.melrario.android.clovis.xrostalk.R.style.Transparency_dialog);
			noticeDialog.setCancelable(false);

			messageDialog = new CertificationDialog(MainActivity.this, this,
					com.melrario.android.clovis.xrostalk.R.style.Transparency_dialog);
			// Places the certification dialog at the bottom of the screen, 100 pixels up.
			messageDialog.getWindow().setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams lp = messageDialog.getWindow()
					.getAttributes();
			lp.y = 100;
			messageDialog.getWindow().setAttributes(lp);

			unlockDialog = new SetPasswordDialog(MainActivity.this, this,
					com.melrario.android.clovis.xrostalk.R.style.Transparency_dialog);
			unlockDialog.setCancelable(false);

			startPeriodicTimer();

			TextView versionNo = (TextView) this
					.findViewById(com.melrario.android.clovis.xrostalk.R.id.main_version);
			versionNo.setText(getResources().getString(
					com.melrario.android.clovis.xrostalk.R.string.tong_msg168)
					+ " " + UCService.appVersion);

			// Binding here sets pluginChecked, so proceedToMain will not bind a second time.
			if (prefs.isUseFmc()) {
				pluginChecked = true;
				bindAidlService();
			}
		}
	}

	/**
	 * Resets the plugin, drops the reference and unbinds only if this class bound it; aidlBound
	 * ends up false either way.
	 */
	void disconnectAidlService() {
		try {
			if (aidlService != null)
				aidlService.reset();
		} catch (Exception e) {
			e.printStackTrace();
		}

		aidlService = null;
		if (aidlBound)
			unbindService(aidlConnection);
		aidlBound = false;
	}

	/**
	 * Binds through an implicit action intent. aidlBound is set whatever bindService returns, and
	 * aidlService itself is set later by MainServiceConnection.
	 */
	void bindAidlService() {
		Intent intent = new Intent();
		intent.setAction("com.melrario.android.xrosaidl.simpleAidl");
		bindService(intent, aidlConnection, Context.BIND_AUTO_CREATE);
		aidlBound = true;
	}

	/**
	 * Does nothing without a stored active server IP. Otherwise it sends message 103 to the active
	 * endpoint with num as arg1 and arms the 10 s timeout, the same way the reconnect cases in
	 * handleServiceMessage do. The title argument is not used.
	 */
	void showCertificationDialog(String title, int num) {
		Log.d("MainActivity", "CertificationDialog");

		if (prefs.getActiveServerIp().length() > 0) {
			Bundle bundle = new Bundle();
			bundle.putString("ip", prefs.getActiveServerIp());
			bundle.putInt("port", prefs.getActiveServerPort());
			sendMessageToService(103, num, 0, bundle);

			if (this.reconnectTimer == null)
				this.reconnectTimer = new Timer();
			reconnectTimer.schedule(new ServerTimeoutTask(this), 10000L);
		}
	}

	/**
	 * Downloads the login background from the URL in prefs when the file is not present and writes
	 * it privately under backgroundFileName. Returns false on any failure, such as an empty or
	 * malformed URL, so initMainScreen skips loadBackgroundImage.
	 */
	boolean ensureBackgroundImage() {
		boolean flag = true;

		try {
			String fullPath = "";
			fullPath = backgroundFileName;

			File f = new File(fullPath);
			if (!f.exists()) {
				URL url = new URL(prefs.getLoginBackgroundImage());
				URLConnection conn = url.openConnection();

				conn.connect();
				InputStream is = conn.getInputStream();
				BufferedInputStream bis = new BufferedInputStream(is);
				ByteArrayBuffer baf = new ByteArrayBuffer(50);

				int current = 0;

				// Reads one byte at a time into a buffer that grows as needed, so the whole image
				// is held in memory before it is written.
				while ((current = bis.read()) != -1)
					baf.append((byte) current);

				FileOutputStream outs = openFileOutput(fullPath,
						MODE_PRIVATE);

				outs.write(baf.toByteArray());
				outs.close();
			}
		} catch (Exception e) {
			flag = false;
		}

		return flag;
	}

	void loadBackgroundImage() {
		// Only the ASP server type shows the downloaded image. decodeFile returns null for a
		// missing or unreadable file, and the view is then cleared.
		if (UCService.serverType == ProviderType.ASP) {
			try {
				Bitmap bm = BitmapFactory.decodeFile(getFilesDir().getPath()
						+ "/" + this.backgroundFileName);
				backgroundView.setImageBitmap(bm);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Copies the plugin APK bundled in assets into app storage and starts the package installer on
	 * it with request code 1, so returning calls initMainScreen. World-readable mode lets the
	 * installer read the file. Failures are only printed.
	 */
	void installPluginApk() {
		try {

			InputStream pictures = getAssets().open("XrosTalkPlugin.apk");

			FileOutputStream fout = openFileOutput(
					"XrosTalkPlugin.apk", MODE_WORLD_READABLE);

			byte data[] = new byte[1024];

			int read;

			while ((read = pictures.read(data)) != -1)
			{
				fout.write(data, 0, read);
			}

			fout.close();

			Uri FilePath = Uri.fromFile(getFileStreamPath("XrosTalkPlugin.apk"));

			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(FilePath,
					"application/vnd.android.package-archive");
			startActivityForResult(intent, 1);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void requestLogin() {
		// Sends the setup request with loginId and loginPassword, the platform name, device model,
		// SIM operator, device id and fixed trailing values; the arguments are positional.
		UCService.sendSetup(loginId, loginPassword, UCService.platformName,
				DeviceInfo.getDeviceModel(), SimInfo.readSimOperator(this), "M",
				DeviceInfo.getDeviceId(this), "", "", "1234");
	}

	/**
	 * Checks device and manifest support, which throws when GCM is unavailable. When no
	 * registration id is cached it starts registration and returns without sending anything;
	 * otherwise it stores the id and sends it with the account and phone number. The email
	 * argument is not used.
	 */
	void registerGcm(String email) {
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);
		final String regId = GCMRegistrar.getRegistrationId(this);

		if ("".equals(regId)) {
			GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
		} else {
			prefs.setC2dmAuth(regId);
			UCService.sendPushInfo(prefs.getAccount(),
					prefs.getPhoneNumber(), regId);
			Log.i("GCM", "regId received");
		}
	}

	@Override
	public void onClick(View v) {

	}


	/**
	 * pendingTab is "type,titles,icon,..." as stored by requestServerInfo. titles can hold several
	 * titles joined by "&&", chosen through indexOfLanguageSort for the device locale. For example
	 * "sns,Chat&&Talk,2,Talk" with index 1 shows "Talk" with tab_button03. A non-numeric icon
	 * field throws NumberFormatException.
	 */
	public void addTab(String pendingTab) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View tab;
		String[] args = pendingTab.split(",");
		String jidToks = args[1];
		String[] tabToks = jidToks.split("&&");
		String jidTmp = "";

		// A single title is used as is, without the language lookup.
		if (tabToks.length > 1)
			jidTmp = tabToks[prefs.indexOfLanguageSort(UCService.deviceName)];
		else
			jidTmp = tabToks[0];

		if (args[0].equals("call")) {
			tab = inflater
					.inflate(com.melrario.android.clovis.xrostalk.R.layout.tabicon, null);
			ImageView iv = (ImageView) tab.findViewWithTag("icon");
			iv.setImageDrawable(this.getTabIcon(Integer.parseInt(args[2])));

			TextView tv = (TextView) tab.findViewWithTag("title");
			tv.setText(jidTmp);
			// The call tab's title is also stored in UCService.callTabTitle.
			UCService.callTabTitle = jidTmp;

			// Each tab's tag is its type string, which setCurrentTabByTag and onTabChanged rely
			// on.
			tabHost.addTab(tabHost.newTabSpec(args[0]).setIndicator(tab)
					.setContent(phonebookIntent));
		}

		else if (args[0].equals("list")) {
			tab = inflater
					.inflate(com.melrario.android.clovis.xrostalk.R.layout.tabicon, null);
			ImageView iv = (ImageView) tab.findViewWithTag("icon");
			iv.setImageDrawable(this.getTabIcon(Integer.parseInt(args[2])));

			TextView tv = (TextView) tab.findViewWithTag("title");
			tv.setText(jidTmp);

			tabHost.addTab(tabHost.newTabSpec(args[0]).setIndicator(tab)
					.setContent(favoritesIntent));
			// The click listener is attached to the tab just added, the last child of the tab
			// widget, and only when listTabClickEnabled is set.
			if (UCService.listTabClickEnabled)
				tabHost.getTabWidget().getChildAt((tabHost.getTabWidget().getTabCount() - 1))
						.setOnClickListener(new ListTabClickListener(this));
		}

		else if (args[0].equals("sns")) {
			tab = inflater
					.inflate(com.melrario.android.clovis.xrostalk.R.layout.tabicon, null);
			ImageView iv = (ImageView) tab.findViewWithTag("icon");
			iv.setImageDrawable(this.getTabIcon(Integer.parseInt(args[2])));

			TextView tv = (TextView) tab.findViewWithTag("title");
			tv.setText(jidTmp);

			// The sns and etc tabs keep their "newcount" view, which the badge updaters use.
			snsBadge = (TextView) tab.findViewWithTag("newcount");
			tabHost.addTab(tabHost.newTabSpec(args[0]).setIndicator(tab)
					.setContent(snsIntent));
		}

		else if (args[0].equals("etc")) {
			tab = inflater
					.inflate(
							com.melrario.android.clovis.xrostalk.R.layout.tabicon_setup,
							null);

			ImageView iv = (ImageView) tab.findViewWithTag("icon");
			iv.setImageDrawable(this.getTabIcon(Integer.parseInt(args[2])));

			TextView tv = (TextView) tab.findViewWithTag("title");
			tv.setText(jidTmp);

			etcBadge = (TextView) tab.findViewWithTag("newcount");
			tabHost.addTab(tabHost.newTabSpec(args[0]).setIndicator(tab)
					.setContent(setupIntent));
		}

		else if (args[0].equals("broadcast")) {
			tab = inflater
					.inflate(com.melrario.android.clovis.xrostalk.R.layout.tabicon, null);
			ImageView iv = (ImageView) tab.findViewWithTag("icon");
			iv.setImageDrawable(this.getTabIcon(Integer.parseInt(args[2])));

			TextView tv = (TextView) tab.findViewWithTag("title");
			tv.setText(jidTmp);
		}

		else if (args[0].equals("web")) {
			// The web tab's resolved title is also saved in UCService.pendingJid.
			UCService.pendingJid = jidTmp;

			tab = inflater
					.inflate(com.melrario.android.clovis.xrostalk.R.layout.tabicon, null);
			ImageView iv = (ImageView) tab.findViewWithTag("icon");
			iv.setImageDrawable(this.getTabIcon(Integer.parseInt(args[2])));

			TextView tv = (TextView) tab.findViewWithTag("title");
			tv.setText(jidTmp);

			tabHost.addTab(tabHost.newTabSpec(args[0]).setIndicator(tab)
					.setContent(epaymentIntent));
		}
	}

	/**
	 * Builds the tab host once from the six stored tab strings in order, skipping empty ones. It
	 * then selects the sns or etc tab for a push of type message, memo or noti, or otherwise the
	 * server's default tab.
	 */
	@SuppressLint({"NewApi", "NewApi", "NewApi", "NewApi"})
	void setupTabs() {
		if (!tabsInitialized) {
			tabHost = getTabHost();

			tabHost.setBackgroundColor(Color.WHITE);

			phonebookIntent = new Intent().setClass(this, lo_phonebook.class);
			favoritesIntent = new Intent().setClass(this, lo_favorites.class);
			snsIntent = new Intent().setClass(this, lo_sns.class);
			setupIntent = new Intent().setClass(this, lo_setup_control.class);
			epaymentIntent = new Intent().setClass(this, lo_epayment.class);

			String tab1Info = prefs.getGuiTab1Info();
			if (tab1Info.length() > 0)
				addTab(tab1Info);

			String tab2Info = prefs.getGuiTab2Info();
			if (tab2Info.length() > 0)
				addTab(tab2Info);

			String tab3Info = prefs.getGuiTab3Info();
			if (tab3Info.length() > 0)
				addTab(tab3Info);

			String tab4Info = prefs.getGuiTab4Info();
			if (tab4Info.length() > 0)
				addTab(tab4Info);

			String tab5Info = prefs.getGuiTab5Info();
			if (tab5Info.length() > 0)
				addTab(tab5Info);

			String tab6Info = prefs.getGuiTab6Info();
			if (tab6Info.length() > 0)
				addTab(tab6Info);

			tabHost.setOnTabChangedListener(this);

			// Push type "message" or "memo" opens sns and "noti" opens etc; any other type with
			// push on leaves the first tab selected.
			if (UCService.pushEnabled) {
				if (UCService.lastJid.equals("message"))
					tabHost.setCurrentTabByTag("sns");

				else if (UCService.lastJid.equals("memo"))
					tabHost.setCurrentTabByTag("sns");

				else if (UCService.lastJid.equals("noti"))
					tabHost.setCurrentTabByTag("etc");
			}

			else
				tabHost.setCurrentTabByTag(prefs.getGuiDefaultShow());

			tabsInitialized = true;
		}
	}

	/**
	 * Maps icon indices 0 to 9 to tab_button01 through tab_button10 and returns null for any other
	 * value, which leaves the tab with no icon.
	 */
	public Drawable getTabIcon(int sort) {
		Drawable icon = null;

		switch (sort) {
		case 0:
			icon = getResources().getDrawable(
					com.melrario.android.clovis.xrostalk.R.drawable.tab_button01);
			break;

		case 1:
			icon = getResources().getDrawable(
					com.melrario.android.clovis.xrostalk.R.drawable.tab_button02);
			break;

		case 2:
			icon = getResources().getDrawable(
					com.melrario.android.clovis.xrostalk.R.drawable.tab_button03);
			break;

		case 3:
			icon = getResources().getDrawable(
					com.melrario.android.clovis.xrostalk.R.drawable.tab_button04);
			break;

		case 4:
			icon = getResources().getDrawable(
					com.melrario.android.clovis.xrostalk.R.drawable.tab_button05);
			break;

		case 5:
			icon = getResources().getDrawable(
					com.melrario.android.clovis.xrostalk.R.drawable.tab_button06);
			break;

		case 6:
			icon = getResources().getDrawable(
					com.melrario.android.clovis.xrostalk.R.drawable.tab_button07);
			break;

		case 7:
			icon = getResources().getDrawable(
					com.melrario.android.clovis.xrostalk.R.drawable.tab_button08);
			break;

		case 8:
			icon = getResources().getDrawable(
					com.melrario.android.clovis.xrostalk.R.drawable.tab_button09);
			break;

		case 9:
			icon = getResources().getDrawable(
					com.melrario.android.clovis.xrostalk.R.drawable.tab_button10);
			break;
		}

		return icon;
	}

	@Override
	public void onTabChanged(String tagName) {
		// Remembers the selected tab's indicator view before the per-tab handling.
		this.currentTabView = tabHost.getCurrentTabView();

		if (tagName.equals("list")) {
			Intent intent = new Intent();
			intent.setAction("com.melrario.android.clovis.action.LISTTAB_CLICK");
			MyApplication.getAppContext().sendBroadcast(intent);
		}

		else if (tagName.equals("sns")) {
			Intent intent = new Intent();
			intent.setAction("com.melrario.android.clovis.action.SNSTAB_CLICK");
			MyApplication.getAppContext().sendBroadcast(intent);
		}

		else if (tagName.equals("call")) {
			// Going to the call tab resumes the plugin if it is bound and ready; remote errors are
			// only printed.
			try {
				if (UCService.mainActivity.aidlService != null) {
					if (UCService.mainActivity.aidlService.isReady()) {
						prefs.setAddressInfo(false);
						UCService.mainActivity.aidlService.resume();
					}
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}

		}

		// Every tab change, whichever tab is chosen, clears the payment-active flag.
		lo_epayment.paymentActive = false;
	}

	/**
	 * Cancels and purges the pending timeout and sets the field to null, so the next schedule call
	 * creates a new Timer instead of hitting a cancelled one; errors are ignored.
	 */
	void cancelReconnectTimer() {
		try {
			if (this.reconnectTimer != null) {
				this.reconnectTimer.cancel();
				this.reconnectTimer.purge();
				this.reconnectTimer = null;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Rewrites each stored setting in place. Before each read, digestC is set to digestA, or to
	 * digestB when digestA is empty; before each write it is set to digestB. For the three
	 * password values an empty read falls back to the legacy store. The method ends with digestC
	 * equal to digestB, so the reset before each read matters.
	 */
	void syncSettingsToService() {
		UCService.digestC = UCService.digestA;

		if (UCService.digestC.length() <= 0)
			UCService.digestC = UCService.digestB;

		String value = prefs.getAccount();
		UCService.digestC = UCService.digestB;
		prefs.setAccount(value);

		UCService.digestC = UCService.digestA;
		if (UCService.digestC.length() <= 0)
			UCService.digestC = UCService.digestB;

		value = prefs.getPsd();
		if (value.length() <= 0)
			value = prefs.getLegacyPsd();

		UCService.digestC = UCService.digestB;
		prefs.setPsd(value);

		UCService.digestC = UCService.digestA;
		if (UCService.digestC.length() <= 0)
			UCService.digestC = UCService.digestB;

		value = prefs.getFcpd();
		if (value.length() <= 0)
			value = prefs.getLegacyFcpd();

		UCService.digestC = UCService.digestB;
		prefs.setFcpd(value);

		UCService.digestC = UCService.digestA;
		if (UCService.digestC.length() <= 0)
			UCService.digestC = UCService.digestB;

		value = prefs.getLalpd();
		if (value.length() <= 0)
			value = prefs.getLegacyLalpd();

		UCService.digestC = UCService.digestB;
		prefs.setLalpd(value);

		UCService.digestC = UCService.digestA;
		if (UCService.digestC.length() <= 0)
			UCService.digestC = UCService.digestB;

		value = prefs.getXmppFrom();
		UCService.digestC = UCService.digestB;
		prefs.setXmppFrom(value);

		UCService.digestC = UCService.digestA;
		if (UCService.digestC.length() <= 0)
			UCService.digestC = UCService.digestB;

		value = prefs.getCompanyName();

		UCService.digestC = UCService.digestB;
		prefs.setCompanyName(value);

		UCService.digestC = UCService.digestA;
		if (UCService.digestC.length() <= 0)
			UCService.digestC = UCService.digestB;

		value = prefs.getCompanyCode();
		UCService.digestC = UCService.digestB;
		prefs.setCompanyCode(value);

		UCService.digestC = UCService.digestA;
		if (UCService.digestC.length() <= 0)
			UCService.digestC = UCService.digestB;

		value = prefs.getFcsrp();
		UCService.digestC = UCService.digestB;
		prefs.setFcsrp(value);

		UCService.digestC = UCService.digestA;
		if (UCService.digestC.length() <= 0)
			UCService.digestC = UCService.digestB;

		value = prefs.getFcsrpt();
		UCService.digestC = UCService.digestB;
		prefs.setFcsrpt(value);

		UCService.digestC = UCService.digestA;
		if (UCService.digestC.length() <= 0)
			UCService.digestC = UCService.digestB;

		value = prefs.getFcaece();
		UCService.digestC = UCService.digestB;
		prefs.setFcaece(value);

		UCService.digestC = UCService.digestA;
		if (UCService.digestC.length() <= 0)
			UCService.digestC = UCService.digestB;

		value = prefs.getFcaect();
		UCService.digestC = UCService.digestB;
		prefs.setFcaect(value);

		UCService.digestC = UCService.digestA;
		if (UCService.digestC.length() <= 0)
			UCService.digestC = UCService.digestB;

		value = prefs.getFcsnp();
		UCService.digestC = UCService.digestB;
		prefs.setFcsnp(value);

		UCService.digestC = UCService.digestA;
		if (UCService.digestC.length() <= 0)
			UCService.digestC = UCService.digestB;

		value = prefs.getFcsnpt();
		UCService.digestC = UCService.digestB;
		prefs.setFcsnpt(value);

		UCService.digestC = UCService.digestA;
		if (UCService.digestC.length() <= 0)
			UCService.digestC = UCService.digestB;

		value = prefs.getFcexr();
		UCService.digestC = UCService.digestB;
		prefs.setFcexr(value);

		UCService.digestC = UCService.digestA;
		if (UCService.digestC.length() <= 0)
			UCService.digestC = UCService.digestB;

		value = prefs.getFcnbr();
		UCService.digestC = UCService.digestB;
		prefs.setFcnbr(value);

		UCService.digestC = UCService.digestA;
		if (UCService.digestC.length() <= 0)
			UCService.digestC = UCService.digestB;

		value = prefs.getFcdmn();
		UCService.digestC = UCService.digestB;
		prefs.setFcdmn(value);

		UCService.digestC = UCService.digestA;
		if (UCService.digestC.length() <= 0)
			UCService.digestC = UCService.digestB;

		value = prefs.getFcdpnm();
		UCService.digestC = UCService.digestB;
		prefs.setFcdpnm(value);

		UCService.digestC = UCService.digestA;
		if (UCService.digestC.length() <= 0)
			UCService.digestC = UCService.digestB;

		value = prefs.getFcpxp();
		UCService.digestC = UCService.digestB;
		prefs.setFcpxp(value);

		UCService.digestC = UCService.digestA;
		if (UCService.digestC.length() <= 0)
			UCService.digestC = UCService.digestB;

		value = prefs.getFcpxpt();
		UCService.digestC = UCService.digestB;
		prefs.setFcpxpt(value);

		UCService.digestC = UCService.digestA;
		if (UCService.digestC.length() <= 0)
			UCService.digestC = UCService.digestB;

		value = prefs.getFcntlk();
		UCService.digestC = UCService.digestB;
		prefs.setFcntlk(value);

		UCService.digestC = UCService.digestA;
		if (UCService.digestC.length() <= 0)
			UCService.digestC = UCService.digestB;

		value = prefs.getMyJid();
		UCService.digestC = UCService.digestB;
		prefs.setMyJid(value);

		UCService.digestC = UCService.digestA;
		if (UCService.digestC.length() <= 0)
			UCService.digestC = UCService.digestB;

		value = prefs.getJid();
		UCService.digestC = UCService.digestB;
		prefs.setJid(value);

		UCService.digestC = UCService.digestA;
		if (UCService.digestC.length() <= 0)
			UCService.digestC = UCService.digestB;

		value = prefs.getFileUploadUrl();
		UCService.digestC = UCService.digestB;
		prefs.setFileUploadUrl(value);

		UCService.digestC = UCService.digestA;
		if (UCService.digestC.length() <= 0)
			UCService.digestC = UCService.digestB;

		value = prefs.getImageUploadUrl();
		UCService.digestC = UCService.digestB;
		prefs.setImageUploadUrl(value);

		UCService.digestC = UCService.digestA;
		if (UCService.digestC.length() <= 0)
			UCService.digestC = UCService.digestB;

		value = prefs.getMyImageLink();
		UCService.digestC = UCService.digestB;
		prefs.setMyImageLink(value);

		UCService.digestC = UCService.digestA;
		if (UCService.digestC.length() <= 0)
			UCService.digestC = UCService.digestB;

		value = prefs.getFmcAppUrl();
		UCService.digestC = UCService.digestB;
		prefs.setFmcAppUrl(value);

		UCService.digestC = UCService.digestA;
		if (UCService.digestC.length() <= 0)
			UCService.digestC = UCService.digestB;

		value = prefs.getAppUrl();
		UCService.digestC = UCService.digestB;
		prefs.setAppUrl(value);
	}

	/**
	 * Runs once until resetSessionAndShowDialog clears sessionRestored. It copies the profile held
	 * in UCService into prefs and marks katmp. A non-empty myMobile, the "!!"-joined web items
	 * from requestServerInfo, replaces the stored web menu as a single appended value.
	 */
	void restoreSessionFromService() {
		if (!sessionRestored) {
			sessionRestored = true;

			prefs.setAccount(UCService.myId);
			prefs.setPsd(UCService.statusText);
			prefs.setFcpd(UCService.myPhone);
			prefs.setLalpd(UCService.myAddress);
			prefs.setXmppFrom(UCService.myJid);
			prefs.setCompanyName(UCService.myOffice);
			if (UCService.myMobile.length() > 0) {
				prefs.clearGuiWebmenuInfo();
				prefs.appendGuiWebmenuInfo(UCService.myMobile);
			}

			currentUserId = prefs.getAccount();
			prefs.setKatmp(true);
		}
	}

	boolean verifyServerLink() {
		try {
			prefs.clearGuiWebmenuInfo();
			String address = prefs.getCommonWebUrl();

			if (address.length() <= 0)
				address = "http://" + UCService.proConUrl;

			address = address + "ServerLink/";
			URL requestUrl = new URL(address);

			HttpURLConnection urlConnection = (HttpURLConnection) requestUrl
					.openConnection();

			urlConnection.setDefaultUseCaches(false);
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			urlConnection.setRequestMethod("POST");
			urlConnection.setRequestProperty("content-type",
					"application/x-www-form-urlencoded");

			StringBuffer xmlDoc = new StringBuffer();
			xmlDoc.append("<?xml version=\"1.0\"?>\r\n");
			xmlDoc.append("<service>\r\n");
			xmlDoc.append("<servicename>ServerLink</servicename>\r\n");

			xmlDoc.append("<authority>\r\n");
			xmlDoc.append("<CompanyCode>");
			// escape the company code so it cannot alter the request document
			xmlDoc.append(TextUtils.htmlEncode(String.valueOf(prefs.getCompanyCode())));
			xmlDoc.append("</CompanyCode>\r\n");
			xmlDoc.append("</authority>\r\n");

			xmlDoc.append("</service>");

			OutputStreamWriter streamWriter = new OutputStreamWriter(
					urlConnection.getOutputStream(), "UTF-8");
			PrintWriter printWriter = new PrintWriter(streamWriter);
			printWriter.write(xmlDoc.toString());
			printWriter.flush();

			BufferedReader reader = new BufferedReader(new InputStreamReader(
					urlConnection.getInputStream(), "UTF-8"));

			String line = "";
			StringBuilder builder = new StringBuilder();

			while ((line = reader.readLine()) != null)
				builder.append(line);

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xmlPP = factory.newPullParser();

			String xmlData = builder.toString().substring(
					builder.toString().indexOf("<?xml"));

			xmlPP.setInput(
					new ByteArrayInputStream(xmlData.getBytes()), "UTF-8");
			int eventType = xmlPP.getEventType();

			String eleName = "";
			String tabInfo = "";
			String tabTitle = "";
			int tabCnt = 0;
			int itemCnt = 0;

			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					eleName = xmlPP.getName();

					if (eleName.equals("serverinfo"))
					{
						// Only attribute 22 of serverinfo is read here, and unlike
						// requestServerInfo there is no count check.
						prefs.setMnuTypeVersion(xmlPP.getAttributeValue(22));
					}

					else if (eleName.equals("tabinfo"))
					{
						prefs.setGuiDefaultShow(xmlPP.getAttributeValue(0));
						// Both tabinfo attributes are read unconditionally, so a reply with one
						// attribute throws and, through the catch, returns true.
						prefs.setGuiLanguageSort(xmlPP.getAttributeValue(1));
					}

					else if (eleName.equals("tabitem"))
					{
						tabInfo = xmlPP.getAttributeValue(0);
						tabTitle = xmlPP.getAttributeValue(3);
						switch (tabCnt) {
						case 0:
							prefs.setGuiTab1Info(xmlPP.getAttributeValue(0)
									+ "," + xmlPP.getAttributeValue(1) + ","
									+ xmlPP.getAttributeValue(2) + ","
									+ xmlPP.getAttributeValue(3));
							break;

						case 1:
							prefs.setGuiTab2Info(xmlPP.getAttributeValue(0)
									+ "," + xmlPP.getAttributeValue(1) + ","
									+ xmlPP.getAttributeValue(2) + ","
									+ xmlPP.getAttributeValue(3));
							break;

						case 2:
							prefs.setGuiTab3Info(xmlPP.getAttributeValue(0)
									+ "," + xmlPP.getAttributeValue(1) + ","
									+ xmlPP.getAttributeValue(2) + ","
									+ xmlPP.getAttributeValue(3));
							break;

						case 3:
							prefs.setGuiTab4Info(xmlPP.getAttributeValue(0)
									+ "," + xmlPP.getAttributeValue(1) + ","
									+ xmlPP.getAttributeValue(2) + ","
									+ xmlPP.getAttributeValue(3));
							break;

						case 4:
							prefs.setGuiTab5Info(xmlPP.getAttributeValue(0)
									+ "," + xmlPP.getAttributeValue(1) + ","
									+ xmlPP.getAttributeValue(2) + ","
									+ xmlPP.getAttributeValue(3));
							break;

						case 5:
							prefs.setGuiTab6Info(xmlPP.getAttributeValue(0)
									+ "," + xmlPP.getAttributeValue(1) + ","
									+ xmlPP.getAttributeValue(2) + ","
									+ xmlPP.getAttributeValue(3));
							break;

						default:
							break;
						}
						tabCnt++;
						itemCnt = 0;
					}

					else if (eleName.equals("item")) {
						if (tabInfo.equals("list")) {
							prefs.setGuiListTabClick(tabTitle);
							if (itemCnt == 0)
								prefs.setGuiList1Info(xmlPP
										.getAttributeValue(0)
										+ ","
										+ xmlPP.getAttributeValue(1));
							else
								prefs.setGuiList2Info(xmlPP
										.getAttributeValue(0)
										+ ","
										+ xmlPP.getAttributeValue(1));
							itemCnt++;
						}

						else if (tabInfo.equals("sns")) {
							if (itemCnt == 0)
								prefs.setGuiSns1Info(xmlPP
										.getAttributeValue(0)
										+ ","
										+ xmlPP.getAttributeValue(1));
							else
								prefs.setGuiSns2Info(xmlPP
										.getAttributeValue(0)
										+ ","
										+ xmlPP.getAttributeValue(1));
							itemCnt++;
						}

						else if (tabInfo.equals("broadcast")) {
							if (itemCnt == 0)
								prefs.setGuiBroadcast1Info(xmlPP
										.getAttributeValue(0)
										+ ","
										+ xmlPP.getAttributeValue(1));
							else
								prefs.setGuiBroadcast2Info(xmlPP
										.getAttributeValue(0)
										+ ","
										+ xmlPP.getAttributeValue(1));
							itemCnt++;
						}

						else if (tabInfo.equals("web"))
						{
							// Web items are stored with three attributes whatever the kav setting.
							prefs.appendGuiWebmenuInfo(xmlPP
									.getAttributeValue(0)
									+ ","
									+ xmlPP.getAttributeValue(1)
									+ ","
									+ xmlPP.getAttributeValue(2));
						}
					}
				}

				else if (eventType == XmlPullParser.TEXT) {
					if (eleName.equals("resultcode")) {
						if (!xmlPP.getText().equals("1"))
							return false;
					}

					eleName = "";
				}

				eventType = xmlPP.next();
			}

			urlConnection.disconnect();
		} catch (Exception e) {
			return true;
		}

		return true;
	}

	/**
	 * Broadcasts IN_FMCINFO_ERROR and posts the VoIP error text through sendStatusMessage.
	 */
	void showServerError() {
		Intent intent = new Intent();
		intent.setAction("com.melrario.android.clovis.action.IN_FMCINFO_ERROR");
		MyApplication.getAppContext().sendBroadcast(intent);

		sendStatusMessage(getResources().getString(
				com.melrario.android.clovis.xrostalk.R.string.tong_voip_msg2));
	}

	/**
	 * Empties the cache directory on the provisioned exit path of onDestroy.
	 */
	private void clearCacheDirectory() {

		File cachdDir = this.getCacheDir();
		if (cachdDir != null && cachdDir.isDirectory()) {
			deleteDirectoryContents(cachdDir);
		}
	}

	/**
	 * Deletes files recursively but leaves the directories in place.
	 */
	private void deleteDirectoryContents(File dir) {
		if (dir == null || dir.isFile())
			return;

		for (File file : dir.listFiles()) {
			if (file.isFile()) {
				if (file.exists())
					file.delete();
			} else {
				deleteDirectoryContents(file);
			}
		}
	}

	/**
	 * Returns true as soon as one entry is an existing regular file; null entries and directories
	 * are skipped.
	 */
	private static boolean anyFileExists(File... files) {
		boolean exists = false;
		for (File file : files) {
			if (file != null && file.exists() && file.isFile()) {
				exists = true;
				break;
			}
		}
		return exists;
	}

	private static File[] toFileArray(String[] paths) {
		File[] files = new File[paths.length];
		for (int i = 0; i < paths.length; i++) {
			files[i] = new File(paths[i]);
		}
		return files;
	}

	/**
	 * Counts the device as rooted when starting "su" succeeds; otherwise it checks the listed
	 * paths, each built under the external storage directory. Only a failing exec falls back to
	 * the file checks.
	 */
	public static boolean isDeviceRooted() {
		String dataPath = Environment.getExternalStorageDirectory() + "";
		String[] paths = {
				dataPath + "/system/bin/su", dataPath + "/system/xbin/su",
				dataPath + "/system/app/SuperUser.apk",
				dataPath + "/data/data/com.noshufou.android.su" };

		boolean exec = true;
		try {
			Runtime.getRuntime().exec("su");
		} catch (Exception e) {
			exec = false;
		}
		return exec ? exec : anyFileExists(toFileArray(paths));
	}
}
