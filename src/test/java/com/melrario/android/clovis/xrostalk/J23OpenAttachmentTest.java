/*
 * Drives the chat screen under Robolectric for two image and file cases. In the first, bob uploads
 * a 4x3 PNG and a short PDF and sends both to alice. Tapping the image opens the viewer, whose
 * menu saves it. Tapping the file's icon opens a dialog: save downloads the bytes to
 * clovis/report.pdf, and open then starts a VIEW intent. In the second, a local server holds the
 * image response on a latch, which shows whether the row was drawn before the image arrived.
 */
package com.melrario.android.clovis.xrostalk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * J23: bob sends an image and a file; alice taps the image (viewer, saved from its menu) and the file
 * (saved to the app's folder, then opened with the viewer for its type). An image on a slow server is
 * fetched off the main thread: its row shows the sender first, and the image once it arrives.
 */
@RunWith(RobolectricTestRunner.class)
public class J23OpenAttachmentTest {
	@Test
	public void openImageAndSaveAndOpenFile() throws Exception {
		AppHost host = AppHost.signIn("alice", "alice123", "1111");
		ChatUser bob = new ChatUser("bob", "bob123", "Bob Lee");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// ImageIO writes a real PNG, so the bytes decode as an image wherever they are loaded.
		ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
		String image = ChatUser.upload("pic.png", png.toByteArray());
		// The saved file is later compared byte for byte with this array, so only these bytes
		// matter.
		byte[] pdf = "%PDF-1.4 report".getBytes("UTF-8");
		String file = ChatUser.upload("report.pdf", pdf);
		// The same user@domain:name string is given to startChat and send.
		String alice = "alice@localhost.localdomain:Alice Kim";
		String room = bob.startChat(alice);
		bob.send(room, alice, "image", image);
		bob.send(room, alice, "file", file);

		lo_chatting chat = ChatUser.openRoomFromList(host);
		// Waits for the file row, the later of the two messages, before the image row is looked up
		// without a wait of its own.
		host.expect(() -> ChatUser.row(chat, "ll_other_file") != null, 5000, "the file row");
		ChatUser.row(chat, "ll_other_image").findViewWithTag("ll_other_image_image").performClick();
		lo_image_viewer viewer = SettingsSteps.follow(host, lo_image_viewer.class);
		assertEquals(image, viewer.imageUrl);
		assertEquals(View.VISIBLE, viewer.webView.getVisibility());
		// The save dialog is reached through the menu key, so the key event goes straight to
		// onKeyDown.
		viewer.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		viewer.saveDialog.findViewById(R.id.imageviewer_popup_save).performClick();
		host.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
		assertEquals(viewer.getString(R.string.tong_msg63), ShadowToast.getTextOfLatestToast()); // "saved"
		// pendingUrl is used as the saved file's path; a non-empty file shows the bytes were
		// written, not only that the toast appeared.
		assertTrue(new File(viewer.pendingUrl).length() > 0);

		ImageView icon = (ImageView) ChatUser.row(chat, "ll_other_file").findViewWithTag("ll_other_file_icon");
		// getCreatedFromResId names the resource the drawable was made from; a PDF gets the
		// generic file icon.
		assertEquals(R.drawable.ic_mime_file, shadowOf(icon.getDrawable()).getCreatedFromResId());
		icon.performClick();
		assertTrue(chat.messageDialog.isShowing());
		assertTrue(AppHost.screen(chat).contains("report.pdf"));
		chat.messageDialog.findViewById(R.id.dialog_file_popup_save).performClick();
		File saved = new File(Environment.getExternalStorageDirectory(), "clovis/report.pdf");
		View open = chat.messageDialog.findViewById(R.id.dialog_file_popup_open);
		// The open button is the signal to wait for before the saved file is read.
		host.expect(() -> open.getVisibility() == View.VISIBLE, 5000, "the open button after the download");
		assertArrayEquals(pdf, Files.readAllBytes(saved.toPath()));
		open.performClick();
		// Open must hand the saved path to another app as ACTION_VIEW with the PDF MIME type.
		Intent view = shadowOf(host.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		assertEquals(saved.getPath(), view.getData().getPath());
	}

	@Test
	public void rowShowsBeforeASlowImageArrives() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(6, 2, BufferedImage.TYPE_INT_RGB), "png", png);
		// The handler waits on this latch for at most 5 s, so it cannot answer before the test
		// releases it.
		CountDownLatch release = new CountDownLatch(1);
		// If the list had fetched the image on the main thread, the row would only be bound after
		// the handler's 5 s wait ran out, and this flag would already be true at the check.
		AtomicBoolean answered = new AtomicBoolean();
		// Port 0 lets the system pick a free port.
		HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		slow.createContext("/", exchange -> {
			try {
				release.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
			answered.set(true);
			exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
			// A known length makes the body go out with a fixed length rather than chunked.
			exchange.sendResponseHeaders(200, png.size());
			exchange.getResponseBody().write(png.toByteArray());
			exchange.close();
		});
		slow.start();
		AppHost host = AppHost.signIn("carol", "carol123", "3333");
		ChatUser bob = new ChatUser("bob", "bob123", "Bob Lee");
		String carol = "carol@localhost.localdomain:Carol Park";
		String image = "http://127.0.0.1:" + slow.getAddress().getPort() + "/map.png";
		bob.send(bob.startChat(carol), carol, "image", image);

		lo_chatting chat = ChatUser.openRoomFromList(host);
		host.expect(() -> ChatUser.row(chat, "ll_other_image") != null, 5000, "the image row");
		View row = ChatUser.row(chat, "ll_other_image");
		assertEquals("Bob Lee", ((TextView) row.findViewWithTag("ll_other_image_name")).getText().toString());
		// Still false only if the row was bound without waiting on the image server.
		assertFalse("the list waited for the image server", answered.get());
		release.countDown();
		// The row's ImageView must hold the very drawable cached under this URL, the same object,
		// so the row was bound again after the image was cached.
		host.expect(() -> UCService.getCachedDrawable(image) != null && ((ImageView) ChatUser.row(chat, "ll_other_image")
				.findViewWithTag("ll_other_image_image")).getDrawable() == UCService.getCachedDrawable(image), 5000, "the image");
		slow.stop(0);
	}
}
