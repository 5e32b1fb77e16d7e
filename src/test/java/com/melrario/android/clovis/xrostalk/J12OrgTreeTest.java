/*
 * Walks the organisation tree on lo_favorites' second radio page. It goes from the top departments
 * into "Acme Trading", expands Development and checks one person row, then presses Back to climb
 * one level. Every step that loads a level runs through host.openTreeLevel with favoritesHandler.
 * The breadcrumb in orggroup_tv_path joins the levels with ">", so it shows the current depth.
 */
package com.melrario.android.clovis.xrostalk;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J12: the organisation tree, from the contacts tab's organisation page down two levels (nora, no favourite, named) and back. */
@RunWith(RobolectricTestRunner.class)
public class J12OrgTreeTest {
	@Test
	public void browseDepartmentsAndClimbBack() throws Exception {
		AppHost host = AppHost.signIn("alice", "alice123", "1111");
		lo_favorites f = (lo_favorites) host.showTab("list");
		f.listRadioSecond.performClick();
		host.expect(() -> f.searchListView.getCount() > 0, 10000, "top departments");
		assertEquals("Acme Trading", ((ListItem) f.searchListView.getItemAtPosition(0)).displayName);

		// Position 0 is "Acme Trading", as asserted just above.
		host.openTreeLevel(f.favoritesHandler, () -> f.searchListView.performItemClick(null, 0, 0));
		TextView path = (TextView) f.rootView.findViewById(R.id.orggroup_tv_path);
		// The screen text puts one row per line, so "Sales\nDevelopment\n" checks both departments
		// and their order. A closed progress dialog marks the load as finished.
		host.expect(() -> AppHost.screen(f).contains("Sales\nDevelopment\n") && !f.progressDialog.isShowing(), 10000,
				"sub-departments");
		assertEquals("Acme Trading", path.getText().toString());

		// Group 1 is Development, which the breadcrumb confirms on the next line.
		host.openTreeLevel(f.favoritesHandler, () -> f.orgExpandList.expandGroup(1));
		host.expect(() -> "Acme Trading>Development".equals(path.getText().toString()), 10000, "Development");
		host.expect(() -> AppHost.screen(f).contains("Mobile Team") && !f.progressDialog.isShowing(), 5000, "Mobile Team");
		// The row is built straight from the adapter for child 1 of group 1. Its name view carries
		// the position after the name.
		android.view.View nora = f.orgAdapter.getChildView(1, 1, true, null, f.orgExpandList); // no favourite, card not opened
		assertEquals("Nora Novak Designer", ((TextView) nora.findViewWithTag("name")).getText().toString());
		assertEquals("Development", ((TextView) nora.findViewWithTag("position")).getText().toString());

		host.openTreeLevel(f.favoritesHandler, () -> f.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("Sales", ((ContactGroup) f.orgAdapter.getGroup(0)).title); // the first refresh is the new level's (each reply handled once)
		host.expect(() -> "Acme Trading".equals(path.getText().toString()), 10000, "back to Acme Trading");
		host.expect(() -> AppHost.screen(f).contains("Sales\nDevelopment\n"), 5000, "the two departments again");
	}
}
