/*
 * Keeps the tab radio buttons, tab text colours and toolbar buttons in step with the pager when
 * the page changes. The page index picks the matching child of tabGroup and checks it. Selecting
 * page 1 also triggers the one-time organization tree load guarded by busy. Whether homeButton or
 * addGroupButton shows depends on the checked tab's tag, not on the index.
 */
package com.melrario.android.clovis.xrostalk;

import android.graphics.Color;
import android.view.View;
import android.widget.RadioButton;

class FavoritesPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

    final lo_favorites favorites;

    FavoritesPageChangeListener(lo_favorites paramToccService) {
        favorites = paramToccService;
    }

	@Override
	public void onPageSelected(int arg0) {
		// The page index is used directly as the child index, so the pager's two pages line up
		// with the first two children of tabGroup.
		RadioButton rb = (RadioButton) favorites.tabGroup
				.getChildAt(arg0);
		rb.setChecked(true);
		// On page 1 the second tab's text turns black and the first turns white; page 0 swaps the
		// colours.
		if (arg0 == 1) {
			if (!favorites.busy) {
				favorites.resetToRoot();
				favorites.busy = true;
			}
			favorites.listRadioFirst
					.setTextColor(Color.parseColor("#000000"));
			favorites.listRadioSecond
					.setTextColor(Color.parseColor("#ffffff"));
			favorites.pager.setCurrentItem(1);
			// The buttons follow the tab's tag, not the page index. A tag other than "list_fav" or
			// "list_org" leaves visibility unchanged.
			if (rb.getTag().equals("list_fav")) {
				favorites.homeButton
						.setVisibility(View.GONE);
				favorites.addGroupButton.setVisibility(View.VISIBLE);
			} else if (rb.getTag().equals("list_org")) {
				favorites.addGroupButton.setVisibility(View.GONE);
				favorites.homeButton.setVisibility(View.VISIBLE);
			}
		} else {
			favorites.listRadioFirst
					.setTextColor(Color.parseColor("#ffffff"));
			favorites.listRadioSecond
					.setTextColor(Color.parseColor("#000000"));
			favorites.pager.setCurrentItem(0);
			if (rb.getTag().equals("list_fav")) {
				favorites.homeButton
						.setVisibility(View.GONE);
				favorites.addGroupButton.setVisibility(View.VISIBLE);
			} else if (rb.getTag().equals("list_org")) {
				favorites.addGroupButton.setVisibility(View.GONE);
				favorites.homeButton.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}

	@Override
	public void onPageScrollStateChanged(int arg0) {}
}
