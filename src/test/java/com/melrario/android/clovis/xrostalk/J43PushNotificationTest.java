/*
 * Checks push handling with the screen locked. A broadcast with the push action must be handed on
 * as a started service intent, which the test runs in GCMIntentService by hand. That must post
 * notification 0 and open C2dm_Dialog with the pushed text. A notice memo to everybody while the
 * dialog is open must switch the dialog to the memo type and post notification 7992. The dialog's
 * view button must then open the notice, which has no reply button.
 */
package com.melrario.android.clovis.xrostalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * J43: with the screen locked, a push from the push service gives a notification and the lock-screen
 * dialog; a notice that arrives while it is open turns it into the notice's dialog, whose "view" opens the notice.
 */
@RunWith(RobolectricTestRunner.class)
public class J43PushNotificationTest {
	@Test
	public void lockedScreenDialogOpensTheNotice() throws Exception {
		// the phone can play the app's ring sound (Robolectric's player knows no media by itself)
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		AppHost host = AppHost.signIn("alice", "alice123", "1111");
		ChatUser bob = new ChatUser("bob", "bob123", "Bob Lee");
		host.main.pause(); // the screen goes off and locks
		KeyguardManager keyguard = (KeyguardManager) host.app.getSystemService(Context.KEYGUARD_SERVICE);
		// Both the locked flag and restricted input mode are set, so every keyguard check the app
		// makes reads as locked.
		shadowOf(keyguard).setKeyguardLocked(true);
		shadowOf(keyguard).setinRestrictedInputMode(true);

		host.app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("msg", "[chat] Bob Lee: hi"));
		host.run(50);
		// Drains every started service and keeps the last one with the push action; other services
		// started on the way are skipped.
		Intent started = null; // the push handed on to the app's service
		for (Intent i; (i = shadowOf(host.app).getNextStartedService()) != null;)
			if ("com.google.android.c2dm.intent.RECEIVE".equals(i.getAction()))
				started = i;
		assertNotNull(started);
		// Robolectric does not run started services, so the service is built with that intent and
		// onStartCommand runs with flags 0 and start id 1.
		Robolectric.buildService(GCMIntentService.class, started).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification may come after the command returns, so the test polls for id 0.
		assertTrue(host.runUntil(() -> shadowOf(nm).getNotification(0) != null, 5000));
		C2dm_Dialog dialog = SettingsSteps.follow(host, C2dm_Dialog.class);
		assertTrue(AppHost.screen(dialog).contains("[chat] Bob Lee: hi"));

		MemoSteps.write(bob, "", "Fire drill at 3 pm", "Y"); // a notice to everybody
		// The same dialog object is kept: its mType becomes memo, not a new dialog opening.
		assertTrue(host.runUntil(() -> "memo".equals(dialog.mType), 5000));
		assertNotNull(shadowOf(nm).getNotification(7992));
		// dialog.dialog is the inner dialog that the activity shows; its view button leads to
		// lo_recv_memo.
		dialog.dialog.findViewById(R.id.dialog_lock_c2dm_bt_view).performClick();
		lo_recv_memo notice = SettingsSteps.follow(host, lo_recv_memo.class);
		String screen = AppHost.screen(notice);
		assertTrue(screen, screen.contains(notice.getString(R.string.notify)) && screen.contains("From. Bob Lee")
				&& screen.contains("Fire drill at 3 pm"));
		assertEquals(View.GONE, notice.findViewById(R.id.lo_recv_memo_bt_return).getVisibility()); // no reply to a notice
	}
}
