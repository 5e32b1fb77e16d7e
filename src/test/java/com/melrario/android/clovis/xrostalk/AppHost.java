/*
 * Builds one Robolectric host per test and drives the app through it. The constructor snapshots
 * the app's mutable static fields once per JVM and resets them when a new test's Application
 * appears. It then points the app at the StandInServer and registers the package, provider and two
 * service bindings the app looks up. A JVM-wide SecurityManager turns a System.exit from app code
 * into AppExit, which unlessExit swallows wherever app code runs. run and runUntil pump the main
 * looper in 20 ms slices, and expect and screen turn a missing step into a failure listing the
 * visible texts.
 */
package com.melrario.android.clovis.xrostalk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrario.android.aidl.PhoneAppCallLogProvider;
import com.melrario.android.aidl.PhoneAppStandInService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/**
 * Plays the host's part for the start and the tests, and no more: the stand-in server on loopback, an
 * unrooted phone (the JVM runs with no su on its PATH, see pom.xml), the phone app installed with its
 * stand-in answering the app's bind, Android creating the app's service when the app binds it, and the
 * app's provisioning addresses pointed at the stand-in server. Then it launches MainActivity, as the
 * launcher does.
 */
public final class AppHost {
	static final String PHONE_APP = "com.melrario.android.xrosfmc";
	static final int PHONE_APP_VERSION = 3199;

	/**
	 * Started once per JVM and shared by every host; each new host copies its provisioning address
	 * into UCService.
	 */
	static StandInServer server;
	/** The host of the running test (a later test starts the app as a new process). */
	private static AppHost current;

	public final Application app;
	public final ServiceController<UCService> service;
	public final PhoneAppStandInService phoneApp;
	public ActivityController<MainActivity> main;

	private AppHost() throws java.io.IOException {
		snapshot(UCService.class, ClientTabActivity.class, ClientActivity.class, GCMIntentService.class,
				lo_epayment.class, lo_memo.class, C2dm_Dialog.class, lo_person_detail.class, PreferenceStore.class);
		// A different Application means Robolectric is running a new test, so the previous service
		// is destroyed and the statics reset before this host builds its own.
		if (current != null && current.app != RuntimeEnvironment.getApplication()) {
			// a new test: the app of the last test ends with it, this one starts as a new process
			current.service.destroy();
			freshProcess();
		}
		current = this;
		// The guard also keeps URL.setURLStreamHandlerFactory to a single call, since a second
		// call per JVM throws Error; returning null for other protocols leaves them on their
		// default handlers.
		if (server == null) {
			server = StandInServer.start();
			// http: URLs through Android's own HTTP stack (okhttp, in android-all), as on the phone; the JVM's
			// refuses the app's flush of an upload stream that reading the reply has closed
			java.net.URL.setURLStreamHandlerFactory(p -> "http".equals(p) ? new com.android.okhttp.HttpHandler() : null);
		}
		UCService.proConUrl1 = server.provisioningAddress();
		UCService.proConUrl2 = server.provisioningAddress();
		UCService.proConUrl3 = server.provisioningAddress();
		app = RuntimeEnvironment.getApplication();
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // the phone's storage

		PackageInfo phone = new PackageInfo();
		phone.packageName = PHONE_APP;
		phone.versionCode = PHONE_APP_VERSION;
		shadowOf(app.getPackageManager()).installPackage(phone);
		Intent aidl = new Intent().setAction("com.melrario.android.xrosaidl.simpleAidl");
		Robolectric.setupContentProvider(PhoneAppCallLogProvider.class, PhoneAppCallLogProvider.AUTHORITY);
		phoneApp = Robolectric.setupService(PhoneAppStandInService.class);
		// A bindService with an intent matching aidl now connects to the binder that the phone-app
		// service's onBind returns.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(aidl,
				new ComponentName(app, PhoneAppStandInService.class), phoneApp.onBind(aidl));

		Intent ucIntent = new Intent(app, UCService.class);
		// create() runs onCreate only, so the service is not started; later binds to its component
		// receive the binder from its onBind.
		service = Robolectric.buildService(UCService.class, ucIntent).create();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UCService.class),
				service.get().onBind(ucIntent));
	}

	/** Set when the app called System.exit: Android ends the app's process there, the host ends the app's call. */
	public static volatile boolean exited;

	/**
	 * An Error rather than an Exception, so app code that catches Exception does not stop the
	 * unwinding back to the host.
	 */
	static final class AppExit extends Error {
		AppExit() {
			super("the app called System.exit");
		}
	}

	static {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission p) {
			}

			@Override
			public void checkExit(int status) {
				// Searches the stack for any frame of a com.melrario. class other than AppHost and
				// its nested classes; an exit with no such frame goes through to the JVM.
				for (StackTraceElement e : Thread.currentThread().getStackTrace())
					if (e.getClassName().startsWith("com.melrario.") && !e.getClassName().startsWith(AppHost.class.getName())) {
						exited = true;
						throw new AppExit();
					}
			}
		});
	}

	/**
	 * Walks the cause chain because the looper or the app may wrap AppExit; callers pass only
	 * RuntimeException or Error, so the final cast holds.
	 */
	private static void unlessExit(Throwable t) {
		for (Throwable c = t; c != null; c = c.getCause())
			if (c instanceof AppExit)
				return;
		if (t instanceof RuntimeException)
			throw (RuntimeException) t;
		throw (Error) t;
	}

	/** Starts the app as the launcher does and lets it run for the given time. */
	public static AppHost launch(long millis) throws java.io.IOException {
		return prepare().start(millis);
	}

	/** The host ready, the app not started yet: a test may change the phone first (network, settings, phone app). */
	public static AppHost prepare() throws java.io.IOException {
		return new AppHost();
	}

	/** Starts the app as the launcher does and lets it run for the given time. */
	public AppHost start(long millis) {
		AppHost host = this;
		// Reset here so an exit from an earlier start does not make end() skip this activity's
		// shutdown.
		exited = false;
		host.main = Robolectric.buildActivity(MainActivity.class);
		try {
			// setup() creates, starts, resumes and shows MainActivity; if the app exits meanwhile,
			// the throw is swallowed and main keeps a partly set up controller.
			host.main.setup();
		} catch (RuntimeException | Error e) {
			unlessExit(e);
		}
		host.run(millis);
		return host;
	}

	/**
	 * Ends this start of the app as Android does when the user leaves it for good and its process ends:
	 * MainActivity is paused, stopped and destroyed, the service is destroyed, and the app's static
	 * fields go back to the values a new process starts with (stored prefs and files stay). Launch again
	 * for the next start.
	 */
	public void end() {
		try {
			// After an exit the activity is left as the app left it, since its process would
			// already be gone.
			if (!exited)
				main.pause().stop().destroy();
		} catch (RuntimeException | Error e) {
			unlessExit(e);
		}
		service.destroy();
		// The 100 ms pump lets callbacks posted by the destroy calls run before the statics are
		// reset.
		run(100);
		freshProcess();
	}

	private static void freshProcess() {
		try {
			for (java.util.Map.Entry<java.lang.reflect.Field, Object> e : FRESH.entrySet()) {
				Object v = e.getValue();
				// Strings, numbers and booleans are immutable and set back as they are; any other
				// non-null value is replaced by a new instance from its class's no-argument
				// constructor, so a collection comes back empty; null stays null. A class with no
				// such constructor ends in AssertionError.
				if (v != null && !(v instanceof String || v instanceof Number || v instanceof Boolean))
					v = v.getClass().getDeclaredConstructor().newInstance();
				e.getKey().set(null, v);
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The app's static fields as a new process has them (the app keeps its session in static fields). */
	private static final java.util.Map<java.lang.reflect.Field, Object> FRESH = new java.util.HashMap<>();

	private static void snapshot(Class<?>... classes) {
		// Only the first host takes the snapshot, so FRESH keeps the values from before any test
		// ran, not a later test's leftovers.
		if (!FRESH.isEmpty())
			return;
		try {
			for (Class<?> c : classes)
				for (java.lang.reflect.Field f : c.getDeclaredFields())
					if (java.lang.reflect.Modifier.isStatic(f.getModifiers())
							&& !java.lang.reflect.Modifier.isFinal(f.getModifiers())) {
						f.setAccessible(true);
						FRESH.put(f, f.get(null));
					}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The app PIN that signIn(user, password, devicePin) creates (J05) or enters (J06). */
	public static final String APP_PIN = "2580";
	/** The company code of the stand-in server's data. */
	public static final String COMPANY = "ACME";

	/** Signs in through the UI as a user does (see HARNESS.md); the app PIN is APP_PIN. */
	public static AppHost signIn(String user, String password, String devicePin) throws java.io.IOException {
		return signIn(user, password, devicePin, APP_PIN);
	}

	/**
	 * Starts the app and signs in through its dialogs as a user does: fills the login dialog (company
	 * code, id, password) and clicks OK, types the device PIN when the PIN dialog asks for it, creates the
	 * app PIN (typed twice) on first entry or types it when the app asks to unlock, and returns when the
	 * main tabs are shown and no dialog is left over them. Fails (AssertionError) with the screen when a
	 * step does not come.
	 */
	public static AppHost signIn(String user, String password, String devicePin, String appPin)
			throws java.io.IOException {
		// 200 ms lets MainActivity post its first dialog; if no login dialog shows within 5 s,
		// login is skipped and the flow goes on to the PIN dialogs.
		AppHost host = launch(200);
		MainActivity a = host.main.get();
		if (host.runUntil(() -> showing(a.messageDialog), 5000)) {
			host.login(COMPANY, user, password);
			host.expect(() -> showing(a.noticeDialog) || showing(a.unlockDialog), 15000, "PIN dialog");
		}
		if (showing(a.noticeDialog)) {
			host.typeDevicePin(devicePin);
			host.expect(() -> showing(a.unlockDialog), 15000, "app PIN dialog");
		}
		// Mode 0 is handled as creating the PIN, which takes it twice (entry and confirmation);
		// any other mode takes it once, and only while the dialog is showing.
		if (a.unlockDialog.mode == 0) {
			host.typeAppPin(appPin);
			host.typeAppPin(appPin);
		} else if (showing(a.unlockDialog)) {
			host.typeAppPin(appPin);
		}
		host.expect(() -> a.tabsInitialized && !showing(a.unlockDialog), 10000, "main tabs");
		return host;
	}

	/** Does what the user does (a click, typing) and lets the app run a little; the app may end itself (exited). */
	public void act(Runnable userAction) {
		try {
			userAction.run();
		} catch (RuntimeException | Error e) {
			unlessExit(e);
		}
		run(50);
	}

	/**
	 * A user action that opens a level of the organisation tree (search type 2 of lo_favorites or lo_search_member,
	 * whose handler is given). The screen's reply thread changes the tree's data and only then posts its refresh
	 * (what 4); the main looper is kept still until that refresh is queued, as a layout pass in between throws (on a
	 * phone too).
	 */
	public void openTreeLevel(android.os.Handler handler, Runnable userAction) throws InterruptedException {
		try {
			userAction.run();
		} catch (RuntimeException | Error e) {
			unlessExit(e);
		}
		long end = System.currentTimeMillis() + 10000;
		// The loop sleeps without idling, so nothing on the main looper runs until message 4 is
		// queued; after 10 s it continues regardless.
		while (!handler.hasMessages(4) && System.currentTimeMillis() < end)
			Thread.sleep(20);
		run(50);
	}

	/** Fills the login dialog and clicks its OK button. */
	public void login(String company, String user, String password) {
		CertificationDialog d = main.get().messageDialog;
		((TextView) d.findViewById(R.id.dialog_cert_pwd_et_companycode)).setText(company);
		((TextView) d.findViewById(R.id.dialog_cert_pwd_et_account)).setText(user);
		((TextView) d.findViewById(R.id.dialog_cert_pwd_et_password)).setText(password);
		act(() -> d.findViewById(R.id.dialog_certi_pwd_bt_ok).performClick());
	}

	/** Types the device PIN into the PIN dialog (J03), digit by digit. */
	public void typeDevicePin(String pin) {
		TextView field = (TextView) main.get().noticeDialog.findViewById(R.id.dialog_setgoing_et_password);
		act(() -> {
			// Each prefix is set in turn, e.g. 1234 as 1, 12, 123, 1234, so listeners see one
			// digit added at a time, as when typing.
			for (int i = 1; i <= pin.length(); i++)
				field.setText(pin.substring(0, i));
		});
	}

	/** Types four digits into the app PIN dialog's four one-digit fields (J05/J06). */
	public void typeAppPin(String pin) {
		typeDigits(main.get().unlockDialog, pin);
	}

	/** Types four digits into a four-field PIN dialog (SetPasswordDialog, SetPasswordDialog2 of lo_lock, PasswordSetDialog). */
	public void typeDigits(Dialog d, String pin) {
		// pin needs at least four characters; only the first four are used, one per field in the
		// order of ids.
		int[] ids = { R.id.dialog_setpassword_et_password1, R.id.dialog_setpassword_et_password2,
				R.id.dialog_setpassword_et_password3, R.id.dialog_setpassword_et_password4 };
		act(() -> {
			for (int i = 0; i < 4; i++)
				((TextView) d.findViewById(ids[i])).setText(pin.substring(i, i + 1));
		});
	}

	/** Follows the screen the app started last (startActivity): builds it as Android would and returns it; null if none. */
	public Activity follow() {
		Intent next = null;
		// Drains the queue of started intents and keeps the last; earlier ones are dropped.
		for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity())
			next = i;
		if (next == null)
			return null;
		// A one-element array because the lambda cannot assign a local variable.
		Activity[] started = new Activity[1];
		Intent intent = next;
		act(() -> started[0] = Robolectric.buildActivity(classOf(intent), intent).setup().get());
		return started[0];
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			// Needs an intent with an explicit component; the activity class is loaded by that
			// name.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Taps the row of the preference with this key on a settings screen, as a user does. */
	public void tapPreference(android.preference.PreferenceActivity screen, String key) {
		android.preference.PreferenceScreen root = screen.getPreferenceScreen();
		android.widget.ListAdapter rows = root.getRootAdapter();
		// Rows are matched by key among the root adapter's items, and the matching index is the
		// position the screen's click handler receives.
		for (int i = 0; i < rows.getCount(); i++)
			if (rows.getItem(i) instanceof android.preference.Preference
					&& key.equals(((android.preference.Preference) rows.getItem(i)).getKey())) {
				int position = i;
				act(() -> root.onItemClick(null, null, position, 0));
				return;
			}
		throw new AssertionError("no preference " + key);
	}

	/** Opens the app-lock settings as a user does: tab "etc", Setup, then the "safelock" row (J08). */
	public lo_setup_lock_type openLockSettings() {
		tapPreference(SettingsSteps.openSetup(this), "safelock");
		return (lo_setup_lock_type) follow();
	}

	/** The activity of the tab that is shown (the main screen is a TabActivity). */
	public Activity tab() {
		return main.get().getCurrentActivity();
	}

	/** Clicks the indicator of the tab with this tag ("call", "list", "sns", "etc", "web") and returns its activity. */
	public Activity showTab(String tag) {
		android.widget.TabHost tabs = main.get().getTabHost();
		// Clicks indicators from the first on until the current tag matches; an unknown tag clicks
		// every tab and leaves the last one shown.
		for (int i = 0; i < tabs.getTabWidget().getTabCount() && !tag.equals(tabs.getCurrentTabTag()); i++)
			tabs.getTabWidget().getChildTabViewAt(i).performClick();
		run(100);
		return tab();
	}

	static boolean showing(Dialog d) {
		return d != null && d.isShowing();
	}

	void expect(java.util.function.BooleanSupplier condition, long millis, String what) {
		if (!runUntil(condition, millis))
			throw new AssertionError("no " + what + "; the screen shows:\n" + screen(main.get()));
	}

	/** Lets the main looper and the app's own threads run for the given time. */
	public void run(long millis) {
		// The do-while idles at least once, and the idle after the loop runs messages posted
		// during the last sleep, even for 0 millis; an interrupt returns early without that last
		// idle.
		long end = System.currentTimeMillis() + millis;
		do {
			idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		} while (System.currentTimeMillis() < end);
		idle();
	}

	private static void idle() {
		try {
			shadowOf(Looper.getMainLooper()).idle();
		} catch (RuntimeException | Error e) {
			unlessExit(e);
		}
	}

	/** Runs until the condition holds or the time is up; tells whether it holds. */
	public boolean runUntil(java.util.function.BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		// The condition is tested after each 20 ms slice and once more after the deadline, so a
		// change in the last slice still counts.
		while (System.currentTimeMillis() < end) {
			run(20);
			if (condition.getAsBoolean())
				return true;
		}
		return condition.getAsBoolean();
	}

	/** The texts of the visible views of the activity and of the dialogs shown over it (or over its tab/parent). */
	public static String screen(Activity activity) {
		StringBuilder out = new StringBuilder();
		texts(activity.getWindow().getDecorView(), out);
		java.util.Set<Dialog> seen = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
		// ShadowDialog lists every dialog ever shown; the identity set keeps each one once, and
		// only those still showing whose activity is this one, a child of it or its parent (the
		// tab host) are printed.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (seen.add(d) && d.isShowing() && d.getWindow() != null && owner(d.getContext()) != null
					&& (owner(d.getContext()) == activity || owner(d.getContext()).getParent() == activity
							|| activity.getParent() == owner(d.getContext())))
				texts(d.getWindow().getDecorView(), out.append("[dialog]\n"));
		return out.toString();
	}

	private static Activity owner(android.content.Context c) {
		// A dialog's context may be wrapped, so wrappers are peeled until an Activity appears; a
		// base context that is not an Activity gives null.
		while (c instanceof android.content.ContextWrapper && !(c instanceof Activity))
			c = ((android.content.ContextWrapper) c).getBaseContext();
		return c instanceof Activity ? (Activity) c : null;
	}

	private static void texts(View v, StringBuilder out) {
		// GONE and INVISIBLE views are skipped together with their whole subtree.
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			// Blank text falls back to the hint in brackets, so empty input fields still show in
			// the screen dump.
			if (t != null && t.toString().trim().length() > 0)
				out.append(t.toString().trim()).append('\n');
			else if (((TextView) v).getHint() != null)
				out.append('[').append(((TextView) v).getHint()).append("]\n");
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), out);
	}
}
