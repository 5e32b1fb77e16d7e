/*
 * Covers memos that alice sends. The first test schedules a memo to carol for a date in 2031 and
 * reopens it from memo page 1. It checks the read-only view, both times, and the not-received
 * popup, whose URL carries the memo's realDate and lists Carol Park. The second test attaches a
 * 300-byte file to a memo for bob, and bob's client sends the attachment back. It then empties the
 * server's uploads so the download fails, and checks that the dialog still offers save and records
 * no local path.
 */
package com.melrario.android.clovis.xrostalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.xmpp.query.IqType;
import app.xmpp.query.NoteFormQuery;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J29: a sent (scheduled) memo opens read-only with its times; "not received" shows who has not got it. A failed
 * save of a sent memo's file leaves "save", not "open".
 */
@RunWith(RobolectricTestRunner.class)
public class J29SentMemoTest {
	@Test
	public void sentMemoShowsWhoHasNotReceivedIt() throws Exception {
		AppHost host = AppHost.signIn("alice", "alice123", "1111");
		lo_memo write = MemoSteps.memoTo(host, "carol"); // carol is not signed in
		((TextView) write.findViewById(R.id.lo_memo_et_message)).setText("Quarterly numbers attached");
		// Choosing "not now" leads to a reserved date, which is set through the date dialog before
		// the memo is sent.
		write.findViewById(R.id.lo_memo_rb_not_now).performClick();
		write.findViewById(R.id.lo_memo_res_date).performClick();
		// DatePicker months start at zero, so 2 is March; only the year is checked later.
		write.dateDialog.datePicker.updateDate(2031, 2, 5);
		write.dateDialog.findViewById(R.id.dialog_set_date_bt_send).performClick();
		write.findViewById(R.id.lo_memo_bt_send).performClick();
		// runUntil returns whether the compose screen finished within 5000 ms.
		assertTrue(host.runUntil(write::isFinishing, 5000));

		lo_sns sns = MemoSteps.memoPage(host, 1);
		// The first item on memo page 1 is kept so its realDate can build the expected URL.
		MemoItem sent = (MemoItem) sns.listView.getAdapter().getItem(0);
		sns.listView.performItemClick(null, 0, 0);
		lo_memo view = SettingsSteps.follow(host, lo_memo.class);
		String screen = AppHost.screen(view);
		assertTrue(screen, screen.contains("To. Carol Park") && screen.contains("Quarterly numbers attached"));
		assertEquals(View.GONE, view.findViewById(R.id.lo_memo_ll_sendtype).getVisibility());
		String written = ((TextView) view.findViewById(R.id.lo_memo_tv_write_time)).getText().toString();
		// The written time is the moment of sending, so it carries the current year, while the
		// reserved time carries 2031.
		assertTrue(written, written.contains(Integer.toString(Calendar.getInstance().get(Calendar.YEAR))));
		assertTrue(((TextView) view.findViewById(R.id.lo_memo_tv_res_time)).getText().toString().contains("2031"));

		view.findViewById(R.id.lo_memo_bt_notrecvlist).performClick();
		assertTrue(view.notRecvPopup.isShowing());
		String page = shadowOf(view.notRecvWebView).getLastLoadedUrl();
		// The expected URL is made of the provisioning address, the memo's realDate as the note
		// key, and alice's token.
		assertEquals("http://" + AppHost.server.provisioningAddress() + "/service/notrecv/?note=" + sent.realDate
				+ "&token=tok-alice-7f3a", page);
		// Robolectric's web view only records the URL and loads nothing, so the same page is read
		// directly.
		try (java.io.InputStream in = new java.net.URL(page).openStream()) { // what the web view shows
			assertTrue(new String(in.readAllBytes(), "UTF-8").contains("<li>Carol Park</li>"));
		}
	}

	@Test
	public void failedSaveOfAnAttachmentKeepsSave() throws Exception {
		AppHost host = AppHost.signIn("alice", "alice123", "1111");
		ChatUser bob = new ChatUser("bob", "bob123", "Bob Lee");
		lo_memo write = MemoSteps.memoTo(host, "bob");
		((TextView) write.findViewById(R.id.lo_memo_et_message)).setText("Draft attached");
		File txt = File.createTempFile("draft", ".txt");
		// 300 bytes, so the file dialog later shows the size as "300 B".
		Files.write(txt.toPath(), new byte[300]);
		write.findViewById(R.id.lo_memo_bt_addfile).performClick();
		write.fileDialog.findViewById(R.id.chatting_media_popup_explorer).performClick();
		// The file picker is answered by hand: the intent it started gets RESULT_OK, with the path
		// in the filepath extra.
		shadowOf(write).receiveResult(shadowOf(write).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("filepath", txt.getPath()));
		host.expect(() -> write.attachments.size() == 1, 5000, "the uploaded file");
		write.findViewById(R.id.lo_memo_bt_send).performClick();
		assertTrue(host.runUntil(write::isFinishing, 5000));
		NoteFormQuery back = new NoteFormQuery(); // bob's app sends the file back, so alice learns its name and size
		back.setSubject("memo");
		back.setJid("alice:Alice Kim");
		back.setNotice("N");
		back.setContent("Looks fine");
		// The image value bob received is reused, with each & escaped because it goes back inside
		// XML.
		back.setImage(((NoteFormQuery) bob.next("jabber:iq:noteform")).getImage().replace("&", "&amp;"));
		bob.ask(back, IqType.SET, "jabber:iq:noteform");

		lo_sns sns = MemoSteps.memoPage(host, 2);
		// The memo is found on page 2 by its text, not by a fixed position.
		sns.listView.performItemClick(null, MemoSteps.row(sns, "Draft attached"), 0);
		lo_memo view = SettingsSteps.follow(host, lo_memo.class);
		String url = write.attachments.get(0).url;
		// The fake server's uploads map is reached by reflection.
		java.lang.reflect.Field files = AppHost.server.getClass().getDeclaredField("uploads");
		files.setAccessible(true);
		((java.util.Map<?, ?>) files.get(AppHost.server)).clear(); // the server no longer has the file (404)
		// With the folder in place, the failure comes from the download and not from creating the
		// folder.
		new File(Environment.getExternalStorageDirectory(), "clovis").mkdirs(); // as /sdcard/clovis on a phone
		// The row's image gets a raw ACTION_UP touch event rather than a click.
		view.fileListLayout.getChildAt(0).findViewById(R.id.row_memo_filelist_image)
				.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertTrue(AppHost.screen(view), AppHost.screen(view).contains("300 B"));
		view.optionsDialog.findViewById(R.id.dialog_file_popup_save).performClick();
		host.run(1000); // the download fails at once
		assertEquals(View.VISIBLE, view.optionsDialog.findViewById(R.id.dialog_file_popup_save).getVisibility());
		assertEquals(View.GONE, view.optionsDialog.findViewById(R.id.dialog_file_popup_open).getVisibility());
		// An empty local path means no saved copy was recorded for this URL.
		assertEquals("", UCService.noteDb.getLocalPath(url));
	}
}
