package com.melrario.android.clovis.xrostalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J29: a sent memo opens read-only; "not received" loads the server's page for that memo. */
@RunWith(RobolectricTestRunner.class)
public class J29SentMemoTest {
	@Test
	public void sentMemoShowsItsNotReceivedPage() throws Exception {
		AppHost host = AppHost.signIn("alice", "alice123", "1111");
		lo_memo write = MemoSteps.memoTo(host, "carol"); // carol is not signed in
		((TextView) write.findViewById(R.id.lo_memo_et_message)).setText("Quarterly numbers attached");
		write.findViewById(R.id.lo_memo_bt_send).performClick();
		assertTrue(host.runUntil(write::isFinishing, 5000));

		lo_sns sns = MemoSteps.memoPage(host, 1);
		MemoItem sent = (MemoItem) sns.listView.getAdapter().getItem(0);
		sns.listView.performItemClick(null, 0, 0);
		lo_memo view = SettingsSteps.follow(host, lo_memo.class);
		assertTrue(AppHost.screen(view).contains("Quarterly numbers attached"));
		assertEquals(View.GONE, view.findViewById(R.id.lo_memo_ll_sendtype).getVisibility());

		view.findViewById(R.id.lo_memo_bt_notrecvlist).performClick();
		assertTrue(view.notRecvPopup.isShowing());
		assertEquals("http://" + AppHost.server.provisioningAddress()
				+ "/service/notrecv/?note=" + sent.realDate + "&token=tok-alice-7f3a",
				shadowOf(view.notRecvWebView).getLastLoadedUrl());
	}
}
