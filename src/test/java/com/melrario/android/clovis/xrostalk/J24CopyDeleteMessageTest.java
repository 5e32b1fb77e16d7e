/*
 * Checks the long-press menu on a message bob sent to alice. Two messages are posted, so deleting
 * one can be shown to leave the other. The copy item must put the exact text on the clipboard. The
 * delete item must take the row off screen and also remove the message from the chat database,
 * which is read back directly. The helpers find a visible text row by its content and pick a menu
 * item by position.
 */
package com.melrario.android.clovis.xrostalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** J24: alice long-presses a message of bob's: "copy" puts its text on the clipboard, "delete" removes it (only it). */
@RunWith(RobolectricTestRunner.class)
public class J24CopyDeleteMessageTest {
	@Test
	public void copyAndDeleteAMessage() throws Exception {
		AppHost host = AppHost.signIn("alice", "alice123", "1111");
		ChatUser bob = new ChatUser("bob", "bob123", "Bob Lee");
		String alice = "alice@localhost.localdomain:Alice Kim";
		String room = bob.startChat(alice);
		bob.say(room, alice, "first line");
		Thread.sleep(5); // the server keys messages by millisecond
		bob.say(room, alice, "second line");
		lo_chatting chat = ChatUser.openRoomFromList(host);
		// The second message is sent last, so seeing it on screen means both rows are loaded.
		host.expect(() -> AppHost.screen(chat).contains("second line"), 5000, "both messages");

		choose(host, message(chat, "first line"), 0); // copy
		ClipboardManager clip = (ClipboardManager) host.app.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clipboard's first item must hold the message text and nothing more.
		assertEquals("first line", clip.getPrimaryClip().getItemAt(0).getText().toString());

		choose(host, message(chat, "first line"), 1); // delete
		host.expect(() -> !AppHost.screen(chat).contains("first line"), 5000, "the message gone");
		assertTrue(AppHost.screen(chat).contains("second line"));
		// Reading the database proves the delete reached storage and did not only hide the row.
		net.sqlcipher.Cursor c = UCService.chatDb.getMessages(room);
		StringBuilder stored = new StringBuilder();
		while (c.moveToNext())
			stored.append(c.getString(c.getColumnIndex("message"))).append('|');
		// The joined stored text is passed as the failure message, so a failing run shows what the
		// room still holds.
		assertFalse(stored.toString(), stored.toString().contains("first line"));
		assertTrue(stored.toString(), stored.toString().contains("second line"));
	}

	/**
	 * Returns the first visible text view whose text equals the given string. Every child of the
	 * list must hold a view tagged ll_other_text_message, since the result of the tag lookup is
	 * used without a null check.
	 */
	private static TextView message(lo_chatting chat, String text) {
		for (int i = 0; i < chat.messageList.getChildCount(); i++) {
			TextView t = (TextView) chat.messageList.getChildAt(i).findViewWithTag("ll_other_text_message");
			if (t.isShown() && text.equals(t.getText().toString()))
				return t;
		}
		// An AssertionError fails the test with the missing text named, instead of returning null
		// to the caller.
		throw new AssertionError("no row " + text);
	}

	/**
	 * Long-presses the view, takes the alert dialog shown most recently, and clicks the item at
	 * the given position (0 is copy and 1 is delete in this test). It then runs the host for 100
	 * before returning, so the chosen action can take effect before the caller checks.
	 */
	private static void choose(AppHost host, View message, int item) {
		message.performLongClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(menu.isShowing());
		shadowOf(menu).clickOnItem(item);
		host.run(100);
	}
}
