/*
 * Ticks two members of the favourites' "Team" group in selection mode and starts first a chat,
 * then a memo with them. It checks the jids in each intent and the names on the opened screens.
 */
package com.melrario.android.clovis.xrostalk;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J18: in the favourites, tick bob and carol and start a chat with them, then a memo to them; nobody ticked is refused. */
@RunWith(RobolectricTestRunner.class)
public class J18PickPeopleTest {
	@Test
	public void chatAndMemoWithTickedPeople() throws Exception {
		AppHost host = AppHost.signIn("alice", "alice123", "1111");
		lo_favorites f = (lo_favorites) host.showTab("list");
		host.expect(() -> AppHost.screen(f).contains("Team [2]"), 10000, "the favourites");
		host.act(() -> f.selectButton.performClick());
		// With nobody ticked, the message button only toasts.
		host.act(() -> f.myGroupView.findViewById(R.id.lo_mygroup_bt_message).performClick());
		assertEquals("Please select members first.", ShadowToast.getTextOfLatestToast());

		for (int i = 0; i < 2; i++) {
			// Children 0 and 1 of group 1 are bob and carol; the isLastChild flag is true for the
			// second one only.
			View row = f.favAdapter.getChildView(1, i, i == 1, null, f.favExpandList);
			host.act(() -> row.findViewById(R.id.person_checkbox).performClick());
		}
		host.act(() -> f.myGroupView.findViewById(R.id.lo_mygroup_bt_message).performClick());
		// peekNextStartedActivity reads the intent without removing it, leaving it queued for
		// host.follow below.
		Intent chat = org.robolectric.Shadows.shadowOf(host.app).peekNextStartedActivity();
		// The jids are joined by commas in tick order.
		assertEquals("bob@localhost.localdomain,carol@localhost.localdomain", chat.getStringExtra("key"));
		lo_chatting room = (lo_chatting) host.follow();
		assertEquals(true, AppHost.screen(room).contains("Bob Lee"));

		host.act(() -> f.myGroupView.findViewById(R.id.lo_mygroup_bt_memo).performClick());
		Intent memo = org.robolectric.Shadows.shadowOf(host.app).peekNextStartedActivity();
		assertEquals("bob@localhost.localdomain,carol@localhost.localdomain", memo.getStringExtra("checklist"));
		lo_memo note = (lo_memo) host.follow();
		// The memo screen lists the recipients' names joined by commas.
		assertEquals(true, AppHost.screen(note).contains("Bob Lee,Carol Park"));
	}
}
