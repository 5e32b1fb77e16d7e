/*
 * Creates, renames and deletes a favourite group on lo_favorites. Names are typed into
 * setTextDialog, and groups are long-pressed through the list's own long-click listener. The
 * rename and delete steps depend on the group created first, so the order matters. Names that are
 * taken, reserved or empty must be refused, and none of them may add a row.
 */
package com.melrario.android.clovis.xrostalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.inputmethod.EditorInfo;
import android.widget.ExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J16: create, rename and delete a favourite group; an existing, reserved or empty name is refused. */
@RunWith(RobolectricTestRunner.class)
public class J16FavouriteGroupsTest {
	@Test
	public void createRenameDeleteGroup() throws Exception {
		AppHost host = AppHost.signIn("alice", "alice123", "1111");
		lo_favorites f = (lo_favorites) host.showTab("list");
		// The roster's "Team" group must be loaded before names can clash with it.
		host.expect(() -> AppHost.screen(f).contains("Team"), 10000, "the roster's groups");

		host.act(() -> f.addGroupButton.performClick());
		typeName(host, f, "Clients");
		host.expect(() -> AppHost.screen(f).contains("Clients"), 5000, "the new group");

		longPressGroup(host, f, "Clients");
		host.act(() -> f.groupPopupDialog.findViewById(R.id.mygroup_group_popup_rename).performClick());
		typeName(host, f, "Customers");
		host.expect(() -> AppHost.screen(f).contains("Customers") && !AppHost.screen(f).contains("Clients"), 5000,
				"the renamed group");

		longPressGroup(host, f, "Customers");
		host.act(() -> f.groupPopupDialog.findViewById(R.id.mygroup_group_popup_delete).performClick());
		// Deleting asks for confirmation, answered with the positive button.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		host.act(() -> confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
		host.expect(() -> !AppHost.screen(f).contains("Customers"), 5000, "the group gone");

		// "Team" comes from the roster and "My group" is built in; both give the same toast.
		for (String refused : new String[] { "Team", "My group" }) {
			host.act(() -> f.addGroupButton.performClick());
			typeName(host, f, refused);
			assertEquals("That group name already exists.", ShadowToast.getTextOfLatestToast());
		}
		host.act(() -> f.addGroupButton.performClick());
		typeName(host, f, "");
		// An empty name leaves the dialog open and adds nothing.
		assertTrue(f.setTextDialog.isShowing());
		assertFalse(AppHost.screen(f).contains("Customers"));
	}

	/**
	 * Sets the text and fires IME_ACTION_DONE inside one act, as the keyboard's done key would.
	 */
	static void typeName(AppHost host, lo_favorites f, String name) {
		host.act(() -> {
			f.setTextDialog.input.setText(name);
			f.setTextDialog.input.onEditorAction(EditorInfo.IME_ACTION_DONE);
		});
	}

	/**
	 * Finds the group by title and turns its group index into a flat list position, which the
	 * long-click listener expects. For example, group 2 is at flat position 2 only while groups 0
	 * and 1 are collapsed; children of expanded groups push it further down. If no title matches,
	 * it throws AssertionError.
	 */
	static void longPressGroup(AppHost host, lo_favorites f, String title) {
		ExpandableListView list = f.favExpandList;
		for (int g = 0; g < f.favAdapter.getGroupCount(); g++)
			if (((ContactGroup) f.favAdapter.getGroup(g)).title.equals(title)) {
				int pos = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g));
				host.act(() -> list.getOnItemLongClickListener().onItemLongClick(list, null, pos, pos));
				return;
			}
		throw new AssertionError("no group " + title);
	}
}
