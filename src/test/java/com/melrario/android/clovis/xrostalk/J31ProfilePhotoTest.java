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

/** J31: alice picks a new photo for her profile (gallery → crop → upload); her card and the others' view show it. */
@RunWith(RobolectricTestRunner.class)
public class J31ProfilePhotoTest {
	@Test
	public void newProfilePhoto() throws Exception {
		AppHost host = AppHost.signIn("alice", "alice123", "1111");
		Activity etc = host.showTab("etc");
		host.act(() -> etc.findViewById(R.id.lo_setup_control_bt_profile).performClick());
		lo_person_detail card = (lo_person_detail) host.follow();
		assertEquals(View.VISIBLE, card.editButton.getVisibility());

		host.act(() -> card.editButton.performClick());
		host.act(() -> card.editDialog.findViewById(R.id.profile_media_popup_from_picture).performClick());
		ShadowActivity screen = shadowOf(card);
		Intent gallery = screen.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		host.act(() -> screen.receiveResult(gallery, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7"))));
		Intent crop = screen.getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(312, 320, Bitmap.Config.ARGB_8888));
		host.act(() -> screen.receiveResult(crop, Activity.RESULT_OK, cropped));

		assertTrue(card.photoUrl, card.photoUrl.startsWith("http://127.0.0.1:") && card.photoUrl.contains("/files/"));
		assertEquals(View.VISIBLE, card.profileWebView.getVisibility());

		ChatUser bob = new ChatUser("bob", "bob123", "Bob Lee");
		CidQuery ask = new CidQuery();
		ask.setUsername("alice@localhost");
		ask.setOrgNumber("");
		CidQuery seen = (CidQuery) bob.ask(ask, IqType.GET, "jabber:iq:cid");
		assertEquals(card.photoUrl, ((ContactItem) seen.getItems().get(0)).getImageLink());
	}
}
