package com.melrario.android.clovis.xrostalk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J43: with the screen locked, a push from the push service gives a notification and the lock-screen
 * dialog; a memo that arrives while it is open turns it into the memo's dialog, whose "view" opens the memo.
 */
@RunWith(RobolectricTestRunner.class)
public class J43PushNotificationTest {
	@Test
	public void lockedScreenDialogOpensTheMemo() throws Exception {
		AppHost host = AppHost.signIn("alice", "alice123", "1111");
		ChatUser bob = new ChatUser("bob", "bob123", "Bob Lee");
		host.main.pause(); // the screen goes off and locks
		KeyguardManager keyguard = (KeyguardManager) host.app.getSystemService(Context.KEYGUARD_SERVICE);
		shadowOf(keyguard).setKeyguardLocked(true);
		shadowOf(keyguard).setinRestrictedInputMode(true);

		host.app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("msg", "[chat] Bob Lee: hi"));
		Intent started; // the services started since the app's start, the push service's hand-on last
		do
			started = shadowOf(host.app).getNextStartedService();
		while (started != null && !new android.content.ComponentName(host.app, GCMIntentService.class).equals(started.getComponent()));
		assertNotNull(started);
		org.robolectric.shadows.ShadowLog.stream = System.out;
		Robolectric.buildService(GCMIntentService.class, started).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(host.runUntil(() -> shadowOf(nm).getNotification(0) != null, 5000));
		C2dm_Dialog dialog = SettingsSteps.follow(host, C2dm_Dialog.class);
		assertTrue(AppHost.screen(dialog).contains("[chat] Bob Lee: hi"));

		MemoSteps.write(bob, "alice:Alice Kim", "Call me when you are free");
		assertTrue(host.runUntil(() -> "memo".equals(dialog.mType), 5000));
		assertNotNull(shadowOf(nm).getNotification(7992));
		dialog.dialog.findViewById(R.id.dialog_lock_c2dm_bt_view).performClick();
		lo_recv_memo memo = SettingsSteps.follow(host, lo_recv_memo.class);
		String screen = AppHost.screen(memo);
		assertTrue(screen, screen.contains("From. Bob Lee") && screen.contains("Call me when you are free"));
	}
}
