/*
 * Runs the file explorer end to end on the emulated external storage. The test writes three files
 * into a docs folder, signs in, and follows the etc tab's button to the explorer activity. It then
 * walks that folder through open, save as, rename, delete, re-sort and a quick-folder jump, and
 * ends with Back. The helpers share the host and ex fields, so the test sets both before it calls
 * shown, longPress or type. Rows are found by name every time because each copy, rename, delete
 * and sort rebuilds and reorders the adapter.
 */
package com.melrario.android.clovis.xrostalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J34: etc → file explorer: browse, open, save as, rename, delete, sort, quick folders, Back. */
@RunWith(RobolectricTestRunner.class)
public class J34FileExplorerTest {
	/**
	 * Set at the start of the test; next, shown and the dialog helpers all read it.
	 */
	AppHost host;
	lo_file_explorer_view ex;

	@Test
	public void browseOpenCopyRenameDeleteSortAndQuickFolder() throws Exception {
		File sd = Environment.getExternalStorageDirectory();
		File docs = new File(sd, "docs");
		docs.mkdirs();
		// The three files hold 16, 1 and 0 bytes, which fixes the later size sort. README has no
		// extension, so no MIME type can be found for it.
		write(new File(docs, "report.txt"), "quarterly report");
		write(new File(docs, "a-small.txt"), "x");
		write(new File(docs, "README"), "");

		host = AppHost.signIn("alice", "alice123", "1111");
		host.showTab("etc").findViewById(R.id.lo_setup_control_bt_fileexplorer).performClick();
		// The button only asks for the explorer. The started intent is taken from the shadow app
		// and the activity is built from it by hand, because Robolectric does not launch started
		// activities itself.
		ex = Robolectric.buildActivity(lo_file_explorer_view.class, next()).setup().get();
		ListView list = (ListView) ex.findViewById(R.id.lo_file_explorer_view_mainlist);
		assertTrue(shown().contains("docs"));

		tap(list, "docs");
		assertTrue(shown(), shown().contains(docs.getPath()) && shown().contains("report.txt"));
		// This holds only if the name order ignores case: a plain String compare would put the
		// uppercase README ahead of a-small.txt.
		assertEquals("a-small.txt", name(list, 0)); // sorted by name
		// getView builds a fresh row for that position because convertView is null. The icon is
		// found by its tag, not by an id, and the shadow drawable records which resource it was
		// made from.
		ImageView icon = (ImageView) list.getAdapter().getView(find(list, "report.txt"), null, list).findViewWithTag("icon");
		assertEquals(R.drawable.ic_mime_file, shadowOf(icon.getDrawable()).getCreatedFromResId());

		// Each long press opens sheetDialog, the action sheet whose buttons act on the pressed
		// file; longPress has already asserted that it is showing.
		longPress(list, "report.txt");
		ex.sheetDialog.findViewById(R.id.dialog_file_view_popup_open).performClick();
		Intent open = next();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("text/plain", open.getType());
		// With no type, open shows the tong_msg260 toast instead of starting a viewer activity.
		longPress(list, "README"); // no type for the name
		ex.sheetDialog.findViewById(R.id.dialog_file_view_popup_open).performClick();
		assertEquals(ex.getString(R.string.tong_msg260), ShadowToast.getTextOfLatestToast());

		longPress(list, "report.txt");
		ex.sheetDialog.findViewById(R.id.dialog_file_view_popup_save_other_name).performClick();
		// The copy must keep the source's bytes exactly, which the read-back below checks.
		type("copy.txt");
		assertEquals(ex.getString(R.string.tong_msg252), ShadowToast.getTextOfLatestToast());
		assertTrue(shown().contains("copy.txt"));
		assertEquals("quarterly report", new String(java.nio.file.Files.readAllBytes(new File(docs, "copy.txt").toPath())));

		longPress(list, "copy.txt");
		ex.sheetDialog.findViewById(R.id.dialog_file_view_popup_change_name).performClick();
		type("report.txt");
		// Renaming onto a name that is taken is refused and copy.txt stays, which is why it is
		// long-pressed again below.
		assertEquals(ex.getString(R.string.tong_msg249), ShadowToast.getTextOfLatestToast()); // name taken
		longPress(list, "copy.txt");
		ex.sheetDialog.findViewById(R.id.dialog_file_view_popup_change_name).performClick();
		type("notes.txt");
		assertEquals(ex.getString(R.string.tong_msg248), ShadowToast.getTextOfLatestToast());
		assertTrue(shown().contains("notes.txt") && !shown().contains("copy.txt"));

		longPress(list, "notes.txt");
		ex.sheetDialog.findViewById(R.id.dialog_file_view_popup_delete).performClick();
		assertEquals(ex.getString(R.string.tong_msg256), ShadowToast.getTextOfLatestToast());
		// Both the file on disk and its row must be gone.
		assertFalse(new File(docs, "notes.txt").exists() || shown().contains("notes.txt"));

		ex.findViewById(R.id.lo_file_explorer_view_sort).performClick();
		// What is left is report.txt (16 bytes), a-small.txt (1) and README (0), so biggest first
		// puts report.txt at row 0.
		choose(2); // size: the biggest first
		assertEquals("report.txt", name(list, 0));

		ex.findViewById(R.id.lo_file_explorer_view_fav).performClick();
		choose(2); // Download
		assertTrue(shown().contains(new File(sd, "Download").getPath()));
		// After Back the screen names both docs and Download, the storage root's contents. That is
		// the parent of Download, not the docs folder that was open before the jump.
		ex.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(shown().contains("docs") && shown().contains("Download"));
	}

	/**
	 * Takes the oldest started activity not yet taken from the shadow app. Each call consumes one
	 * intent, so calls must follow the order in which the activities were started.
	 */
	Intent next() {
		return shadowOf(host.app).getNextStartedActivity();
	}

	/**
	 * Lets the host run pending work before reading the screen text, so a helper that just clicked
	 * sees the result.
	 */
	String shown() {
		host.run(50);
		return AppHost.screen(ex);
	}

	static String name(ListView list, int i) {
		return ((FileItem) list.getAdapter().getItem(i)).name;
	}

	/**
	 * Linear search by name. When the name is missing it fails the test with that name instead of
	 * returning -1.
	 */
	static int find(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (name(list, i).equals(name))
				return i;
		throw new AssertionError("no " + name + " in the list");
	}

	void tap(ListView list, String name) {
		// Passes a null view, so the explorer's click handling must work from the position alone.
		list.performItemClick(null, find(list, name), 0);
	}

	void longPress(ListView list, String name) {
		int i = find(list, name);
		// Calls the long-click listener directly and skips touch handling; the row view passed is
		// null.
		list.getOnItemLongClickListener().onItemLongClick(list, null, i, 0);
		assertTrue(ex.sheetDialog.isShowing());
	}

	void type(String text) {
		// The same actionDialog field serves both save as and rename. IME_ACTION_DONE is what
		// commits the text.
		EditText field = (EditText) ex.actionDialog.findViewById(R.id.dialog_set_et_text);
		field.setText(text);
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
		host.run(50);
	}

	/**
	 * Clicks a row of the newest AlertDialog, which is the one the sort or quick-folder button
	 * just opened.
	 */
	void choose(int item) {
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		d.getListView().performItemClick(null, item, 0);
		host.run(50);
	}

	static void write(File f, String text) throws Exception {
		// try-with-resources closes the stream even when write throws; an empty string leaves a
		// zero-byte file.
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(text.getBytes("UTF-8"));
		}
	}
}
