/*
 * Checks edits to alice's own profile card, opened from the etc tab. The photo test walks the
 * gallery pick and the crop step by answering each started activity for a result in turn. It then
 * checks that the card holds an uploaded photo URL and that bob sees that same link. The
 * mobile-number test switches the number to private and then back to public. Each time it checks
 * the shown text and the value bob gets back for mobilenumberview. aliceSeenBy asks the server, as
 * another user, for alice's contact entry.
 */
package com.melrario.android.clovis.xrostalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import app.xmpp.query.CidQuery;
import app.xmpp.query.ContactItem;
import app.xmpp.query.IqType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** J31: alice edits her profile: a new photo (gallery → crop → upload), her mobile number private and public again. */
@RunWith(RobolectricTestRunner.class)
public class J31ProfileTest {
	@Test
	public void newProfilePhoto() throws Exception {
		AppHost host = AppHost.signIn("alice", "alice123", "1111");
		lo_person_detail card = ownCard(host);
		assertEquals(View.VISIBLE, card.editButton.getVisibility());

		host.act(() -> card.editButton.performClick());
		host.act(() -> card.editDialog.findViewById(R.id.profile_media_popup_from_picture).performClick());
		ShadowActivity screen = shadowOf(card);
		// Choosing from the picture starts a pick activity for a result, so the test must answer
		// it.
		Intent gallery = screen.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		host.act(() -> screen.receiveResult(gallery, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7"))));
		Intent crop = screen.getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop result carries a 312×320 bitmap in the "data" extra, which the card uploads.
		Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(312, 320, Bitmap.Config.ARGB_8888));
		host.act(() -> screen.receiveResult(crop, Activity.RESULT_OK, cropped));

		// An upload leaves photoUrl pointing at the server's /files/ path.
		assertTrue(card.photoUrl, card.photoUrl.startsWith("http://127.0.0.1:") && card.photoUrl.contains("/files/"));
		assertEquals(View.VISIBLE, card.profileWebView.getVisibility());

		ChatUser bob = new ChatUser("bob", "bob123", "Bob Lee");
		// Bob's lookup must return the same link, so the upload reached the server's contact data.
		assertEquals(card.photoUrl, aliceSeenBy(bob).getImageLink());
	}

	@Test
	public void mobileNumberPrivateThenPublic() throws Exception {
		AppHost host = AppHost.signIn("alice", "alice123", "1111");
		lo_person_detail card = ownCard(host);
		ChatUser bob = new ChatUser("bob", "bob123", "Bob Lee");

		host.act(() -> card.findViewById(R.id.lo_mobile_call).performClick());
		host.act(() -> card.selfActionDialog.findViewById(R.id.profile_cellular_popup_private).performClick());
		// While private, the card shows the tong_msg_private text in place of the number.
		assertEquals(card.getString(R.string.tong_msg_private), card.phoneNumberView.getText().toString());
		// Bob sees "N" for mobilenumberview while private and "Y" after it is public again.
		assertEquals("N", aliceSeenBy(bob).getMobilenumberview());

		host.act(() -> card.findViewById(R.id.lo_mobile_call).performClick());
		host.act(() -> card.selfActionDialog.findViewById(R.id.profile_cellular_popup_public).performClick());
		// Once public, the real number is shown again.
		assertEquals(card.mobileNumber, card.phoneNumberView.getText().toString());
		assertEquals("Y", aliceSeenBy(bob).getMobilenumberview());
	}

	/** etc → "profile": the signed-in user's own card. */
	static lo_person_detail ownCard(AppHost host) throws Exception {
		Activity etc = host.showTab("etc");
		host.act(() -> etc.findViewById(R.id.lo_setup_control_bt_profile).performClick());
		return (lo_person_detail) host.follow();
	}

	/**
	 * Sends a cid query with GET for alice's id and an empty org number, and returns the first
	 * item of the answer as her contact entry.
	 */
	static ContactItem aliceSeenBy(ChatUser other) throws Exception {
		CidQuery ask = new CidQuery();
		ask.setUsername("alice@localhost.localdomain");
		ask.setOrgNumber("");
		CidQuery seen = (CidQuery) other.ask(ask, IqType.GET, "jabber:iq:cid");
		return (ContactItem) seen.getItems().get(0);
	}
}
