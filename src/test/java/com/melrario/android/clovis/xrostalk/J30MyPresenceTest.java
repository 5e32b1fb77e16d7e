/*
 * Checks presence both ways. In this test "0" means online, "1" away and "2" busy. Alice picks
 * busy on her presence screen: bob must get a broadcast with "2", and reopening the screen must
 * show busy as selected. Bob then sends away ("1") over his own connection, and alice's favourites
 * list must show that value and the away icon in his row. The helpers find a person's row in the
 * roster group, open the presence screen from the etc tab and read a view's background resource.
 */
package com.melrario.android.clovis.xrostalk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.xmpp.query.BroadcastQuery;
import app.xmpp.query.CfxPresenceQuery;
import app.xmpp.query.IqType;

/** J30: alice sets "busy" in "my presence": bob receives it, the screen keeps it; bob goes "away": alice's list shows it. */
@RunWith(RobolectricTestRunner.class)
public class J30MyPresenceTest {
	@Test
	public void setBusyAndOthersSeeIt() throws Exception {
		AppHost host = AppHost.signIn("alice", "alice123", "1111");
		ChatUser bob = new ChatUser("bob", "bob123", "Bob Lee");
		// Bob's received list is emptied so the packets collected from here on come from this
		// test's steps.
		bob.received.clear();
		lo_favorites f = (lo_favorites) host.showTab("list");
		// The check waits until bob shows "0" in alice's list, so the later change to "1" is seen
		// as a change.
		host.expect(() -> "0".equals(((ListItem) f.favAdapter.getChild(1, at(f, bob.jid()))).presence), 5000,
				"bob online in alice's list");

		lo_my_presence screen = open(host);
		host.act(() -> screen.findViewById(R.id.my_presence_busy).performClick());
		BroadcastQuery seen = (BroadcastQuery) bob.next("jabber:iq:broadcast");
		assertEquals("alice@localhost.localdomain", seen.getJid());
		// The broadcast names alice's bare id and carries "2" for busy.
		assertEquals("2", seen.getPresence());

		lo_my_presence again = open(host);
		// A fresh screen must mark busy with profile_list_on and leave online with the plain
		// profile_list background, which shows the choice was kept.
		assertEquals(R.drawable.profile_list_on, background(again.findViewById(R.id.my_presence_busy)));
		assertEquals(R.drawable.profile_list, background(again.findViewById(R.id.my_presence_online)));

		CfxPresenceQuery away = new CfxPresenceQuery();
		away.setPresence("1");
		away.setIqType(IqType.SET);
		// An IQ of type SET with presence "1" is how bob goes away here.
		bob.connection.sendPacket(away);
		host.showTab("list");
		host.expect(() -> "1".equals(((ListItem) f.favAdapter.getChild(1, at(f, bob.jid()))).presence), 5000,
				"bob away in alice's list");
		// getChildView builds bob's row as the list would, so its presence icon can be checked.
		View bobRow = f.favAdapter.getChildView(1, at(f, bob.jid()), false, null, f.favExpandList);
		ImageView icon = (ImageView) bobRow.findViewWithTag("presence");
		assertEquals(R.drawable.presence_away, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	/** The person's place in the roster group Team. */
	static int at(lo_favorites f, String jid) {
		// Scans group 1 and compares jids. It fails with an AssertionError instead of returning -1
		// when the jid is missing.
		for (int i = 0; i < f.favAdapter.getChildrenCount(1); i++)
			if (((ListItem) f.favAdapter.getChild(1, i)).jid.equals(jid))
				return i;
		throw new AssertionError(jid + " not in the group");
	}

	/**
	 * Opens the etc tab, checks that the my-presence button is visible, clicks it and returns the
	 * activity that follows.
	 */
	static lo_my_presence open(AppHost host) {
		android.app.Activity etc = host.showTab("etc");
		View button = etc.findViewById(R.id.lo_setup_control_bt_mypresence);
		assertEquals(View.VISIBLE, button.getVisibility());
		host.act(() -> button.performClick());
		return (lo_my_presence) host.follow();
	}

	/**
	 * Returns the resource id the view's background drawable was created from.
	 */
	static int background(View row) {
		return shadowOf(row.getBackground()).getCreatedFromResId();
	}
}
