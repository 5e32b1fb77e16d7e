/*
 * Checks how a sent, scheduled memo is viewed. Alice schedules a memo to carol, who is not signed
 * in, so it cannot have been received. Reopened from the sent page, the memo screen is read-only:
 * the send-type row is hidden, and both the write time and the scheduled time are shown. The "not
 * received" button loads a page from the server whose URL uses the memo's realDate and the login
 * token, and that page must list carol.
 */
package com.melrario.android.clovis.xrostalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J29: a sent (scheduled) memo opens read-only with its times; "not received" shows who has not got it. */
@RunWith(RobolectricTestRunner.class)
public class J29SentMemoTest {
	@Test
	public void sentMemoShowsWhoHasNotReceivedIt() throws Exception {
		AppHost host = AppHost.signIn("alice", "alice123", "1111");
		lo_memo write = MemoSteps.memoTo(host, "carol"); // carol is not signed in
		((TextView) write.findViewById(R.id.lo_memo_et_message)).setText("Quarterly numbers attached");
		write.findViewById(R.id.lo_memo_rb_not_now).performClick();
		write.findViewById(R.id.lo_memo_res_date).performClick();
		// Only the date is set here, and the time keeps whatever the dialog shows by default.
		write.dateDialog.datePicker.updateDate(2031, 2, 5);
		write.dateDialog.findViewById(R.id.dialog_set_date_bt_send).performClick();
		write.findViewById(R.id.lo_memo_bt_send).performClick();
		assertTrue(host.runUntil(write::isFinishing, 5000));

		lo_sns sns = MemoSteps.memoPage(host, 1);
		// The item is read before the click because its realDate is needed to build the expected
		// page URL.
		MemoItem sent = (MemoItem) sns.listView.getAdapter().getItem(0);
		sns.listView.performItemClick(null, 0, 0);
		lo_memo view = SettingsSteps.follow(host, lo_memo.class);
		String screen = AppHost.screen(view);
		assertTrue(screen, screen.contains("To. Carol Park") && screen.contains("Quarterly numbers attached"));
		// In the read-only view the send-type choice is gone.
		assertEquals(View.GONE, view.findViewById(R.id.lo_memo_ll_sendtype).getVisibility());
		String written = ((TextView) view.findViewById(R.id.lo_memo_tv_write_time)).getText().toString();
		// The memo was written just now, so its write time contains the current year.
		assertTrue(written, written.contains(Integer.toString(Calendar.getInstance().get(Calendar.YEAR))));
		assertTrue(((TextView) view.findViewById(R.id.lo_memo_tv_res_time)).getText().toString().contains("2031"));

		view.findViewById(R.id.lo_memo_bt_notrecvlist).performClick();
		assertTrue(view.notRecvPopup.isShowing());
		String page = shadowOf(view.notRecvWebView).getLastLoadedUrl();
		// The page is addressed by the memo's realDate and alice's login token.
		assertEquals("http://" + AppHost.server.provisioningAddress() + "/service/notrecv/?note=" + sent.realDate
				+ "&token=tok-alice-7f3a", page);
		try (java.io.InputStream in = new java.net.URL(page).openStream()) { // what the web view shows
			assertTrue(new String(in.readAllBytes(), "UTF-8").contains("<li>Carol Park</li>"));
		}
	}
}
