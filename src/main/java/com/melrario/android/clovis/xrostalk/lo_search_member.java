/*
 * Lets the user pick members from an organization directory, either from a keyword search list or
 * by walking folders in an expandable group list, and hands the picks back to the caller. A
 * request goes through startRequest, which arms a ten-second SearchTimeoutTask and runs SearchTask
 * on a new thread. onResponse, given the reply packet, cancels that timer and rebuilds the shared
 * UCService.memberList or presenceStore according to the stored search type. It then posts message
 * 4 to handler. pathStack, mode, currentFolder and pendingFolder together track folder depth, and
 * updatePath redraws the breadcrumb from pathStack. confirmSelection returns the chosen members as
 * an id:name string, the same form onCreate reads for exclusion.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import b.b.protocol.Connection;
import b.b.protocol.ConnectionConfig;
import b.b.protocol.ConnectionImpl;
import app.xmpp.query.IqType;
import app.xmpp.query.ListEntry;
import app.xmpp.query.OrgListQuery;
import app.xmpp.query.Packet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

public class lo_search_member extends Activity {
	/**
	 * Folder names from the root down to the folder on screen; its size is the depth that the back
	 * key tests and updatePath draws.
	 */
	ArrayList pathStack = new ArrayList();
	PreferenceStore settings = new PreferenceStore();
	ProgressDialog progressDialog;
	/**
	 * Folder the back key asks for, always the entry just below the top of pathStack; navigate
	 * pushes it in mode 1.
	 */
	String currentFolder = "";
	long lastTime = 0;
	Connection connection = null;
	/**
	 * Chooses what navigate does to pathStack: 1 pushes currentFolder, 2 pushes pendingFolder
	 * after switching views, 3 pops the top. enterFolder sets 2 and the back key sets 3.
	 */
	int mode = 0;
	int requestCount = 0;
	/**
	 * Folder named in enterFolder; it reaches pathStack only when navigate runs in mode 2, not
	 * when the request is sent.
	 */
	String pendingFolder = "";
	/**
	 * Created lazily by startRequest and set back to null by cancelTimer, because a cancelled
	 * java.util.Timer cannot schedule new tasks.
	 */
	Timer timeoutTimer = null;
	/**
	 * Keys are ids from the caller's members extra with any resource part removed; matching
	 * entries are skipped in results. The stored values are always true and are never read.
	 */
	HashMap excludedIds = new HashMap();
	OrganizationAdapter groupAdapter;
	ContactAdapter searchResultAdapter;
	ExpandableListView memberListView;
	ListView searchResultListView;
	EditText searchEditText;
	Button groupDetailButton;
	/**
	 * Receives the what = 4 messages posted by notifyHandler.
	 */
	Handler handler = new SearchHandler(this);
	final BroadcastReceiver receiver = new ChatMessageReceiver2(this);

	/**
	 * Applies the depth change chosen by mode and redraws the breadcrumb; any other mode value
	 * leaves pathStack untouched. Mode 3 needs a non-empty pathStack, since remove(size - 1) on an
	 * empty list throws.
	 */
	void navigate() {
		switch(mode) {
			case 1:
				pathStack.add(currentFolder);
				updatePath();
				break;
			// Reverses showSearchView's visibility changes, so the path bar becomes visible and
			// confirmSelection switches to the presenceStore selection.
			case 2:
				((FrameLayout) findViewById(R.id.search_member_search_type_list_layout)).setVisibility(View.GONE);
				((FrameLayout) findViewById(R.id.search_member_expandlist_layout)).setVisibility(View.VISIBLE);
				((FrameLayout) findViewById(R.id.search_member_fl_search)).setVisibility(View.GONE);
				((FrameLayout) findViewById(R.id.search_member_fl_path)).setVisibility(View.VISIBLE);
				pathStack.add(pendingFolder);
				updatePath();
				break;
			case 3:
				pathStack.remove(pathStack.size()-1);
				updatePath();
				break;
		}
	}
	/**
	 * The timer is armed before the thread starts, so a request that never gets an answer still
	 * ends in SearchTimeoutTask. The connection is built once from UCService.serverAddr and
	 * xmppPort and reused by later requests; the search itself runs on its own thread, keeping
	 * network work off the caller's thread.
	 */
	void startRequest(int searchMode, String keyword) {
		if(timeoutTimer==null) {
			timeoutTimer = new Timer();
		}
		timeoutTimer.schedule(new SearchTimeoutTask(this), 10000);
		if(connection==null) {
			ConnectionConfig config = new ConnectionConfig(UCService.serverAddr, UCService.xmppPort);
			config.setReconnectionAllowed(true);
			connection = new ConnectionImpl(config);
		}
		Thread t = new Thread(new SearchTask(this, searchMode, keyword));
		t.start();
	}
	/**
	 * Shows a short toast 100 pixels below the top using the custom toast layout: result 0 shows
	 * text1 followed by a fixed string resource, and any other result shows text2 alone. The
	 * layout must hold a TextView tagged message.
	 */
	void showCustomToast(int result, String text1,String text2){
		Toast toast = new Toast(this);
    	
    	 //레이아웃 인플레이션해서 소스에서 참조하기
        View toastLayout = View.inflate(this, R.layout.custom_c2dm_toast, null);
        TextView message =(TextView) toastLayout.findViewWithTag("message");

		if(result==0){
			message.setText(text1+getResources().getString(R.string.tong_msg133));
		}else{
			message.setText(text2);
		}
		
        toast.setView(toastLayout);
        toast.setGravity(Gravity.TOP, 0, 100);
        
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
	}
	/**
	 * The packet must be an OrgListQuery or the cast throws. An ERROR reply only notifies the
	 * handler, leaving lists and connection as they were. Any other reply rebuilds the data,
	 * notifies, then disconnects if still connected.
	 */
	void onResponse(Packet packet) {
		// Cancelled first so the pending timeout task does not also run for a request that has
		// been answered.
		cancelTimer();
		final OrgListQuery response = (OrgListQuery) packet;
		if(response.getIqType()==IqType.ERROR) {
			notifyHandler();
		} else {
		 	try {
				Thread.sleep(1000);
			} catch(Exception ex) {}
			
			// entries without an id are groups; the search type decides what is loaded
			int searchMode = settings.getSearchType();
			switch(searchMode) {
				// Search by name: only people are kept, meaning entries with a non-empty id, a
				// type other than "N" and an id not in excludedIds; group entries are dropped.
				case 0:
					UCService.memberList.clear();
					for(ListEntry e : (ArrayList<ListEntry>) response.getItems()) {
						if(e.getId().length()>0&&!e.getType().equals("N")){
							if(!excludedIds.containsKey(e.getId())) {
									ListItem member = new ListItem(e.getId(),e.getName(),e.getType(),e.getPosition(),e.getGroupName(),e.getCompany(),e.getPhone(),e.getMobile(),e.getEmail(),e.getExtension(),e.getFax(),e.getNickname(),e.getDuty(),e.getRank(),e.getPhotoPath(),e.getEmployeeNumber(),e.getStatusMessage(),e.getAddress(),e.getHomePhone(),e.getBirthday(),e.getLocation(),e.getJobTitle(),e.getCompanyPhone(),e.getDisplayOrder(),false,e.getDeviceType(),e.getLoginState(),e.getPresence(),e.getGroupPath());
									UCService.memberList.add(member);
							}
						}
					}
					break;
				// Groups only: each id-less entry with a non-empty group name becomes a ListItem
				// whose first argument is "group", the second the group name and the third the
				// group code, with every other text field empty; people are dropped.
				case 1:
					UCService.memberList.clear();
					for(ListEntry e : (ArrayList<ListEntry>) response.getItems()) {
						if(e.getId().length()<=0) {
							if(e.getGroupName()!=null&&e.getGroupName().length()>0) {
								ListItem member = new ListItem("group",e.getGroupName(),e.getGroupCode(),"","","","","","", "","","","", "", "", "","","","","","","","","",false,"","","","");                               
								UCService.memberList.add(member);
							}
						}
					}
					break;
				// Folder view: the presenceStore selection is cleared and rebuilt. Id-less entries
				// select their group; each kept person selects its own group again just before
				// being added to it, with the same filters as case 0.
				case 2:
					UCService.presenceStore.clearSelection();
					for(ListEntry e : (ArrayList<ListEntry>) response.getItems()) {
						if(e.getId().length()<=0) {
							if(e.getGroupName().length()>0) {
								UCService.presenceStore.selectGroup(e.getGroupName(), e.getGroupCode());
							}
						} else {
							if(e.getType().equals("N")) {
								continue;
							}
							if(excludedIds.containsKey(e.getId())) {
								continue;
							}
							ListItem member = new ListItem(e.getId(),e.getName(),e.getType(),e.getPosition(),e.getGroupName(),e.getCompany(),e.getPhone(),e.getMobile(),e.getEmail(),e.getExtension(),e.getFax(),e.getNickname(),e.getDuty(),e.getRank(),e.getPhotoPath(),e.getEmployeeNumber(),e.getStatusMessage(),e.getAddress(),e.getHomePhone(),e.getBirthday(),e.getLocation(),e.getJobTitle(),e.getCompanyPhone(),e.getDisplayOrder(),false,e.getDeviceType(),e.getLoginState(),e.getPresence(),e.getGroupPath());                               
							UCService.presenceStore.selectGroup(e.getGroupName(), e.getGroupCode());
							UCService.presenceStore.addMemberToSelected(e.getGroupName(), member);
						}
					}
					break;
				// Mixed list: group rows are built as in case 1 and people are filtered as in case
				// 0, kept in the order the server sent them.
				case 3:
					UCService.memberList.clear();
					for(ListEntry e : (ArrayList<ListEntry>) response.getItems()) {
						if(e.getId().length()<=0) {
							if(e.getGroupName()!=null&&e.getGroupName().length()>0) {
								ListItem member = new ListItem("group",e.getGroupName(),e.getGroupCode(),"","","","","","", "","","","", "", "", "","","","","","","","","",false,"","","","");                               
								UCService.memberList.add(member);
							}
						} else {
							if(e.getType().equals("N")) {
								continue;
							}
							if(excludedIds.containsKey(e.getId())) {
								continue;
							}
							ListItem member = new ListItem(e.getId(),e.getName(),e.getType(),e.getPosition(),e.getGroupName(),e.getCompany(),e.getPhone(),e.getMobile(),e.getEmail(),e.getExtension(),e.getFax(),e.getNickname(),e.getDuty(),e.getRank(),e.getPhotoPath(),e.getEmployeeNumber(),e.getStatusMessage(),e.getAddress(),e.getHomePhone(),e.getBirthday(),e.getLocation(),e.getJobTitle(),e.getCompanyPhone(),e.getDisplayOrder(),false,e.getDeviceType(),e.getLoginState(),e.getPresence(),e.getGroupPath());                               
							UCService.memberList.add(member);
						}
					}
					break;
			}
			// Posted only after the lists are rebuilt, so the handler sees the new contents.
			notifyHandler();
			if(connection.isConnected()) {
				connection.disconnect();
			}
		}

	}
	/**
	 * Shows the text with a leading tab and trailing newline, black at size 15, centred for the
	 * long duration; the empty makeText message is replaced by this custom view.
	 */
	public void showToast(CharSequence text) {
		
        TextView tv = new TextView(getApplicationContext());
        tv.setText("\t" + text +"\n");
        tv.setTextSize(15);
        tv.setTextColor(Color.BLACK);
 
        LinearLayout linear = new LinearLayout(getApplicationContext());

        LinearLayout.LayoutParams llParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        linear.setLayoutParams(llParam);
        linear.setGravity(Gravity.CENTER);
 
        linear.addView(tv);
 
        Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(linear);
        toast.show();
    }
	
	// entries are "id:name" separated by ';'; any resource part after '/' is dropped
	void parseExcludedIds(String list) {
		// Example: "u1/r:n1;u2:n2" yields keys u1 and u2, and the name after ':' is ignored. An
		// entry without ':' is still used whole, but a null list throws at split, so the caller
		// must pass the members extra.
		String[] entries = list.split(";");
		for(String entry : entries) {
			String[] parts = entry.split(":");
			if(parts[0].indexOf("/")!=-1) {
				excludedIds.put(parts[0].substring(0, parts[0].indexOf("/")), true);
			} else {
				excludedIds.put(parts[0],true);
			}
		}
	}
	/**
	 * Expands each selected group that has members and collapses empty ones. Index i names the
	 * same group in the list view because groupAdapter was built over presenceStore.selectedGroups
	 * in onCreate.
	 */
	void updateGroupExpansion() {
		for(int i=0;i<UCService.presenceStore.selectedGroups.size();i++) {
			if(((ContactGroup) UCService.presenceStore.selectedGroups.get(i)).members.size()>0) {
				memberListView.expandGroup(i);
			} else {
				memberListView.collapseGroup(i);
			}
		}
	}
	/**
	 * Stores search type 2 so onResponse takes the presenceStore branch. It keeps the folder in
	 * pendingFolder for navigate to push later and shows the non-cancelable spinner before the
	 * request starts.
	 */
	void enterFolder(String folder) {
		mode = 2;
		pendingFolder = folder;
		settings.setSearchType(2);
		progressDialog.show();
		startRequest(2,folder);
	}
	/**
	 * Sends one GET OrgListQuery of type listhead for folder, from the stored account. Returns 1
	 * if sendPacket did not throw and 0 on any exception; the result reports the send only, not a
	 * reply.
	 */
	int requestListHead(String folder) {
		int result = 0;
		
		try {
			OrgListQuery diq = new OrgListQuery();
		    diq.setIqType(IqType.GET);
		    diq.setPacketId("list1");
		    diq.setFrom(settings.getAccount());
		    diq.setName(folder);
		    diq.setType("listhead");
		    connection.sendPacket(diq);
		    result = 1;
		} catch(Exception ex) {}
		return  result;
	}
	/**
	 * Joins pathStack with '>' and shows it in the path bar: [A, B, C] gives A>B>C, and an empty
	 * stack gives empty text.
	 */
	void updatePath() {
		TextView path = (TextView) findViewById(R.id.search_member_tv_path);
		String temp = "";
		for(int i=0;i<pathStack.size();i++) {
			if(i!=0) {
				temp = temp + ">";
			}
			temp = temp + ((String) pathStack.get(i));
		}
		path.setText(temp);
	}
	/**
	 * Same request as requestListHead but of type list; all three request builders share packet id
	 * list1.
	 */
	int requestList(String folder) {
		int result = 0;
		
		try {
			OrgListQuery diq = new OrgListQuery();
		    diq.setIqType(IqType.GET);
		    diq.setPacketId("list1");
		    diq.setFrom(settings.getAccount());
		    diq.setName(folder);
		    diq.setType("list");
		    connection.sendPacket(diq);
		    result = 1;
		} catch(Exception ex) {}
		return  result;
	}
	/**
	 * Must run after onCreate assigns groupDetailButton.
	 */
	void setupListeners() {
		groupDetailButton.setOnClickListener(new SearchClickListener(this));
	}
	/**
	 * Same request as requestListHead but of type total.
	 */
	int requestTotal(String folder) {
		int result = 0;
		
		try {
			OrgListQuery diq = new OrgListQuery();
		    diq.setIqType(IqType.GET);
		    diq.setPacketId("list1");
		    diq.setFrom(settings.getAccount());
		    diq.setName(folder);
		    diq.setType("total");
		    connection.sendPacket(diq);
		    result = 1;
		} catch(Exception ex) {}
		return  result;
	}
	/**
	 * The path bar decides the source. When it is hidden, the search list is in use, so the
	 * selected entries of UCService.memberList are joined as jid:name pairs with ';'; two picks
	 * give "u1:n1;u2:n2". When it is visible, the folder view is in use and presenceStore
	 * serializes its checked members. The string goes back as the members extra with RESULT_OK.
	 */
	void confirmSelection() {
		String selectedMembers = "";
		if(((FrameLayout) findViewById(R.id.search_member_fl_path)).getVisibility()!=View.VISIBLE) {
			boolean firstTime = true;
			for(ListItem m : (ArrayList<ListItem>) UCService.memberList) {
				if(m.selected) {
					if(!firstTime) {
						selectedMembers = selectedMembers + ";";
					} else {
						firstTime = false;
					}
					selectedMembers = selectedMembers +m.jid;
					selectedMembers = selectedMembers + ":";
					selectedMembers =selectedMembers+UCService.getContactName(m.jid);
				}
			}
			// Nothing picked: return without a result and without finishing, so the screen stays
			// open.
			if(selectedMembers.length()>0) {
			} else {
				return;
			}
	        Intent intent = new Intent();
	        intent.putExtra("members", selectedMembers);
	        setResult(RESULT_OK, intent);
		} else {
			selectedMembers = UCService.presenceStore.serializeChecked();
			if(selectedMembers.length()>0) {
			} else {
				return;
			}
	        Intent intent = new Intent();
	        intent.putExtra("members", selectedMembers);
	        setResult(RESULT_OK, intent);		
		}
        finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	/**
	 * Returns to the top level: clears pathStack and the breadcrumb, shows the search box and
	 * list, and hides the folder list and path bar, which puts confirmSelection back on
	 * memberList.
	 */
	void showSearchView() {
		pathStack.clear();
		updatePath();
		((FrameLayout) findViewById(R.id.search_member_expandlist_layout)).setVisibility(View.GONE);
		((FrameLayout) findViewById(R.id.search_member_search_type_list_layout)).setVisibility(View.VISIBLE);
		((FrameLayout) findViewById(R.id.search_member_fl_search)).setVisibility(View.VISIBLE);
		((FrameLayout) findViewById(R.id.search_member_fl_path)).setVisibility(View.GONE);
	}
	/**
	 * Called on both outcomes of onResponse, error or not, so each answered request yields exactly
	 * one message.
	 */
	public void notifyHandler() {
        handler.sendMessage(Message.obtain(handler, 4));
	}
	/**
	 * Cancels the timer, drops its queued tasks and nulls it so startRequest makes a fresh one.
	 * Does nothing when no timer exists, and swallows any exception.
	 */
	void cancelTimer() {
		try {
			if(timeoutTimer!=null) {
				timeoutTimer.cancel();
				timeoutTimer.purge();
				timeoutTimer = null;
			}
		} catch(Exception e) {
		}		
	}	
    /**
     * getExtras() must not be null here, because the members extra is read at once into
     * excludedIds. The folder view is bound to presenceStore.selectedGroups and the search list to
     * UCService.memberList, so both adapters show the shared lists that onResponse rewrites.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lo_search_member);
        settings.initialize(this);
        Bundle extras = getIntent().getExtras();
        String members = extras.getString("members");
        parseExcludedIds(members);
		progressDialog = new ProgressDialog(this);
	    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	    progressDialog.setMessage(getResources().getString(R.string.tong_msg55));
	    progressDialog.setCancelable(false);
        memberListView = (ExpandableListView) findViewById(R.id.search_member_main_listview);
        groupAdapter = new OrganizationAdapter(this, UCService.presenceStore.selectedGroups);
        groupAdapter.selectMode = true;
        memberListView.setScrollingCacheEnabled(false);
        memberListView.setAdapter(groupAdapter);
        memberListView.setChoiceMode(ExpandableListView.CHOICE_MODE_MULTIPLE);
        // Cleared before the search adapter is attached so the list starts empty rather than
        // showing entries left by an earlier screen.
        UCService.memberList.clear();
        searchResultListView = (ListView) findViewById(R.id.search_member_search_name_view);
        searchResultAdapter = new ContactAdapter(this, R.layout.person_row,UCService.memberList);
        searchResultListView.setScrollingCacheEnabled(false);
        searchResultListView.setAdapter(searchResultAdapter);
        memberListView.setOnChildClickListener(new ChildClickListener(this));
        memberListView.setOnGroupExpandListener(new GroupExpandListener2(this));
        searchEditText = (EditText) findViewById(R.id.search_member_et_search);
        searchEditText.setHint( Html.fromHtml("<small>"+getResources().getString(R.string.tong_msg56)+ "</small>") );
        searchEditText.setOnClickListener(new ClearClickListener(this));
        searchEditText.setOnEditorActionListener( new SearchEditorActionListener2(this));
        searchResultListView.setOnItemClickListener(new SearchItemClickListener(this));
        groupDetailButton = (Button) findViewById(R.id.search_member_bt_navi_detail_group);
        setupListeners();
    }
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * Back walks up one folder instead of leaving: with no path it closes the screen, at depth one
     * it returns to the search view, and deeper it loads the parent in mode 3. Example: pathStack
     * [A, B, C] sets currentFolder to B and requests it; mode 3 makes navigate pop C, leaving A>B.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	if(pathStack.size()>0) {
        		if(pathStack.size()==1) {
        			showSearchView();
        		} else {
        			mode = 3;
            		currentFolder = (String) pathStack.get(pathStack.size()-2);
            		settings.setSearchType(2);
            		progressDialog.show();
            		startRequest(2,currentFolder);        			
        		}
        	} else {
                finish();
        		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        	}
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }	
 	/**
 	 * Paired with onResume's registerReceiver; unregistering a receiver that is not registered
 	 * throws.
 	 */
 	protected void onPause() {
 		UCService.setIdle(false);
        unregisterReceiver(receiver);        
		super.onPause();
	}
    /**
     * Calls UCService.setIdle(true) and listens for the chat and memo message actions only while
     * this screen is in front.
     */
    protected void onResume() {
 		UCService.setIdle(true);
        IntentFilter intentFilter = new IntentFilter("com.melrario.android.clovis.action.IN_CHAT_MESSAGE");
        intentFilter.addAction("com.melrario.android.clovis.action.IN_MEMO_MESSAGE");
        registerReceiver(receiver, intentFilter);        
        super.onResume();
        
    }	    
}
