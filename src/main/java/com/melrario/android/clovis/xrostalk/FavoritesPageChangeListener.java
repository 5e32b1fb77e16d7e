package com.melrario.android.clovis.xrostalk;

import android.graphics.Color;
import android.view.View;
import android.widget.RadioButton;

/**
 * Keeps the tab radio buttons, tab colours and visible layout in step with the pager page.
 */
class FavoritesPageChangeListener implements android.support.v4.view.bn {

    final lo_favorites favorites;

    FavoritesPageChangeListener(lo_favorites paramToccService) {
        favorites = paramToccService;
    }

	@Override
	public void a(int arg0) {
		// arg0 is the page index and must also be a valid child index of tabGroup.
		RadioButton rb = (RadioButton) favorites.tabGroup
				.getChildAt(arg0);
		rb.setChecked(true);
		if (arg0 == 1) {
			// The organization tree is loaded only the first time page 1 is shown.
			if (!favorites.organizationLoaded) {
				favorites.loadOrganization();
				favorites.organizationLoaded = true;
			}
			favorites.firstTab
					.setTextColor(Color.parseColor("#000000"));
			favorites.secondTab
					.setTextColor(Color.parseColor("#ffffff"));
			favorites.viewPager.setCurrentItem(1);
			// The layout follows the tab's tag, not the page index. A tag other than "list_fav" or
			// "list_org" leaves visibility unchanged.
			if (rb.getTag().equals("list_fav")) {
				favorites.organizationLayout
						.setVisibility(View.GONE);
				favorites.myGroupLayout.setVisibility(View.VISIBLE);
			} else if (rb.getTag().equals("list_org")) {
				favorites.myGroupLayout.setVisibility(View.GONE);
				favorites.organizationLayout.setVisibility(View.VISIBLE);
			}
		} else {
			favorites.firstTab
					.setTextColor(Color.parseColor("#ffffff"));
			favorites.secondTab
					.setTextColor(Color.parseColor("#000000"));
			favorites.viewPager.setCurrentItem(0);
			if (rb.getTag().equals("list_fav")) {
				favorites.organizationLayout
						.setVisibility(View.GONE);
				favorites.myGroupLayout.setVisibility(View.VISIBLE);
			} else if (rb.getTag().equals("list_org")) {
				favorites.myGroupLayout.setVisibility(View.GONE);
				favorites.organizationLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void a(int arg0, float arg1, int arg2) {}

	@Override
	public void b(int arg0) {}
}
