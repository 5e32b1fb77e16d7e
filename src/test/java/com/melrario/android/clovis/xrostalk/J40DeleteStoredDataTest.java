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

	@Test
	public void eachDeleteAsksAndOnlyOkDeletes() throws Exception {
		host = AppHost.signIn("alice", "alice123", "1111");
		long now = System.currentTimeMillis();
		UCService.chatDb.insertMessage("r1", "bob@localhost", "Bob Lee", now, 0, "" + now, "Bob Lee", "text", "hello", "", "", now);
		UCService.memoDb.insertMemo("Hi", "bob@localhost", "Bob Lee", "Alice Kim", "alice@localhost", "N", "", "see you", "" + now,
				now, "", "", "", "", "");
		((PhoneAppStandInService.Phone) host.phoneApp.onBind(null)).makeCall("7002", false, "", ""); // a call in the phone app
		assertTrue(chats() > 0 && memos() == 1 && calls() == 1);

		lo_setup setup = SettingsSteps.openSetup(host);
		SettingsSteps.tap(host, setup, "datamanager");
		lo_datamanager dm = SettingsSteps.follow(host, lo_datamanager.class);

		dm.findViewById(R.id.lo_del_chatlog).performClick();
		answer(dm.getString(R.string.delete_all_chatlist), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(chats() > 0);
		dm.findViewById(R.id.lo_del_chatlog).performClick();
		answer(dm.getString(R.string.delete_all_chatlist), DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, chats());

		dm.findViewById(R.id.lo_del_memolog).performClick();
		answer(dm.getString(R.string.delete_all_memolist), DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, memos());

		dm.findViewById(R.id.lo_del_calllog).performClick();
		answer(dm.getString(R.string.delete_all_calllist), DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, calls());
	}

	void answer(String question, int button) {
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing() && AppHost.screen(host.main.get()).contains(question));
		d.getButton(button).performClick();
		host.run(50);
	}

	static int chats() {
		try (Cursor c = UCService.chatDb.getMessages("r1")) {
			return c.getCount();
		}
	}

	static int memos() {
		ArrayList<MemoItem> items = new ArrayList<MemoItem>();
		UCService.memoDb.loadMemos(items);
		return items.size();
	}

	int calls() {
		try (Cursor c = host.app.getContentResolver().query(PhoneAppCallLogProvider.CONTENT_URI, null, null, null, null)) {
			return c.getCount();
		}
	}
}
