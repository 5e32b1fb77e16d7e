/*
 * Searches people by name on the organisation page through the search box's IME search action. It
 * covers one hit, a miss that shows a custom toast, and a query too short to run.
 */
package com.melrario.android.clovis.xrostalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J13: search people by name on the organisation page; a search with no hits says so. */
@RunWith(RobolectricTestRunner.class)
public class J13SearchPeopleTest {
	@Test
	public void searchByNameAndNoHit() throws Exception {
		AppHost host = AppHost.signIn("alice", "alice123", "1111");
		lo_favorites f = (lo_favorites) host.showTab("list");
		f.listRadioSecond.performClick();
		host.expect(() -> f.searchListView.getCount() > 0, 10000, "top departments");

		search(f, "Novak"); // nora: no favourite, card not opened
		host.expect(() -> AppHost.screen(f).contains("Nora Novak Designer\nDevelopment"), 10000, "Nora Novak in the result");
		// The hit's jid is checked on the adapter item, not the screen text.
		assertEquals("nora@localhost.localdomain", ((ListItem) f.searchListView.getItemAtPosition(0)).jid);

		search(f, "zzz");
		host.expect(() -> f.searchListView.getCount() == 0, 10000, "an empty result");
		// The no-hit toast has its own view, so its text is read from the first child and trimmed.
		TextView said = (TextView) ((android.view.ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0);
		assertEquals("No results found.", said.getText().toString().trim());

		// "Bo" has two characters, below the minimum of three in the toast. The list stays empty
		// from the "zzz" search before.
		search(f, "Bo");
		assertEquals("Enter at least 3 characters to search (a Korean character counts as 2).", ShadowToast.getTextOfLatestToast());
		assertTrue(f.searchListView.getCount() == 0);
	}

	/**
	 * Fills the box and fires IME_ACTION_SEARCH, the same path as the keyboard's search key. It
	 * does not wait, so callers follow it with host.expect.
	 */
	static void search(lo_favorites f, String text) {
		f.searchInput.setText(text);
		f.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}
}
