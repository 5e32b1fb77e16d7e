/*
 * Checks a favourite's row in "Team", then descends the organisation tree to Mobile Team. There it
 * ticks bob in selection mode and adds him to "My group" through the group dialog, then removes
 * him by long-press. The tree is three openTreeLevel steps deep, and each waits for the progress
 * dialog to close before the next. The favourites list is checked on the first radio page both
 * before and after, so "My group" returns to its empty state.
 */
package com.melrario.android.clovis.xrostalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J17: carol's row in "Mine" shows her position and department; tick bob in the organisation tree, add him to
 * "My group"; then remove him from it. Nobody ticked is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class J17FavouritePeopleTest {
	@Test
	public void addAndRemoveFavourite() throws Exception {
		AppHost host = AppHost.signIn("alice", "alice123", "1111");
		lo_favorites f = (lo_favorites) host.showTab("list");
		// An empty "My group" shows no count and sits directly above "Team [2]".
		host.expect(() -> AppHost.screen(f).contains("My group\nTeam [2]"), 10000, "the favourites");
		host.act(() -> f.favExpandList.expandGroup(1)); // carol's card was not opened: her favourite's row names her post
		assertTrue(AppHost.screen(f), AppHost.screen(f).contains("Carol Park Director\nDevelopment"));
		f.listRadioSecond.performClick();
		host.expect(() -> f.searchListView.getCount() > 0, 10000, "top departments");
		// Position 0 opens "Acme Trading", group 1 is Development and its group 0 is Mobile Team,
		// whose only child is bob.
		host.openTreeLevel(f.favoritesHandler, () -> f.searchListView.performItemClick(null, 0, 0));
		host.expect(() -> f.orgAdapter.getGroupCount() == 2 && !f.progressDialog.isShowing(), 10000, "sub-departments");
		host.openTreeLevel(f.favoritesHandler, () -> f.orgExpandList.expandGroup(1));
		host.expect(() -> AppHost.screen(f).contains("Mobile Team") && !f.progressDialog.isShowing(), 10000, "Development");
		host.openTreeLevel(f.favoritesHandler, () -> f.orgExpandList.expandGroup(0));
		host.expect(() -> f.orgAdapter.getGroupCount() == 1 && f.orgAdapter.getChildrenCount(0) == 1
				&& !f.progressDialog.isShowing(), 10000, "Mobile Team");

		// selectButton enters selection mode. Pressing the favourite button with nobody ticked
		// gives the toast checked below.
		host.act(() -> f.selectButton.performClick());
		host.act(() -> f.rootView.findViewById(R.id.lo_organization_bt_fav).performClick());
		assertEquals("Please select members first.", ShadowToast.getTextOfLatestToast());

		// Bob's row is built from the adapter as child 0 of group 0, and its checkbox is clicked
		// there.
		View bobRow = f.orgAdapter.getChildView(0, 0, true, null, f.orgExpandList);
		host.act(() -> bobRow.findViewById(R.id.person_checkbox).performClick());
		host.act(() -> f.rootView.findViewById(R.id.lo_organization_bt_fav).performClick());
		AlertDialog groups = ShadowAlertDialog.getLatestAlertDialog();
		// No dialog means the add was refused. The error then shows the latest toast and the
		// screen.
		if (groups == null)
			throw new AssertionError(ShadowToast.getTextOfLatestToast() + "\n" + AppHost.screen(f));
		ListView choices = (ListView) groups.findViewById(android.R.id.content).findViewWithTag("lv_popup");
		host.act(() -> choices.performItemClick(choices.getChildAt(0), 0, 0));
		host.act(() -> groups.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
		// A second press on selectButton leaves selection mode and hides the action layout.
		host.act(() -> f.selectButton.performClick());
		assertEquals(View.GONE, f.rootView.findViewById(R.id.lo_organization_action_layout).getVisibility());
		f.listRadioFirst.performClick();
		host.expect(() -> AppHost.screen(f).contains("My group [1]"), 10000, "bob in My group");

		host.act(() -> f.favExpandList.expandGroup(0));
		// Once "My group" is expanded, its first child is bob; the flat position is what the
		// long-click listener takes.
		int flat = f.favExpandList.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
		host.act(() -> f.favExpandList.getOnItemLongClickListener().onItemLongClick(f.favExpandList, null, flat, 0));
		host.act(() -> f.personPopupDialog.findViewById(R.id.mygroup_person_popup_delete).performClick());
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		host.act(() -> confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
		// The list goes back to the state checked at the start.
		host.expect(() -> AppHost.screen(f).contains("My group\nTeam [2]"), 10000, "My group empty again");
	}
}
