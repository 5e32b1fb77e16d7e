/*
 * Sends attachments from a chat through attachDialog, and checks the refusals. A picked image and
 * a recorded voice clip each go to bob as a notechat query whose content is a URL. The test
 * downloads from that URL and compares the result. Refusals cover the camera during a phone call,
 * a file of exactly 20 MiB, and the explorer opening after the phone service is disconnected.
 */
package com.melrario.android.clovis.xrostalk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import app.xmpp.query.NoteChatQuery;
import app.xmpp.query.Packet;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * J22: alice picks an image in the chat's attachment menu, then records a voice clip; each is uploaded
 * to the server and bob gets its link as an image / Record message. Refusals: the camera while the phone app is in a call (SNS control),
 * a file of 20 MiB or more. With the phone app off, the menu still opens the file explorer.
 */
@RunWith(RobolectricTestRunner.class)
public class J22SendAttachmentTest {
	@Test
	public void pickedImageAndVoiceClipAreUploadedAndSentAsLinks() throws Exception {
		AppHost host = AppHost.signIn("alice", "alice123", "1111");
		ChatUser bob = new ChatUser("bob", "bob123", "Bob Lee");
		lo_chatting chat = ChatUser.openChatWith(host, "Bob Lee");
		host.expect(() -> chat.roomId.length() > 0, 5000, "the room");

		// The temp file holds a fixed byte array that is compared byte for byte with the download
		// below.
		File png = File.createTempFile("photo", ".png");
		byte[] bytes = { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3, 4 };
		Files.write(png.toPath(), bytes);
		// bt_about opens attachDialog, the attachment menu.
		chat.findViewById(R.id.lo_chatting_bt_about).performClick();
		chat.attachDialog.findViewById(R.id.chatting_media_popup_from_picture).performClick();
		Intent pick = shadowOf(chat).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// The picker's result is delivered with receiveResult, carrying the file's Uri as data.
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

		NoteChatQuery got = (NoteChatQuery) bob.next("jabber:iq:notechat");
		assertEquals("image", got.getType());
		// Reading the URL proves the upload reached the server with the same bytes.
		try (InputStream in = new URL(got.getContent()).openStream()) {
			assertArrayEquals(bytes, in.readAllBytes());
		}
		host.expect(() -> chat.messageList.getChildCount() > 0 && chat.messageList
				.getChildAt(chat.messageList.getChildCount() - 1).findViewWithTag("ll_me_image").getVisibility() == View.VISIBLE,
				5000, "her image row");

		chat.findViewById(R.id.lo_chatting_bt_about).performClick(); // voice: record, stop, send
		chat.attachDialog.findViewById(R.id.chatting_media_popup_voice).performClick();
		assertTrue(chat.blockingDialog.isShowing());
		// The record button is pressed twice, first to start and then to stop, before send.
		chat.blockingDialog.findViewById(R.id.dialog_voice_record_bt_rec).performClick();
		chat.blockingDialog.findViewById(R.id.dialog_voice_record_bt_rec).performClick();
		chat.blockingDialog.findViewById(R.id.dialog_voice_record_bt_send).performClick();
		got = (NoteChatQuery) bob.next("jabber:iq:notechat");
		assertEquals("Record", got.getType());
		try (InputStream in = new URL(got.getContent()).openStream()) {
			// The clip must begin with "#!AMR\n".
			assertTrue(new String(in.readAllBytes(), "US-ASCII").startsWith("#!AMR\n"));
		}
	}

	@Test
	public void cameraRefusedDuringACallAndTooLargeFileRefused() throws Exception {
		AppHost host = AppHost.signIn("alice", "alice123", "1111");
		ChatUser bob = new ChatUser("bob", "bob123", "Bob Lee");
		lo_chatting chat = ChatUser.openChatWith(host, "Bob Lee");
		host.expect(() -> chat.roomId.length() > 0, 5000, "the room");

		UCService.mainActivity.aidlService.makeCall("200", false, "", ""); // the phone app is in a call
		chat.attachDialog.findViewById(R.id.chatting_media_popup_fromreal_picture).performClick();
		assertEquals(chat.getString(R.string.tong_msg_call_sns_control), ShadowToast.getTextOfLatestToast());
		Intent next = shadowOf(chat).getNextStartedActivity();
		// Either nothing started or something other than an image capture.
		assertTrue(next == null || !MediaStore.ACTION_IMAGE_CAPTURE.equals(next.getAction()));

		File big = File.createTempFile("big", ".zip");
		try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
			// 20971520 is 20 × 1024 × 1024, exactly 20 MiB, the smallest size the refusal covers;
			// setLength sizes the file without writing data.
			f.setLength(20971520L);
		}
		chat.attachDialog.findViewById(R.id.chatting_media_popup_explorer).performClick();
		Intent explorer = shadowOf(chat).getNextStartedActivity();
		assertEquals(lo_file_explorer.class.getName(), explorer.getComponent().getClassName());
		// lo_file_explorer returns the chosen file's path in the "filepath" extra.
		shadowOf(chat).receiveResult(explorer, Activity.RESULT_OK, new Intent().putExtra("filepath", big.getPath()));
		host.expect(() -> chat.getString(R.string.tong_msg196).equals(ShadowToast.getTextOfLatestToast()), 10000,
				"the size refusal");
		// After a further run of 300, every packet bob has received is drained, and none may be a
		// notechat query.
		host.run(300);
		for (Packet p; (p = bob.received.poll()) != null;)
			assertNotEquals("nothing was sent to bob", "jabber:iq:notechat", p.getNamespace());

		host.act(() -> UCService.mainActivity.disconnectAidlService()); // as turning the phone app (FMC) off does
		chat.attachDialog.findViewById(R.id.chatting_media_popup_explorer).performClick();
		// The explorer still starts with no phone service bound.
		assertEquals(lo_file_explorer.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
	}
}
