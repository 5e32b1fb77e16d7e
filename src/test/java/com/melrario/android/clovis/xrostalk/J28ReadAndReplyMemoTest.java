/*
 * Checks reading a memo with attachments and replying to it. Bob's memo is built by hand with an
 * image and a file uploaded to the server. Alice opens it from the memo page, waits for the two
 * attachment rows and taps each one: the photo starts a viewer with its URL, and the file opens a
 * save/open dialog. The reply button opens a memo screen addressed to bob, and the sent reply must
 * reach him.
 */
package com.melrario.android.clovis.xrostalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.xmpp.query.IqType;
import app.xmpp.query.NoteFormQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J28: read a received memo (sender, text, a photo that opens, a file saved) and reply; the reply reaches the sender. */
@RunWith(RobolectricTestRunner.class)
public class J28ReadAndReplyMemoTest {
	@Test
	public void replyReachesTheSender() throws Exception {
		AppHost host = AppHost.signIn("alice", "alice123", "1111");
		ChatUser bob = new ChatUser("bob", "bob123", "Bob Lee");
		NoteFormQuery photo = new NoteFormQuery(); // bob's app uploads a photo and sends it with a memo
		photo.setSubject("memo");
		photo.setJid("alice:Alice Kim");
		photo.setNotice("N");
		photo.setContent("Can you send the slides?");
		String jpg = ChatUser.upload("board.jpg", new byte[2048]), txt = ChatUser.upload("notes.txt", new byte[300]);
		// The attachment field lists entries separated by ";;". Each entry is a type and a URL
		// joined by the escaped "&amp;&amp;" sequence.
		photo.setImage("image&amp;&amp;" + jpg + ";;file&amp;&amp;" + txt);
		bob.ask(photo, IqType.SET, "jabber:iq:noteform");

		lo_sns sns = MemoSteps.memoPage(host, 1);
		// The memo page holds only bob's memo, so it is at position 0.
		sns.listView.performItemClick(null, 0, 0);
		lo_recv_memo read = SettingsSteps.follow(host, lo_recv_memo.class);
		String screen = AppHost.screen(read);
		assertTrue(screen, screen.contains("From. Bob Lee") && screen.contains("Can you send the slides?"));
		assertTrue(host.runUntil(() -> read.fileListLayout.getChildCount() == 2, 5000)); // the photo and the file
		tap(read, 0);
		// Tapping the photo starts an activity whose weburl extra must be the uploaded image's
		// URL.
		assertEquals(jpg, shadowOf(host.app).getNextStartedActivity().getStringExtra("weburl"));
		tap(read, 1);
		// Tapping the file row shows a dialog naming the file.
		assertTrue(AppHost.screen(read).contains("notes.txt"));
		read.menuDialog.findViewById(R.id.dialog_file_popup_save).performClick();
		View open = read.menuDialog.findViewById(R.id.dialog_file_popup_open);
		// The open button shows only after the download, so this wait confirms the save worked.
		host.expect(() -> open.getVisibility() == View.VISIBLE, 5000, "the open button after the download");
		View reply = read.findViewById(R.id.lo_recv_memo_bt_return);
		// A received memo shows the reply button.
		assertEquals(View.VISIBLE, reply.getVisibility());

		reply.performClick();
		lo_memo memo = SettingsSteps.follow(host, lo_memo.class);
		assertTrue(AppHost.screen(memo).contains("To. Bob Lee"));
		((TextView) memo.findViewById(R.id.lo_memo_et_message)).setText("Sent them just now");
		memo.findViewById(R.id.lo_memo_bt_send).performClick();
		assertTrue(host.runUntil(memo::isFinishing, 5000));
		NoteFormQuery got = (NoteFormQuery) bob.next("jabber:iq:noteform");
		assertEquals("Sent them just now", got.getContent());
		// The reply's jid must begin with alice's id, naming her as the sender.
		assertTrue(got.getJid().startsWith("alice"));
	}

	/**
	 * Sends a lone ACTION_UP touch event at (0, 0) to the row's image, instead of performClick, to
	 * act on the given attachment row.
	 */
	private static void tap(lo_recv_memo read, int row) {
		read.fileListLayout.getChildAt(row).findViewById(R.id.row_memo_filelist_image)
				.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}
}
