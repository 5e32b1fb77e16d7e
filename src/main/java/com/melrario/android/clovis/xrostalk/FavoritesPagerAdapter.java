/*
 * Supplies the two pages of the favorites pager. For each page it builds either the
 * favorites-group view or the organization view, chosen by the tag on the matching tab radio
 * button. Building a view also creates the dialogs, adapters and listeners that the rest of the
 * screen reaches through lo_favorites. So favAdapter, orgAdapter, searchListView and extraButton
 * exist only once their page has been instantiated. The organization tree's first load is guarded
 * by the busy flag, which the tab and page listeners share.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

class FavoritesPagerAdapter extends android.support.v4.view.PagerAdapter {
    final lo_favorites favorites;

    private LayoutInflater inflater;

    public FavoritesPagerAdapter(lo_favorites paramService,
                              Context paramContext) {
        favorites = paramService;
        inflater = LayoutInflater.from(paramContext);
    }

    @Override
    public int getCount() {
        // There are always two pages, one for each tab radio button.
        return 2;
    }

    @Override
    public Object instantiateItem(View collection, int position) {
        View view = null;

        // Position 0 pairs with listRadioFirst and position 1 with listRadioSecond.
        if (position == 0) {
            if (favorites.listRadioFirst.getTag().equals("list_fav")) {
                view = createMyGroupView();
            } else if (favorites.listRadioFirst.getTag().equals("list_org")) {
                view = createOrganizationView();
                // Only page 0 starts the initial organization load here. For page 1 it comes from
                // the tab or page listener.
                if (!favorites.busy) {
                    favorites.resetToRoot();
                    favorites.busy = true;
                }
            }
        } else if (position == 1) {
            if (favorites.listRadioSecond.getTag().equals("list_fav")) {
                view = createMyGroupView();
            } else if (favorites.listRadioSecond.getTag().equals("list_org")) {
                view = createOrganizationView();
            }
        }

        ((ViewPager) collection).addView(view, 0);

        return view;
    }


    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page's key object is the view that instantiateItem returned.
        return arg0 == arg1;
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

    @Override
    public void startUpdate(View arg0) {
    }

    /**
     * Removes the view that instantiateItem returned for that page.
     */
    @Override
    public void destroyItem(View view, int arg1, Object arg2) {
        ((ViewPager) view).removeView((View) arg2);

    }

    @Override
    public Parcelable saveState() {
        // No pager state is saved, and restoreState ignores what it receives.
        return null;
    }

    @Override
    public void finishUpdate(View arg0) {
    }

    /**
     * Inflates the favorites-group page and, on each call, creates new person, group, rename and
     * move dialogs. They are stored on lo_favorites so the dialogs and listeners can reach one
     * another through it.
     */
    public View createMyGroupView() {
        View view = inflater.inflate(R.layout.lo_mygroup, null);
        favorites.myGroupView = view;

        favorites.personPopupDialog = new PersonPopupDialog(favorites,
                                               favorites, R.style.Transparency_dialog);
        // Places the popup at the bottom of the window; the group popup below does the same.
        favorites.personPopupDialog.getWindow().setGravity(Gravity.BOTTOM);

        favorites.groupPopupDialog = new GroupPopupDialog(favorites,
                                                favorites, R.style.Transparency_dialog);
        favorites.groupPopupDialog.getWindow().setGravity(Gravity.BOTTOM);

        favorites.setTextDialog = new SetTextDialog2(favorites,
                favorites, R.style.Transparency_dialog);

        favorites.moveGroupDialog = new MoveGroupDialog(
                favorites, favorites, R.style.Transparency_dialog);

        favorites.favExpandList = (ExpandableListView) view
                .findViewById(R.id.mygroup_main_listview);
        favorites.favExpandList.setLongClickable(true);

        // The adapter reads UCService.presenceStore.groups. The dialogs call notifyDataSetChanged
        // on favAdapter after they change the store.
        favorites.favAdapter = new FavAdapter(
                favorites, UCService.presenceStore.groups);

        favorites.favExpandList.setScrollingCacheEnabled(false);
        favorites.favExpandList.setAdapter(favorites.favAdapter);
        // When the basic-favorites preference is set, the adapter's my-group entry starts
        // expanded.
        if (favorites.prefStore.isBasicFavorites())
            favorites.favExpandList.expandGroup(favorites.favAdapter
                    .getMyGroupPosition());
        favorites.favExpandList
                .setOnChildClickListener(new FavoriteChildClickListener(this));
        favorites.favExpandList
                .setOnItemLongClickListener(new ExpandableItemLongClickListener(this));

        ((Button) view.findViewById(R.id.lo_mygroup_bt_message))
                .setOnClickListener(favorites);
        ((Button) view.findViewById(R.id.lo_mygroup_bt_memo))
                .setOnClickListener(favorites);
        ((Button) view.findViewById(R.id.lo_mygroup_bt_voice_message))
                .setOnClickListener(favorites);

        ((Button) view.findViewById(R.id.lo_mygroup_bt_delete))
                .setOnClickListener(favorites);
        return view;
    }

    /**
     * Inflates the organization page: the expandable tree of selected groups, the flat search
     * result list with its load-more button, the action buttons and the search box.
     */
    public View createOrganizationView() {
        View view = inflater.inflate(R.layout.lo_organization, null);
        favorites.rootView = view;
        favorites.orgExpandList = (ExpandableListView) view.
                findViewById(R.id.orggroup_main_listview);
        favorites.orgAdapter = new OrganizationAdapter(
                favorites, UCService.presenceStore.selectedGroups);

        favorites.orgExpandList.setScrollingCacheEnabled(false);
        favorites.orgExpandList.setAdapter(favorites.orgAdapter);

        // The load-more button is created here, but FavoritesHandler attaches it as a list footer
        // only after a search page arrives.
        favorites.extraButton = new Button(favorites);

        // searchListView shares this page with the tree, and FavoritesHandler sets its adapter
        // when results arrive.
        favorites.searchListView = (ListView) view.findViewById(R.id.orggroup_search_name_view);

        ((Button) view.findViewById(R.id.lo_organization_bt_message)).setOnClickListener(favorites);
        ((Button) view.findViewById(R.id.lo_organization_bt_memo)).setOnClickListener(favorites);
        ((Button) view.findViewById(R.id.lo_organization_bt_fav)).setOnClickListener(favorites);

        favorites.orgExpandList.setOnChildClickListener(new RecentChildClickListener(this));
        favorites.orgExpandList.setOnGroupExpandListener(new GroupExpandListener(this));
        favorites.searchListView.setOnItemClickListener(new ListItemClickListener(this));

        favorites.searchInput = (EditText) view.findViewById(R.id.orggroup_et_search);
        // The hint is wrapped in small HTML tags so it renders at a smaller text size.
        favorites.searchInput.setHint(Html.fromHtml("<small>" + favorites.getResources().
                getString(R.string.tong_msg56) + "</small>"));
        favorites.searchInput.setOnClickListener(new NoOpClickListener(this));
        // A search starts from the keyboard's editor action.
        favorites.searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));

        return view;
    }
}
