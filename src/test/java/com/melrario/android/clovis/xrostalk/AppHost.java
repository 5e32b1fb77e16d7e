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

	static StandInServer server;

	public final Application app;
	public final ServiceController<UCService> service;
	public final PhoneAppStandInService phoneApp;
	public ActivityController<MainActivity> main;

	private AppHost() throws java.io.IOException {
		if (server == null)
			server = StandInServer.start();
		UCService.proConUrl1 = server.provisioningAddress();
		UCService.proConUrl2 = server.provisioningAddress();
		UCService.proConUrl3 = server.provisioningAddress();
		app = RuntimeEnvironment.getApplication();

		PackageInfo phone = new PackageInfo();
		phone.packageName = PHONE_APP;
		phone.versionCode = PHONE_APP_VERSION;
		shadowOf(app.getPackageManager()).installPackage(phone);
		Intent aidl = new Intent().setAction("com.melrario.android.xrosaidl.simpleAidl");
		phoneApp = Robolectric.setupService(PhoneAppStandInService.class);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(aidl,
				new ComponentName(app, PhoneAppStandInService.class), phoneApp.onBind(aidl));

		Intent ucIntent = new Intent(app, UCService.class);
		service = Robolectric.buildService(UCService.class, ucIntent).create();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UCService.class),
				service.get().onBind(ucIntent));
	}

	/** Starts the app as the launcher does and lets it run for the given time. */
	public static AppHost launch(long millis) throws java.io.IOException {
		AppHost host = new AppHost();
		host.main = Robolectric.buildActivity(MainActivity.class).setup();
		host.run(millis);
		return host;
	}

	/** Lets the main looper and the app's own threads run for the given time. */
	public void run(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs until the condition holds or the time is up; tells whether it holds. */
	public boolean runUntil(java.util.function.BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			run(20);
			if (condition.getAsBoolean())
				return true;
		}
		return condition.getAsBoolean();
	}

	/** The texts of the visible views of the activity and of the dialogs shown over it. */
	public static String screen(Activity activity) {
		StringBuilder out = new StringBuilder();
		texts(activity.getWindow().getDecorView(), out);
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && d.getWindow() != null)
				texts(d.getWindow().getDecorView(), out.append("[dialog]\n"));
		return out.toString();
	}

	private static void texts(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.toString().trim().length() > 0)
				out.append(t.toString().trim()).append('\n');
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), out);
	}
}
