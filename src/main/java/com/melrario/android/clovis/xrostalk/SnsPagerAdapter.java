/*
 * Supplies the two pages of the lo_sns pager, building a chat room list or a memo list for each
 * position according to the tag on the matching tab view. Building a page writes its list view,
 * adapter, empty-state image and popup dialog into lo_sns fields, which this package's listeners
 * and receivers then read. Pages use the View-container PagerAdapter methods and are keyed by the
 * page View itself. No state is saved across restores.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

class SnsPagerAdapter extends PagerAdapter{
	final lo_sns sns;
	private LayoutInflater inflater;

	public SnsPagerAdapter(lo_sns sns,Context ctx) {
		this.sns = sns;
		inflater = LayoutInflater.from(ctx);
	}
	@Override
	public void startUpdate(View arg0) {
	}
	
	//Creates the page for the given position and adds it to the pager

   @Override
   public Object instantiateItem(View container, int position) {

	    // Position 0 follows the tag on messageTab and position 1 the tag on memoTab, so swapping
	    // the tags swaps the page order; a tag other than sns_message or sns_memo leaves page
	    // null.
	    View page = null;
	    if( position==0 ){	    	
    	    if(sns.messageTab.getTag().equals("sns_message")){	    	
    	    	page = createMessageView();
    	    }
    	    else
    	    	if(sns.messageTab.getTag().equals("sns_memo")){	    		
    	    		page = createMemoView();
    	    	}	    	    
	    }else
    	if( position==1 ){	    	
    	    if(sns.memoTab.getTag().equals("sns_message")){	    	
    	    	page = createMessageView();
    	    }
    	    else
    	    	if(sns.memoTab.getTag().equals("sns_memo")){	    		
    	    		page = createMemoView();
    	    	}	    	    
	    }   
	    ((ViewPager) container).addView(page, 0);
	    return page;
   }

    View createMessageView(){
	    // Inflating with a null parent returns the layout root unattached, so the pager can add it
	    // itself.
	    View pageView = inflater.inflate(R.layout.lo_record_message, null);     
	    sns.chatListView = (ListView) pageView.findViewById(R.id.lo_record_message_listview);
        	    
	    // The room cursor is kept in sns.cursor so SnsHandler can requery it when a refresh
	    // message arrives.
	    sns.cursor = UCService.chatDb.getRoomList();
	    sns.listAdapter = new RoomListAdapter(UCService.chatDb.context,sns.cursor);
	    sns.chatListView.setAdapter(sns.listAdapter);
	    
	    sns.emptyMessageView = (ImageView) pageView.findViewById(R.id.lo_record_message_img_nomore);
	    sns.updateCursorEmptyView();           
		    
	    // The popup is built on the parent activity's context and anchored to the bottom of the
	    // screen; its room info is filled in later through setRoomInfo.
	    sns.messageDialog = new RecordMessagePopup(sns,sns.getParent(),R.style.Transparency_dialog);
	    sns.messageDialog.getWindow().setGravity(Gravity.BOTTOM);  
		    
	    sns.chatListView.setOnItemClickListener(new MessageItemClickListener2(this));
	    sns.chatListView.setOnItemLongClickListener(new MessageItemLongClickListener2(this));
	    
	    return pageView;
	}

    View createMemoView(){
		// Unlike the message page, the memo list gets no adapter here. SnsPageChangeListener and
		// SnsReceiver attach sns.itemAdapter after loading memos into sns.items.
		View pageView = inflater.inflate(R.layout.lo_record_memo, null);  
		sns.memoDialog = new RecordMemoPopup(sns,sns.getParent(),R.style.Transparency_dialog);
		sns.memoDialog.getWindow().setGravity(Gravity.BOTTOM);		
		sns.emptyView = (ImageView) pageView.findViewById(R.id.lo_record_memo_img_nomore);
		
		sns.itemAdapter = new MemoListAdapter(sns,R.layout.row_memo,sns.items);
		sns.listView = (ListView) pageView.findViewById(R.id.lo_record_memo_listview);
		sns.listView.setOnItemClickListener(new MemoItemClickListener2(this));
		sns.listView.setOnItemLongClickListener(new MemoItemLongClickListener2(this));
		return pageView;
	}
	
	//Used to determine whether the page that is currently displayed
	//is the page that we get back when we call instantiateItem().
	@Override
	public boolean isViewFromObject(View view, Object object) {
	    // Each page's key object is its own View, so an identity comparison is enough.
	    return view == object;
	}
	//Removes the page from the viewpager.
	@Override
	public void destroyItem(View container, int position, Object view) {
	    ((ViewPager) container).removeView((View) view);
	}
	@Override
	public void finishUpdate(View arg0) {
	}
	@Override
	public int getCount() {
		// Always two pages, messages and memos, in whichever order the tab tags set.
		return 2;
	}
	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}
	@Override
	public Parcelable saveState() {
		// Returning null saves nothing, so pages are rebuilt from the tab tags after a restore.
		return null;
	}
}
