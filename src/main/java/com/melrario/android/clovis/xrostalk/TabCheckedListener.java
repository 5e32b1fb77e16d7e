package com.melrario.android.clovis.xrostalk;

import android.view.View;
import android.widget.RadioGroup;

/**
 * Radio selection moves the pager and shows the layout named by the chosen tab's tag.
 */
class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final lo_favorites favorites;

    TabCheckedListener(lo_favorites paramToccService) {
        favorites = paramToccService;
    }

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only changes in the favorites tab group are handled.
		if (group == favorites.tabGroup) {
			switch (checkedId) {
			case R.id.lo_favorites_rb_list1:
				favorites.viewPager.setCurrentItem(0);
				if (favorites.firstTab.getTag().equals("list_fav")) {
					favorites.organizationLayout
							.setVisibility(View.GONE);
					favorites.myGroupLayout.setVisibility(View.VISIBLE);
				} else if (favorites.firstTab.getTag().equals("list_org")) {
					// organizationLoaded is shared with the pager adapter and page listener, so
					// the tree loads only once whichever path reaches it first.
					if (!favorites.organizationLoaded) {
						favorites.loadOrganization();
						favorites.organizationLoaded = true;
					}
					favorites.myGroupLayout.setVisibility(View.GONE);
					favorites.organizationLayout.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.lo_favorites_rb_list2:
				favorites.viewPager.setCurrentItem(1);
				if (favorites.secondTab.getTag().equals("list_fav")) {
					favorites.organizationLayout
							.setVisibility(View.GONE);
					favorites.myGroupLayout.setVisibility(View.VISIBLE);
				} else if (favorites.secondTab.getTag().equals("list_org")) {
					if (!favorites.organizationLoaded) {
						favorites.loadOrganization();
						favorites.organizationLoaded = true;
					}
					favorites.myGroupLayout.setVisibility(View.GONE);
					favorites.organizationLayout.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	}
}
