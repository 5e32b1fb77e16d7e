/*
 * Two-tab screen that shows chat rooms from a database cursor and memos from an in-memory list, in
 * a ViewPager driven by SnsPagerAdapter. Tab order and labels come from PreferenceStore as
 * "tag,label" strings. Each tab's tag is copied to its count badge, so the badges find their
 * counts by tag, not by position. While the screen is resumed it registers itself as
 * UCService.snsScreen, listens for count and memo broadcasts, and reloads both lists and badges.
 * Opening an item marks it read, and moving to another in-app screen sets UCService.active first.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class lo_sns extends Activity {
	/**
	 * Time in ms of the previous back press, with 0 meaning none yet; two presses less than 2000
	 * ms apart leave the screen.
	 */
	long lastBackTime = 0;
	PreferenceStore store = new PreferenceStore();
	CustomProgressDialog loadingDialog = null;
	RadioGroup tabGroup;
	ListView chatListView;
	RadioButton messageTab = null;
	RadioButton memoTab = null;
	TextView messageCountView = null;
	TextView memoCountView = null;
	ViewPager pager;
	int pageIndex = 0;
	Cursor cursor = null;
	RoomListAdapter listAdapter = null;
	ImageView emptyMessageView = null;
	ArrayList<MemoItem> items = new ArrayList<MemoItem>();
	MemoListAdapter itemAdapter = null;
	ListView listView = null;
	ImageView emptyView = null;
	/**
	 * Created as a field, so it is bound to the main thread; sendRefresh posts to it so refreshes
	 * run there.
	 */
	Handler refreshHandler = new SnsHandler(this);
	RecordMessagePopup messageDialog = null;
	RecordMemoPopup memoDialog = null;


	void updateListEmptyView() {
		if (items.size() <= 0)
			emptyView.setVisibility(View.VISIBLE);
		else
			emptyView.setVisibility(View.GONE);
	}

	void showMemoDialog(MemoItem item) {
		memoDialog.setMemo(item);
		memoDialog.show();
	}

	/**
	 * Removes an opened memo. It sends a read notice if the memo was not read, deletes the row
	 * keyed by sender and date, reloads items, and redraws the list. The message count is
	 * refreshed only when readState is exactly 0. For example, readState 2 sends the read notice
	 * but skips the count update.
	 */
	void refreshItemList(MemoItem item) {
		// 읽음 전송
		if (item.readState != 1) {
			UCService.sendNoteUpdate(item.senderId, item.memoKey, item.realDate);
		}
			
		// 데이터 삭제
		UCService.memoDb.deleteMemo(item.senderId, Long.toString(item.date));

		// 화면 목록 제어
		UCService.memoDb.loadMemos(items);
		if (listView != null) {
			// Setting the adapter again makes the list redraw from the items list that loadMemos
			// just refilled.
			listView.setAdapter(itemAdapter);
			updateListEmptyView();
		}

		// 안읽은 메모였으면 개수 갱신
		if (item.readState == 0)
			UCService.updateMessageCount();
	}

	// ///////////////////////////////////////////////////////////////////////////////////////
	// CHAT FUNCTIONS
	// ///////////////////////////////////////////////////////////////////////////////////////
	void updateCursorEmptyView() {
		// cursor must be set before this is called; onResume checks it for null before calling.
		if (cursor.getCount() <= 0)
			emptyMessageView.setVisibility(View.VISIBLE);
		else
			emptyMessageView.setVisibility(View.GONE);
	}

	/**
	 * Deletes the chat room and its messages locally, then requeries the cursor so the list and
	 * the empty image match the database. It then sends an outgoing chat to the room from
	 * "jid/platformName:myName", with the current time in ms as a string.
	 */
	void refreshAfterRead(String chatroomFKey) {
		com.melrario.android.clovis.xrostalk.db.ChatRoomCleaner.deleteChatRoom(lo_sns.this, chatroomFKey);
		com.melrario.android.clovis.xrostalk.db.ChatMessageCleaner.deleteChatMessages(lo_sns.this, chatroomFKey);
		cursor.requery();
		listAdapter.notifyDataSetChanged();
		updateCursorEmptyView();

		long epoch = System.currentTimeMillis();
		UCService.sendOutgoingChat(chatroomFKey, store.getJid() + "/"
				+ UCService.platformName + ":" + store.getMyName(),
				Long.toString(epoch));
		UCService.updateMessageCount();
	}

	void showMessageDialog(String roomKey, String inviterIDs, String inviterNames, String inviterpNos) {
		messageDialog.setRoomInfo(roomKey, inviterIDs, inviterNames, inviterpNos);
		messageDialog.show();
	}

	/**
	 * pInviter and oNames are comma-separated lists paired by index, so oNames needs at least as
	 * many entries as pInviter. With "a,b" and "Ann,Bob" the "key" extra becomes "a:Ann;b:Bob;". A
	 * single id gives "a:Ann" with no trailing semicolon.
	 */
	void openChatRoom(String chatroomFKey, String cInviter, String pInviter, String oNames) {
		Intent i = new Intent(lo_sns.this, lo_chatting.class);
		i.putExtra("roomid", chatroomFKey);
		i.putExtra("roomname", cInviter);
		String[] oIDs = pInviter.split(",");
		String[] oNameS = oNames.split(",");
		
		if(oIDs.length > 1) {
			String pKey = "";		
			for(int s = 0; s < oIDs.length; s++)
			{
				UCService.getContactName(oIDs[s]);
				pKey = pKey + oIDs[s] + ":" + oNameS[s];
				pKey = pKey + ";";
			}
			i.putExtra("key", pKey);
		}
		else
		{
			i.putExtra("key", pInviter + ":" + oNames);
		}		
		
		// 화면 전환
		UCService.active = true;
		startActivity(i);
	}

	void sendRefresh() {
		refreshHandler.sendMessage(Message.obtain(refreshHandler, 0));
	}

	// ///////////////////////////////////////////////////////////////////////////////////////
	// MEMO FUNCTIONS
	// ///////////////////////////////////////////////////////////////////////////////////////
	void handleItemOpen(MemoItem item) {
		// 읽지 않은 항목이면 읽음 전송
		if (item.readState != 1)
			UCService.sendNoteUpdate(item.senderId, item.memoKey, item.realDate);
		// 읽음 상태 저장
		UCService.memoDb.markRead(item.senderId, Long.toString(item.date));
		item.readState = 1;

		// 받은 메모는 수신 화면, 내가 보낸 메모는 메모 화면으로
		if (!item.senderName.equals("me"))
			openReceivedMemo(item);
		else
			openMemo(item);
	}

	void openReceivedMemo(MemoItem item) {
		Intent intent = new Intent(this, lo_recv_memo.class);
		intent.putExtra("notice", false);
		// An "@" after the first character means senderId is already a full JID. Otherwise the
		// server domain is appended, so "kim" becomes "kim@" plus the domain.
		if (item.senderId.indexOf("@") > 0)
			intent.putExtra("sender_jid", item.senderId);
		else
			intent.putExtra("sender_jid", item.senderId + "@"
					+ UCService.xmppConnection.getServerDomain());

		intent.putExtra("sender_name", item.senderName);
		intent.putExtra("recv_date", item.date);
		intent.putExtra("recv_message", item.message);
		intent.putExtra("image", item.image);
		intent.putExtra("video", item.video);

		// 화면 전환
		UCService.active = true;
		startActivity(intent);
	}

	void openMemo(MemoItem item) {
		Intent intent = new Intent(this, lo_memo.class);
		intent.putExtra("checklist", item.checklist);
		intent.putExtra("message", item.message);
		intent.putExtra("image", item.image);
		intent.putExtra("video", item.video);
		intent.putExtra("realdate", item.realDate);
		intent.putExtra("ReserveDate", item.reserveDate);

		// 화면 전환
		UCService.active = true;
		startActivity(intent);
	}

	// ///////////////////////////////////////////////////////////////////////////////////////
	// ACTIVITY FUNCTIONS
	// ///////////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lo_sns);
		// The store must be initialized before any setting below is read.
		store.initialize(this);

		// FLAG_SECURE keeps the window out of screenshots and from showing on non-secure displays.
		if (store.isUseFundrm()) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}

		messageCountView = (TextView) findViewById(R.id.lo_sns_count1);
		memoCountView = (TextView) findViewById(R.id.lo_sns_count2);

		// 로딩 다이얼로그 생성
		loadingDialog = new CustomProgressDialog(lo_sns.this, R.style.Transparency_dialog);
		loadingDialog.setCancelable(false);

		UCService.snsScreen = this;

		tabGroup = (RadioGroup) findViewById(R.id.lo_sns_radiogroup);

		// Each setting is "tag,label" and needs at least two comma-separated parts. The label may
		// hold per-language variants joined by "&&", picked by indexOfLanguageSort. For example,
		// "sns_message,Chat&&채팅" gives tag "sns_message" and two labels.
		String[] tokens1 = store.getGuiSns1Info().split(",");
		String[] tokens2 = store.getGuiSns2Info().split(",");

		messageTab = (RadioButton) findViewById(R.id.lo_sns_rb_list1);
		messageTab.setTag(tokens1[0]);
		messageCountView.setTag(tokens1[0]);
		String[] mTokens1 = tokens1[1].split("&&");
		if (mTokens1.length > 1)
			messageTab.setText(mTokens1[store.indexOfLanguageSort(UCService.deviceName)]);
		else
			messageTab.setText(mTokens1[0]);

		memoTab = (RadioButton) findViewById(R.id.lo_sns_rb_list2);
		memoTab.setTag(tokens2[0]);
		memoCountView.setTag(tokens2[0]);
		String[] mTokens2 = tokens2[1].split("&&");
		if (mTokens2.length > 1)
			memoTab.setText(mTokens2[store.indexOfLanguageSort(UCService.deviceName)]);
		else
			memoTab.setText(mTokens2[0]);

		pager = (ViewPager)findViewById(R.id.lo_sns_viewpager);
		SnsPagerAdapter pagerAdapter = new SnsPagerAdapter(lo_sns.this, getApplicationContext());
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new SnsPageChangeListener(this));

		// 푸쉬로 진입하면 설정값을 변경하고 탭을 선택한다
		if (UCService.pushEnabled) {
			if (UCService.lastJid.equals("message")) {		// 쪽지
				if (messageTab.getTag().equals("sns_message"))
				{
					messageTab.setChecked(true);
					pager.setCurrentItem(0);
					memoTab.setTextColor(Color.parseColor("#000000"));
					messageTab.setTextColor(Color.parseColor("#ffffff"));
				}
				else
				{
					memoTab.setChecked(true);
					pager.setCurrentItem(1);
					messageTab.setTextColor(Color.parseColor("#000000"));
					memoTab.setTextColor(Color.parseColor("#ffffff"));
				}
			} else if (UCService.lastJid.equals("memo")) {		// 메모
				if (messageTab.getTag().equals("sns_memo"))
				{
					messageTab.setChecked(true);
					pager.setCurrentItem(0);
					memoTab.setTextColor(Color.parseColor("#000000"));
					messageTab.setTextColor(Color.parseColor("#ffffff"));
				}
				else
				{
					memoTab.setChecked(true);
					pager.setCurrentItem(1);
					messageTab.setTextColor(Color.parseColor("#000000"));
					memoTab.setTextColor(Color.parseColor("#ffffff"));
				}
			}

			// The flag is cleared so a later onCreate without a push uses the default tab.
			UCService.pushEnabled = false;
		} else {
			// With no push, the tab tagged sns_message is selected.
			if (messageTab.getTag().equals("sns_message"))
			{
				messageTab.setChecked(true);
				pager.setCurrentItem(0);
				memoTab.setTextColor(Color.parseColor("#000000"));
				messageTab.setTextColor(Color.parseColor("#ffffff"));
			}
			else
			{
				memoTab.setChecked(true);
				pager.setCurrentItem(1);
				messageTab.setTextColor(Color.parseColor("#000000"));
				memoTab.setTextColor(Color.parseColor("#ffffff"));
			}
		}

		// The listener is attached after the initial selection, so the setChecked calls above do
		// not reach it.
		tabGroup.setOnCheckedChangeListener(new SnsTabCheckListener(this));

		IntentFilter filter = new IntentFilter("com.melrario.android.clovis.action.REFRESH_SNS_NEWCOUNT");
		filter.addAction("com.melrario.android.clovis.action.IN_MEMO_MESSAGE");
		registerReceiver(newCountReceiver, filter);
	}

	/**
	 * SnsReceiver handles the REFRESH_SNS_NEWCOUNT and IN_MEMO_MESSAGE broadcasts for this screen.
	 */
	final BroadcastReceiver newCountReceiver = new SnsReceiver(this);

	// ///////////////////////////////////////////////////////////////////////////////////////
	// KEY EVENT FUNCTIONS
	// ///////////////////////////////////////////////////////////////////////////////////////
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A double-press rule applies on both pages. The first press, or one 2000 ms or more after
		// the last, shows a hint toast (its text depends on isBackkeyEnd) and restarts the window.
		// For example, presses at 10000 and 11500 ms (diff 1500) leave the screen, while 10000 and
		// 12500 just show the toast again. On page 0 a quick second press finishes the screen when
		// isBackkeyEnd is set, otherwise it goes to the home screen. Page 1 always goes home.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			switch(pager.getCurrentItem()) {
			case 0:
			{
				long curBackTime = System.currentTimeMillis();
				if (lastBackTime == 0) {
					lastBackTime = curBackTime;
					if (store.isBackkeyEnd())
						Toast.makeText(lo_sns.this, getResources().getString(R.string.tong_msg144), Toast.LENGTH_SHORT).show();
					else
						Toast.makeText(lo_sns.this, getResources().getString(R.string.tong_msg115), Toast.LENGTH_SHORT).show();
				} else {
					long diff = curBackTime - lastBackTime;
					if (diff < 2000) {
						if (store.isBackkeyEnd())
							finish();
						else {
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_MAIN);
							intent.addCategory(Intent.CATEGORY_HOME);
							UCService.active = true;
							startActivity(intent);
						}
					} else {
						lastBackTime = curBackTime;
						if (store.isBackkeyEnd())
							Toast.makeText(lo_sns.this, getResources().getString(R.string.tong_msg144), Toast.LENGTH_SHORT).show();
						else
							Toast.makeText(lo_sns.this, getResources().getString(R.string.tong_msg115), Toast.LENGTH_SHORT).show();
					}
				}
			}
			// Returning true consumes the key so the activity is not closed by default handling.
			return true;
			case 1:
			{
				long curBackTime = System.currentTimeMillis();
				if (lastBackTime == 0) {
					lastBackTime = curBackTime;
					if (store.isBackkeyEnd())
						Toast.makeText(lo_sns.this, getResources().getString(R.string.tong_msg144), Toast.LENGTH_SHORT).show();
					else
						Toast.makeText(lo_sns.this, getResources().getString(R.string.tong_msg115), Toast.LENGTH_SHORT).show();
				} else {
					long diff = curBackTime - lastBackTime;
					if (diff < 2000) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_MAIN);
						intent.addCategory(Intent.CATEGORY_HOME);
						UCService.active = true;
						startActivity(intent);
					} else {
						lastBackTime = curBackTime;
						if (store.isBackkeyEnd())
							Toast.makeText(lo_sns.this, getResources().getString(R.string.tong_msg144), Toast.LENGTH_SHORT).show();
						else
							Toast.makeText(lo_sns.this, getResources().getString(R.string.tong_msg115), Toast.LENGTH_SHORT).show();
					}
				}
			}
			return true;
			}
		}

		// Other keys, and back on any page other than 0 or 1, get default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// Clearing snsScreen here stops UCService from calling into this screen while it is
		// paused.
		UCService.setIdle(false);
		UCService.snsScreen = null;
		unregisterReceiver(newCountReceiver);
		super.onPause();
	}

	@Override
	protected void onResume() {
		UCService.setIdle(true);
		UCService.snsScreen = this;
		UCService.updateMessageCount();
		// Timers in the service and in a live dialog screen are stopped while this list is in
		// front.
		UCService.cancelTimers();
		if(UCService.dialogScreen!=null)
		{
			UCService.dialogScreen.cancelTimers();
		}
		
		// retryCount is shown on whichever badge carries the sns_message tag, and 0 hides it. For
		// example, retryCount 3 shows "3" on that badge. lastSent is handled the same way below
		// for the sns_memo badge.
		if(UCService.retryCount == 0)
		{
			if(messageCountView.getTag().equals("sns_message"))
				messageCountView.setVisibility(View.GONE);
			else if(memoCountView.getTag().equals("sns_message"))
				memoCountView.setVisibility(View.GONE);
		}
		else
		{
			if(messageCountView.getTag().equals("sns_message")) {
				messageCountView.setVisibility(View.VISIBLE);
				messageCountView.setText(Integer.toString(UCService.retryCount));
			}
			else if(memoCountView.getTag().equals("sns_message")) {
				memoCountView.setVisibility(View.VISIBLE);
				memoCountView.setText(Integer.toString(UCService.retryCount));
			}
		}
		
		if(UCService.lastSent == 0)
		{
			if(messageCountView.getTag().equals("sns_memo"))
				messageCountView.setVisibility(View.GONE);
			else if(memoCountView.getTag().equals("sns_memo"))
				memoCountView.setVisibility(View.GONE);
		}
		else
		{
			if(messageCountView.getTag().equals("sns_memo"))
			{
				messageCountView.setVisibility(View.VISIBLE);
				messageCountView.setText(Integer.toString(UCService.lastSent));
			}
			else if(memoCountView.getTag().equals("sns_memo"))
			{
				memoCountView.setVisibility(View.VISIBLE);
				memoCountView.setText(Integer.toString(UCService.lastSent));
			}
		}
		
		// Paired with the unregister in onPause.
		IntentFilter filter = new IntentFilter("com.melrario.android.clovis.action.REFRESH_SNS_NEWCOUNT");
		filter.addAction("com.melrario.android.clovis.action.IN_MEMO_MESSAGE");
		registerReceiver(newCountReceiver, filter);
		
		// cursor may still be null the first time this runs, so the chat list is refreshed only
		// once it exists.
		if (cursor != null) {
			cursor.requery();
			listAdapter.notifyDataSetChanged();
			updateCursorEmptyView();
		}
		// The memo list is reloaded on every resume, so changes made on other screens appear here.
		UCService.memoDb.loadMemos(items);
		if (listView != null) {
			listView.setAdapter(itemAdapter);
			updateListEmptyView();
		}

		super.onResume();
	}
}
