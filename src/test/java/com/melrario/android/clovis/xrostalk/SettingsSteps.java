/*
 * Helpers that walk the settings screens the way a user would, for several test classes.
 * fmcCompany rewrites the server's data before sign-in. openSetup and follow move from screen to
 * screen through AppHost. tap and hasRow work on preference lists, and phoneSetting reads back
 * what the phone-app side was told. Each step first runs the host's queued work, so that earlier
 * clicks and screen starts have finished before the next one.
 */
package com.melrario.android.clovis.xrostalk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.ListAdapter;

import com.melrario.android.aidl.PhoneAppStandInService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/** The user's steps through the settings screens (etc → setup → ...), shared by the J35–J41 tests. */
final class SettingsSteps {
	private SettingsSteps() {
	}

	/** Makes the stand-in server's company one with FMC (phone app calls) for alice; call before signIn. */
	static void fmcCompany() throws Exception {
		// The default data file is loaded whole and only the keys set below change, so every other
		// user and setting in the file stays as it was.
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream("stubs/server/standin-data.properties")) {
			// Reading through a UTF-8 reader, rather than load(InputStream), which assumes
			// ISO-8859-1, keeps non-Latin values such as display names intact.
			p.load(new java.io.InputStreamReader(in, "UTF-8"));
		}
		p.setProperty("fmcuse", "Y");
		p.setProperty("appversion", "1.1");
		p.setProperty("fmcversion", "2.0.0");
		p.setProperty("user.alice.FMCserverIp", "127.0.0.1");
		p.setProperty("user.alice.FMCserverPort", "5060");
		p.setProperty("user.alice.codecview", "Y");
		p.setProperty("user.alice.fmcinfoview", "Y");
		// The changed copy goes to a temp file deleted when the JVM exits. Only its path is handed
		// over, through the standin.data system property, which is why this must run before
		// signIn.
		File f = File.createTempFile("standin-fmc", ".properties");
		f.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(f)) {
			p.store(new java.io.OutputStreamWriter(out, "UTF-8"), null);
		}
		System.setProperty("standin.data", f.getPath());
	}

	/** Opens the etc tab and clicks "setup". */
	static lo_setup openSetup(AppHost host) {
		host.showTab("etc").findViewById(R.id.lo_setup_control_bt_setup).performClick();
		return follow(host, lo_setup.class);
	}

	/** The screen the app started last, created and shown as Android would (host.follow()); it must be this one. */
	static <T extends Activity> T follow(AppHost host, Class<T> screen) {
		// Running queued work first lets the click's startActivity happen before host.follow()
		// picks up the started screen.
		host.run(50);
		Activity a = host.follow();
		// Comparing class names gives a readable failure. When no screen was started, the actual
		// value is null, so the assert fails here and the cast below is never reached.
		assertEquals(screen.getName(), a == null ? null : a.getClass().getName());
		return screen.cast(a);
	}

	/** Taps the row of the preference with this key, as a user does (host.tapPreference). */
	static void tap(AppHost host, PreferenceActivity a, String key) {
		// Lets earlier changes settle before the tap, so the row reflects them.
		host.run(20);
		host.tapPreference(a, key);
	}

	/** Whether the screen shows a row for this key. */
	static boolean hasRow(PreferenceActivity a, String key) {
		// Looks only at the adapter's Preference items and skips any others. key must be non-null,
		// or equals throws.
		ListAdapter rows = a.getListView().getAdapter();
		for (int i = 0; i < rows.getCount(); i++)
			if (rows.getItem(i) instanceof Preference && key.equals(((Preference) rows.getItem(i)).getKey()))
				return true;
		return false;
	}

	/** What the phone app (its stand-in) was told, by setting name. */
	static Object phoneSetting(AppHost host, String name) {
		// The shown Phone service returns its single binder whatever the intent, so this reads the
		// live settings map. A name that was never told gives null.
		return ((PhoneAppStandInService.Phone) host.phoneApp.onBind(null)).settings.get(name);
	}
}
