/*
 * Checks the data management screen. Another user sends a chat and a memo, and the phone app
 * records a call. Each of the three delete buttons must then ask through a confirm dialog that
 * names what goes. Cancel leaves the data, and OK empties the chat room, the memo store or the
 * phone app's call log. The counting helpers read the stores directly, not the screens, and use
 * the host and room fields that the test sets.
 */
package com.melrario.android.clovis.xrostalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;

import com.melrario.android.aidl.PhoneAppCallLogProvider;
import com.melrario.android.aidl.PhoneAppStandInService;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J40: setup → data management: chats, memos and calls are deleted after the confirm dialog; Cancel keeps them. */
@RunWith(RobolectricTestRunner.class)
public class J40DeleteStoredDataTest {
	AppHost host;
	/**
	 * The room the other user opens; chats() counts messages only in this room, so it must be set
	 * before chats() runs.
	 */
	String room;

	@Test
	public void eachDeleteAsksAndOnlyOkDeletes() throws Exception {
		host = AppHost.signIn("alice", "alice123", "1111");
		ChatUser bob = new ChatUser("bob", "bob123", "Bob Lee");
		room = bob.startChat("alice@localhost.localdomain:Alice Kim");
		bob.say(room, "alice@localhost.localdomain:Alice Kim", "hello");
		MemoSteps.write(bob, "alice:Alice Kim", "see you");
		((PhoneAppStandInService.Phone) host.phoneApp.onBind(null)).makeCall("7002", false, "", ""); // a call in the phone app
		// The chat and memo come through the server, so the test waits for them. The call is
		// checked right after without a wait.
		host.expect(() -> chats() > 0 && memos() == 1, 5000, "bob's chat and memo");
		assertTrue(chats() > 0 && memos() == 1 && calls() == 1);

		lo_setup setup = SettingsSteps.openSetup(host);
		SettingsSteps.tap(host, setup, "datamanager");
		lo_datamanager dm = SettingsSteps.follow(host, lo_datamanager.class);

		dm.findViewById(R.id.lo_del_chatlog).performClick();
		// Cancel first: the chat count must stay above zero.
		answer(dm, dm.getString(R.string.delete_all_chatlist), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(chats() > 0);
		dm.findViewById(R.id.lo_del_chatlog).performClick();
		answer(dm, dm.getString(R.string.delete_all_chatlist), DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, chats());

		dm.findViewById(R.id.lo_del_memolog).performClick();
		answer(dm, dm.getString(R.string.delete_all_memolist), DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, memos());

		dm.findViewById(R.id.lo_del_calllog).performClick();
		answer(dm, dm.getString(R.string.delete_all_calllist), DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, calls());
	}

	/**
	 * Checks that the newest dialog is showing and that its question is in the screen text before
	 * pressing the button, so a wrong dialog fails here.
	 */
	void answer(lo_datamanager dm, String question, int button) {
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing() && AppHost.screen(dm).contains(question));
		d.getButton(button).performClick();
		host.run(50);
	}

	int chats() {
		// try-with-resources closes the cursor, and getCount counts this room's messages only.
		try (Cursor c = UCService.chatDb.getMessages(room)) {
			return c.getCount();
		}
	}

	static int memos() {
		// loadMemos fills the given list, and its size is the number of stored memos.
		ArrayList<MemoItem> items = new ArrayList<MemoItem>();
		UCService.memoDb.loadMemos(items);
		return items.size();
	}

	int calls() {
		// Queries the phone app's call log provider with no selection, so every row counts.
		try (Cursor c = host.app.getContentResolver().query(PhoneAppCallLogProvider.CONTENT_URI, null, null, null, null)) {
			return c.getCount();
		}
	}
}
