/*
 * Checks the start-up checks in one test, as separate runs: a healthy phone, an old phone app, no
 * network, a rooted phone and airplane mode. Each run calls prepare, changes one condition, then
 * start, checks the screen and dialogs, and ends with end. Any changed condition is undone before
 * the next run.
 */
package com.melrario.android.clovis.xrostalk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

/** J01: the start's pre-checks (phone app version, network, root, airplane mode) and the first screen. */
@RunWith(RobolectricTestRunner.class)
public class J01StartTest {
	@Test
	public void startChecksThePhoneBeforeTheLoginDialog() throws Exception {
		// a healthy phone: the first screen is the login dialog with its three fields
		AppHost host = AppHost.launch(300);
		MainActivity main = host.main.get();
		// messageDialog holding the three fields means the login dialog has been reached.
		assertTrue(host.runUntil(() -> AppHost.showing(main.messageDialog), 5000));
		assertTrue(AppHost.screen(main).contains("[Company code]\n[ID]\n[Password]"));
		host.end();

		// the phone app is older than 3199: its update dialog first; No goes on to the login dialog
		host = AppHost.prepare();
		// 3198 is one below 3199. The package is installed before start so the version check sees
		// it.
		PackageInfo old = new PackageInfo();
		old.packageName = AppHost.PHONE_APP;
		old.versionCode = 3198;
		shadowOf(host.app.getPackageManager()).installPackage(old);
		host.start(300);
		MainActivity second = host.main.get();
		AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(AppHost.screen(second).contains(second.getString(R.string.tong_msg286)));
		// A null messageDialog shows that the login dialog is not built while the update dialog is
		// up.
		assertTrue(second.messageDialog == null);
		// The negative button is No, which must lead on to the login dialog.
		host.act(() -> update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick());
		assertTrue(host.runUntil(() -> AppHost.showing(second.messageDialog), 5000));
		host.end();

		// no network: an alert, and OK ends the app
		host = AppHost.prepare();
		ConnectivityManager cm = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is saved so it can be put back at the end of this run, before the
		// rooted-phone run needs it.
		android.net.NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		host.start(300);
		MainActivity third = host.main.get();
		assertTrue(AppHost.screen(third).contains(third.getString(R.string.tong_not_connected)));
		// exited is false before OK, so the app ends only because of the click.
		assertFalse(AppHost.exited);
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		host.act(() -> alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
		assertTrue(AppHost.exited);
		host.end();
		shadowOf(cm).setActiveNetworkInfo(network);

		// a rooted phone (an su file): an alert instead of the login, and OK ends the app
		host = AppHost.prepare();
		File su = new File(Environment.getExternalStorageDirectory(), "system/xbin/su");
		// mkdirs returns false if the folders already exist, so this also asserts that the run
		// starts without them.
		assertTrue(su.getParentFile().mkdirs() && su.createNewFile());
		host.start(300);
		MainActivity rooted = host.main.get();
		assertTrue(AppHost.screen(rooted).contains(rooted.getString(R.string.tong_msg_rooting)));
		assertTrue(rooted.messageDialog == null);
		AlertDialog root = (AlertDialog) ShadowDialog.getLatestDialog();
		host.act(() -> root.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
		assertTrue(AppHost.exited);
		host.end();
		// The su file is deleted so the airplane-mode run is not also seen as rooted.
		assertTrue(su.delete());

		// airplane mode: an alert instead of the login, and OK ends the app
		host = AppHost.prepare();
		ShadowSettings.setAirplaneMode(true);
		host.start(300);
		MainActivity fourth = host.main.get();
		// The screen text is passed as the assertion message, so a failure shows what was on
		// screen.
		assertTrue(AppHost.screen(fourth), AppHost.screen(fourth).contains(fourth.getString(R.string.tong_msg112)));
		assertFalse(AppHost.showing(fourth.messageDialog));
		AlertDialog airplane = (AlertDialog) ShadowDialog.getLatestDialog();
		host.act(() -> airplane.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
		assertTrue(AppHost.exited);
	}
}
