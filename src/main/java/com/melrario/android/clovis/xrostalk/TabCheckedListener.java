/*
 * Moves the pager when a tab radio button is checked and shows the toolbar button for that tab's
 * content: addGroupButton for a "list_fav" tag and homeButton for "list_org". Checking an
 * organization tab also starts the one-time tree load guarded by busy.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.View;
import android.widget.RadioGroup;

class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final lo_favorites favorites;

    TabCheckedListener(lo_favorites paramToccService) {
        favorites = paramToccService;
    }

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Ignores radio groups other than the screen's tab group.
		if (group == favorites.tabGroup) {
			switch (checkedId) {
			case R.id.lo_favorites_rb_list1:
				// The first tab maps to page 0 and the second to page 1.
				favorites.pager.setCurrentItem(0);
				if (favorites.listRadioFirst.getTag().equals("list_fav")) {
					favorites.homeButton
							.setVisibility(View.GONE);
					favorites.addGroupButton.setVisibility(View.VISIBLE);
				} else if (favorites.listRadioFirst.getTag().equals("list_org")) {
					// busy is shared with the pager adapter and page listener, so
					// the tree loads only once whichever path reaches it first.
					if (!favorites.busy) {
						favorites.resetToRoot();
						favorites.busy = true;
					}
					favorites.addGroupButton.setVisibility(View.GONE);
					favorites.homeButton.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.lo_favorites_rb_list2:
				favorites.pager.setCurrentItem(1);
				if (favorites.listRadioSecond.getTag().equals("list_fav")) {
					favorites.homeButton
							.setVisibility(View.GONE);
					favorites.addGroupButton.setVisibility(View.VISIBLE);
				} else if (favorites.listRadioSecond.getTag().equals("list_org")) {
					if (!favorites.busy) {
						favorites.resetToRoot();
						favorites.busy = true;
					}
					favorites.addGroupButton.setVisibility(View.GONE);
					favorites.homeButton.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	}
}
