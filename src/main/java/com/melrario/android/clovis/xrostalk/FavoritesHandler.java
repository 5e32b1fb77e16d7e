/*
 * Handles messages for the favorites screen on the main thread. Code 1 applies the mode, 2 shows a
 * network-check toast, 4 shows a loaded list, 5 and 7 close the progress dialog, and 6 shows it.
 * For code 4 the stored search type decides between redrawing the organization tree and rebuilding
 * the paged search result list. The paging counters and the load-more footer button for that list
 * live on lo_favorites.
 */
package com.melrario.android.clovis.xrostalk;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;

class FavoritesHandler extends Handler {

    final lo_favorites favorites;

    FavoritesHandler(lo_favorites paramToccService) {
        favorites = paramToccService;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1: {
        	favorites.applyMode();
            break;
        }
        case 2: // network check
            Toast.makeText(favorites,
            		favorites.getResources().
                    getString(R.string.tong_network_check), Toast.LENGTH_SHORT).show();
            favorites.progressDialog.cancel();
            break;
        case 4: {
        	// Type 7 is a load-more request, so the dialog stays up here and is closed only after
        	// the page is bound.
        	if (favorites.prefStore.getSearchTypeOrg() != 7) {
        		favorites.progressDialog.cancel();
        	}

        	// Search type 2 redraws the organization tree on the UI thread instead of building a
        	// search list.
        	if (favorites.prefStore.getSearchType() == 2 ) {
                favorites.runOnUiThread(new RefreshListRunnable(this));
        	} else {
                try {
                	// The adapter works on a copy of UCService.searchList, so later changes to the
                	// shared list do not reach it.
                	favorites.cachedList = (ArrayList<ListItem>) UCService.searchList.clone();
                	SearchResultAdapter s = new SearchResultAdapter(
                			favorites, R.layout.person_row, favorites.cachedList);
                	// The footer is removed first so it is never attached twice. The check below
                	// adds it back only while more results remain.
                	favorites.searchListView.removeFooterView(favorites.extraButton);
                	favorites.extraButton.setText(favorites.getResources().getString(R.string.tong_msg_loadmore));
                	// With a page size of 10, pageOffset goes 10, 20, 30 as each page arrives.
                	favorites.pageOffset += favorites.itemCount;

                	// Load-more is offered only while pageOffset differs from totalSize and
                	// totalSize is at least 10.
                	if ( favorites.totalSize != favorites.pageOffset && favorites.totalSize >= 10 ) {
                		favorites.searchListView.addFooterView(favorites.extraButton);
                	} else {
                		favorites.searchListView.removeFooterView(favorites.extraButton);
                	}

                	// scroll keeps the user's place after the adapter is replaced. It stays 0 on
                	// the first page (pageOffset minus itemCount is 0) or at the top; otherwise it
                	// is the first visible position plus one. For example, pageOffset 20,
                	// itemCount 10 and first visible 8 give 9.
                	int scroll = 0;
                	int i = favorites.searchListView.getFirstVisiblePosition();
                	if (favorites.pageOffset - favorites.itemCount != 0 && i > 0)
                		scroll = i + 1;

                	favorites.searchListView.setAdapter(s);
                	favorites.searchListView.setSelection(scroll);
                	favorites.progressDialog.cancel();
                	// The listener is set again after each load, and a click starts the type 7
                	// request for the next page.
                	favorites.extraButton.setOnClickListener(new LoadMoreClickListener(this));
                	// An empty result drops the footer. The no-result toast appears only when the
                	// search box holds text.
                	if (favorites.cachedList.size() <= 0) {
                		favorites.searchListView.removeFooterView(favorites.extraButton);
                		if (favorites.searchInput.length() > 0) {
                			favorites.showToast(favorites.getResources()
                                    .getString(R.string.tong_msg54));
                		}
                	}

                } catch (Exception e) {
                }
        	}
            break;
        }
        // Codes 5 and 7 only close the progress dialog; codes not listed here do nothing.
        case 5:
        case 7:
            favorites.progressDialog.cancel();
            break;
        case 6:
        	favorites.progressDialog.show();
            break;
        }
    }

}
