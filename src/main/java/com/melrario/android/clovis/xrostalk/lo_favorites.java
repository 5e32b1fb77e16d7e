/*
 * Shows two swipeable pages, a favourites group list and an organisation tree with search, chosen
 * by two radio tabs whose kind and label come from preference strings. Organisation data is
 * fetched by loadList, which arms a 10-second poll timer, creates the connection once and starts
 * DataLoadRunnable on a new thread. A reply reaches onListResult, which cancels the timer, fills
 * UCService.searchList or UCService.presenceStore according to prefStore's search type, and posts
 * message 4 to favoritesHandler. Tree navigation is kept as parallel name and key lists; navMode
 * tells applyMode whether to push the pending level, pop one or push the current one. Selection
 * and check state is shared through static UCService fields.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import b.b.protocol.ConnectionImpl;
import b.b.protocol.Connection;
import b.b.protocol.ConnectionConfig;
import app.xmpp.query.Packet;
import app.xmpp.query.OrgListQuery;
import app.xmpp.query.ListEntry;
import app.xmpp.query.IqType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;

/**
 * Registered as the click listener for the header buttons; onClick routes each view id to one
 * action method, and the message and memo buttons of both pages go to the same openChat and
 * openMemo.
 */
public class lo_favorites extends Activity implements View.OnClickListener {
	
	// 즐겨찾기 탭
	RadioGroup tabGroup;
	
	// 버튼 
	Button selectButton = null, addGroupButton = null, extraButton = null;
	// 그룹 선택 다이얼로그
	SelectGroupDialog selectGroupDialog;
	
	// 즐겨찾기 익스펜더블 리스트 뷰
	ExpandableListView favExpandList;
	// 즐겨찾기 리스트 어댑터
	FavAdapter favAdapter;

    /**
     * Popup dialogs opened by showPersonDialog, showGroupDialog and showAddGroupDialog; this class
     * only fills them (setPerson, setGroup, showPrompt) and then calls show.
     */
    PersonPopupDialog personPopupDialog;
    GroupPopupDialog groupPopupDialog;
    SetTextDialog2 setTextDialog;
    MoveGroupDialog moveGroupDialog;

	// 전체조직도 검색 에디터 라인
	EditText searchInput;

	// 전체조직도 익스펜더블 리스트 뷰 / 전체조직도 트리
	ExpandableListView orgExpandList;
	OrganizationAdapter orgAdapter;					
	
	/**
	 * Hosts the two pages; refresh replaces its adapter, which builds both pages again.
	 */
	ViewPager pager;
	/**
	 * Must be initialised with this activity (as onCreate does first) before any preference is
	 * read.
	 */
	PreferenceStore prefStore = new PreferenceStore();
	/**
	 * Time of the last back press that showed the exit hint; 0 means there was none, and a second
	 * press within 2000 ms of it leaves the screen.
	 */
	long lastBackTime = 0;
	/**
	 * Not cancelable, so the user cannot dismiss it while a list load is running.
	 */
	CustomProgressDialog progressDialog = null;

	int pageIndex = 0;
	/**
	 * Cleared by refresh when the pages are rebuilt.
	 */
	boolean busy = false;
	/**
	 * Set only by markSearchDone.
	 */
	boolean resultReady = false;

	ListView searchListView;
	ArrayList cachedList;
	/**
	 * Favourites page view; toggleSelect looks up its action bar inside it, so it must be set
	 * before the select button is used there.
	 */
	View myGroupView = null;

	/**
	 * Paging counters for search type 3 results: itemCount takes result.getItemCount() and
	 * totalSize takes result.getSize(); resetToRoot sets all three back to 0.
	 */
	int itemCount = 0;
	int totalSize = 0;
	int pageOffset = 0;
	
	// 전체조직도 페이지 뷰
	View rootView = null;

	/**
	 * Parallel lists kept at equal length: index i holds the display name and the key of the i-th
	 * level of the current tree path, index 0 being the top level.
	 */
	ArrayList pathNames = new ArrayList();
	ArrayList pathKeys = new ArrayList();
	/**
	 * Level to push when navMode is 1; onBackPressedPath also stores the parent level here before
	 * loading it.
	 */
	String currentName = "";
	String currentKey = "";

	/**
	 * Single timer for the load timeout; it is null whenever no timeout is armed, because
	 * cancelPoll discards it.
	 */
	Timer pollTimer = null;
	/**
	 * Created lazily by the first loadList and reused by later ones, so server address changes
	 * made after that are not picked up.
	 */
	Connection connection = null;
	
	/**
	 * Level being entered; applyMode's navMode 2 case appends these to the path.
	 */
	String pendingName = "";
	String pendingKey = "";

	// 전체조직도 > 홈 버튼
	Button homeButton = null;
	
	/**
	 * 0 after resetToRoot (applyMode does nothing), 1 pushes currentName and currentKey, 2 pushes
	 * pendingName and pendingKey, 3 drops the last path level.
	 */
	int navMode = 0;
	
	/**
	 * Each tab's tag holds its kind, "list_fav" or "list_org", which the header buttons and
	 * back-key handling test.
	 */
	RadioButton listRadioFirst = null;
	RadioButton listRadioSecond = null;
	
	// 목록 갱신 및 roster 변경 브로드캐스트 수신
	final BroadcastReceiver refreshReceiver = new FavoritesReceiver(this);
 
	
	/**
	 * Receives message 4 from notifyUiHandler once a list result has been stored.
	 */
	Handler favoritesHandler = new FavoritesHandler(this);
	
	@Override
	public void onClick(View v) {
		// Message and memo ids from both the favourites and the organisation action bars share one
		// handler each; those methods tell the pages apart by the home button's visibility.
		switch (v.getId()) {
		
		// 전체조직도 > 홈 버튼 클릭
		case (R.id.lo_favorites_gohome) :
			goHome();
			break;
			
		// 즐겨찾기 > 그룹추가 버튼 클릭 
		case (R.id.lo_favorites_addgroup) :
			showAddGroupDialog();
			break;
			
		// 즐겨찾기 > 선택 버튼 클릭
		case (R.id.lo_favorites_select) : 
			toggleSelect();
			break;
			
		// 나의그룹 > 메시지 버튼 클릭
		case (R.id.lo_mygroup_bt_message) : 
			openChat();
			break;
			
		case (R.id.lo_mygroup_bt_memo) :
			openMemo();
			break;
			
		case (R.id.lo_mygroup_bt_voice_message) :
			openVoice();
			break;
			
		case (R.id.lo_mygroup_bt_delete) :
			confirmDelete();
			break;
			
		case (R.id.lo_organization_bt_fav) :
			showFavoriteDialog();
			break;
			
		case (R.id.lo_organization_bt_message) :
			openChat();
			break;
			
		case (R.id.lo_organization_bt_memo) :
			openMemo();
			break;
		} 	
	}
	
	/**
	 * onCreate (Intent) 
	 * 
	 * 1.0 컨트롤러 객체 생성 및 이벤트 설정, 관련 변수 연동 초기화 
	 * 2.0 즐겨찾기 탭, 전체조직도 트리 탭 가시성 설정
	 * 3.0 브로드캐스트 리시버 등록
	 */
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// prefStore must be initialised before the secure-screen check and the tab strings below
		// read it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lo_favorites);
		prefStore.initialize(this);
		// FLAG_SECURE makes the system block screenshots and hide the window content in the
		// recent-apps view.
		if (prefStore.isUseFundrm()) {
			// 화면 캡처 차단
			getWindow().addFlags(
					android.view.WindowManager.LayoutParams.FLAG_SECURE);
		}

		progressDialog = new CustomProgressDialog(this,
				R.style.Transparency_dialog);
		progressDialog.setCancelable(false);
		
		// radio button group
		tabGroup = (RadioGroup) findViewById(R.id.lo_favorites_radiogroup);
		
		selectButton = (Button) findViewById(R.id.lo_favorites_select);
		addGroupButton = (Button) findViewById(R.id.lo_favorites_addgroup);
		homeButton = (Button) findViewById(R.id.lo_favorites_gohome);

		selectButton.setOnClickListener(this);
		addGroupButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);

		// 그룹 선택 다이얼로그
		selectGroupDialog = new SelectGroupDialog(this, this,
				R.style.Transparency_dialog);

		// 상단 라디오 버튼 설정
		String list1_tab[] = prefStore.getGuiList1Info().split(",");
		// Each tab string has the form "kind,labels", where labels may hold one label per language
		// joined by "&&". For example "list_fav,A&&B" gives tag list_fav and labels [A, B], picked
		// by indexOfLanguageSort(UCService.language); with no "&&" the single label is used. A
		// string without a comma makes index 1 throw ArrayIndexOutOfBoundsException.
		String list2_tab[] = prefStore.getGuiList2Info().split(",");
		
		// 첫번째 리스트 탭 라디오 버튼
		listRadioFirst = (RadioButton) findViewById(R.id.lo_favorites_rb_list1);
		// 첫번째 탭 종류 (list_fav / list_org)
		listRadioFirst.setTag(list1_tab[0]);
		// 첫번째 탭 라디오 버튼 텍스트 설정 
		String[] list1_labels = list1_tab[1].split("&&");
		if (list1_labels.length > 1) 
			listRadioFirst.setText(list1_labels[prefStore.indexOfLanguageSort(UCService.language)]);
		else 
			listRadioFirst.setText(list1_labels[0]);
		
		// 두번째 리스트 탭 라디오 버튼
		listRadioSecond = (RadioButton) findViewById(R.id.lo_favorites_rb_list2);
		// 두번째 탭 종류 (list_fav / list_org)
		listRadioSecond.setTag(list2_tab[0]);
		// 두번째 탭 라디오 버튼 텍스트 설정
		String[] list2_labels = list2_tab[1].split("&&");
		if (list2_labels.length > 1)
			listRadioSecond.setText(list2_labels[prefStore.indexOfLanguageSort(UCService.language)]);
		else
			listRadioSecond.setText(list2_labels[0]);
	
		// Starts on the first tab; white text marks the checked tab and black the other, and
		// TabCheckedListener presumably swaps them.
		listRadioFirst.setChecked(true);
		listRadioFirst.setTextColor(Color.parseColor("#ffffff"));
		listRadioSecond.setTextColor(Color.parseColor("#000000"));
		
		
		// The header slot shows "add group" when the first tab is favourites and "home" when it is
		// the organisation tree. A tag matching neither leaves both buttons as the layout declares
		// them.
		if(listRadioFirst.getTag().equals("list_fav")) {								// 첫번째 탭이 즐겨찾기인 경우, 홈버튼을 그룹 추가 버튼으로 대체
			homeButton.setVisibility(View.GONE);					
			addGroupButton.setVisibility(View.VISIBLE);
		} else if (listRadioFirst.getTag().equals("list_org")) {						// 첫번째 탭이 전체조직도 트리인 경우, 그룹추가 버튼을 홈버튼으로 대체
			addGroupButton.setVisibility(View.GONE);					
			homeButton.setVisibility(View.VISIBLE);
		} 
		
		// 즐겨찾기 및 전체 조직도 트리 컨텐츠를 페이지 별로 구분하여 페이저 어탭터에 연동 
		pager = (ViewPager) findViewById(R.id.lo_fav_viewpager);
		// The page change listener and the radio group listener keep the pager position and the
		// checked tab in step.
		pager.setAdapter(new FavoritesPagerAdapter(this,
				getApplicationContext()));

	
		// 탭 간 이동 시, 선택 페이지에 따라 라디오 버튼 설정 변경
		pager.setOnPageChangeListener(new FavoritesPageChangeListener(this));

		// 탭 > 라디오 버튼 변경, 프로그레스 다이얼로그 설정
		tabGroup.setOnCheckedChangeListener(new TabCheckedListener(this));
		
		progressDialog = new CustomProgressDialog(this, R.style.Transparency_dialog);
		progressDialog.setCancelable(false);
		
		// One receiver listens for start-up, favourites refresh, roster add, update, delete and
		// set, group rename, list tab click and presence update broadcasts.
		IntentFilter refreshFilter = new IntentFilter("com.melrario.android.clovis.action.START_APPLICATION");
		refreshFilter.addAction("com.melrario.android.clovis.action.REFRESH_WEB_FAV");
		refreshFilter.addAction("com.melrario.android.clovis.action.ROSTER_ADDED");
		refreshFilter.addAction("com.melrario.android.clovis.action.ROSTER_UPDATE");
		refreshFilter.addAction("com.melrario.android.clovis.action.ROSTER_DELETE");
		refreshFilter.addAction("com.melrario.android.clovis.action.GROUP_RENAME");
		refreshFilter.addAction("com.melrario.android.clovis.action.ROSTER_SET_COMPLITE");
		refreshFilter.addAction("com.melrario.android.clovis.action.LISTTAB_CLICK");
		refreshFilter.addAction("com.melrario.android.clovis.action.PRESENCE_UPDATE");
		
		registerReceiver(refreshReceiver, refreshFilter);
	}

	// 홈 버튼 클릭
	private void goHome() {
		
		// The organisation action bar is looked up in rootView, so the organisation page must
		// already be built.
		LinearLayout mygrouplayout = (LinearLayout) rootView.findViewById(R.id.lo_organization_action_layout);

		// onClick runs on the UI thread, where runOnUiThread executes the runnable at once, so
		// these resets finish before resetToRoot starts the reload.
		if(UCService.orgSelectMode) {
			runOnUiThread(new ResetSyncStateRunnable(this));
		}

		if(UCService.orgHasChecks) {
			runOnUiThread(new ClearPendingRunnable(this));
		}

		// Hides the action bar, then returns to the top level, which clears the path and reloads
		// groups.
		mygrouplayout.setVisibility(View.GONE);
		resetToRoot();

	}

	/**
	 * showAddGroupDialog ()
	 *
	 * 1.0 즐겨찾기 탭에서 추가 버튼 누를시 다이얼로그 오픈 파라미터 설정
	 * */
	private void showAddGroupDialog() {
		// Configures the shared text dialog in mode 1 with the group-name prompt and then shows
		// it.
		setTextDialog.showPrompt(1, getResources().getString(R.string.tong_group_msg6));
		setTextDialog.show();
	}
	
	/**
	 * toggleSelect ()
	 *
	 * 1.0 즐겨찾기 탭의 선택 버튼 유형에 따라 UI 변경
	 * */
	private void toggleSelect() {
		LinearLayout mygrouplayout;
		// A visible home button means the organisation tab's header is active, so the organisation
		// action bar is toggled; otherwise the favourites one is.
		if ( (homeButton.getVisibility() == View.VISIBLE)) {
			mygrouplayout = (LinearLayout) rootView.findViewById(R.id.lo_organization_action_layout);

			if(UCService.orgSelectMode) {
				runOnUiThread(new FinishSyncRunnable(this));
				mygrouplayout.setVisibility(View.GONE);
			} else {

				// 체크박스 보이게
				runOnUiThread(new FavoritesRefreshTask(this));

				mygrouplayout.setVisibility(View.VISIBLE);
			}

		} else {
			mygrouplayout =  (LinearLayout) myGroupView.findViewById(R.id.lo_mygroup_action_layout);

			// Leaving select mode clears every check in presenceStore before redrawing, so no
			// hidden checks survive into the next selection.
			if(UCService.favSelectMode) {
				UCService.favSelectMode = false;
				favAdapter.selectMode = false;

				UCService.presenceStore.resetChecks();

				// 사라지게
				favAdapter.notifyDataSetChanged();
				mygrouplayout.setVisibility(View.GONE);

			} else {
				UCService.favSelectMode = true;
				favAdapter.selectMode = true;

				//체크박스 보이게
				favAdapter.notifyDataSetChanged();
				mygrouplayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The four send methods build the same GET OrgListQuery with packet id "list1", the account as
	 * sender and the given name. They differ only in the type field ("listhead", "total",
	 * "listcode") and, for sendTotalQuery, a count. Each returns 1 when sendPacket returns and 0
	 * when anything throws, including a null connection.
	 */
	int sendListHeadQuery(String type) {
		int result = 0;
		try {
			OrgListQuery sreq = new OrgListQuery();
			sreq.setIqType(IqType.GET);
			sreq.setPacketId("list1");
			sreq.setFrom(prefStore.getAccount());
			sreq.setName(type);
			sreq.setType("listhead");
			connection.sendPacket(sreq);
			result = 1;
		} catch (Exception ec) {
		}
		return result;
	}

	int sendTotalQuery(String type, int total) {
		int result = 0;
		try {
			OrgListQuery sreq = new OrgListQuery();
			sreq.setIqType(IqType.GET);
			sreq.setPacketId("list1");
			sreq.setFrom(prefStore.getAccount());
			sreq.setName(type);
			sreq.setType("total");
			sreq.setCount(total);
			connection.sendPacket(sreq);

			result = 1;
		} catch (Exception ec) {
		}
		return result;
	}

	int sendListCodeQuery(String type) {
		int result = 0;
		try {
			OrgListQuery sreq = new OrgListQuery();
			sreq.setIqType(IqType.GET);
			sreq.setPacketId("list1");
			sreq.setFrom(prefStore.getAccount());
			sreq.setName(type);
			sreq.setType("listcode");
			connection.sendPacket(sreq);

			result = 1;
		} catch (Exception ec) {
		}
		return result;
	}

	/**
	 * Same "total" request as sendTotalQuery but without setting a count.
	 */
	int sendTotalCountQuery(String type) {
		int result = 0;
		try {
			OrgListQuery sreq = new OrgListQuery();
			sreq.setIqType(IqType.GET);
			sreq.setPacketId("list1");
			sreq.setFrom(prefStore.getAccount());
			sreq.setName(type);
			sreq.setType("total");
			connection.sendPacket(sreq);

			result = 1;
		} catch (Exception ec) {
		}
		return result;
	}

	void markSearchDone() {
		resultReady = true;
	}

	/**
	 * groupPos is passed through to the dialog together with the tapped entry.
	 */
	void showPersonDialog(int groupPos, ListItem personItem) {
		personPopupDialog.setPerson(groupPos, personItem);
		personPopupDialog.show();
	}

	/**
	 * Every call schedules a PollTask 10000 ms ahead; cancelPoll in onListResult stops it, so it
	 * runs only if no result arrives in time. A second call before a result adds another task to
	 * the same timer.
	 */
	void loadList(int mode, String key) {
		if (pollTimer == null)
			pollTimer = new Timer();
		pollTimer.schedule(new PollTask(this), 10000);
		
		// The connection is configured from the active server address with reconnection allowed;
		// the load itself runs on a fresh thread for each call.
		if (connection == null) {
			ConnectionConfig connConfig = new ConnectionConfig(
					prefStore.getActiveServerIp(), prefStore.getActiveServerPort());
			connConfig.setReconnectionAllowed(true);
			connection = new ConnectionImpl(connConfig);
		}

		Thread t = new Thread(new DataLoadRunnable(this, mode, key));
		t.start();
		
	}

	/**
	 * The timer is cancelled first so the timeout task cannot fire after a reply, whether the
	 * reply is an error or a list.
	 */
	void onListResult(Packet rawResult) {
		cancelPoll();
		OrgListQuery result = (OrgListQuery) rawResult;
		// When the result type is IqType.ERROR, the UI is notified and no list or tree is touched.
		if (result.getIqType() == IqType.ERROR) {
			notifyUiHandler();
		} else {
			// The search type was set by the caller: resetToRoot sets 1 (groups only), and
			// enterGroup and the back step set 2 (tree level).
			if (prefStore.getSearchType() == 0) {
				
				UCService.searchList.clear();
				Iterator<ListEntry> it = result.getItems().iterator();
				while (it.hasNext()) {
					ListEntry listItem = (ListEntry) it.next();
					// Type 0 keeps only entries with a non-empty getId(), each turned into a ListItem.
					if (listItem.getId().length() > 0) {
						ListItem member = new ListItem(listItem.getId(),
								listItem.getName(), listItem.getType(), listItem.getPosition(),
								listItem.getGroupName(), listItem.getCompany(), listItem.getPhone(),
								listItem.getMobile(), listItem.getEmail(), listItem.getExtension(),
								listItem.getFax(), listItem.getNickname(), listItem.getDuty(),
								listItem.getRank(), listItem.getPhotoPath(), listItem.getEmployeeNumber(),
								listItem.getStatusMessage(), listItem.getAddress(), listItem.getHomePhone(),
								listItem.getBirthday(), listItem.getLocation(), listItem.getJobTitle(),
								listItem.getCompanyPhone(), listItem.getDisplayOrder(), false,
								listItem.getDeviceType(), listItem.getLoginState(), listItem.getPresence(),
								listItem.getGroupPath());
						UCService.searchList.add(member);
					}
				}
			} else if (prefStore.getSearchType() == 1) {
				
				// Clearing first means searchList holds only this reply's groups.
				UCService.searchList.clear();
				Iterator<ListEntry> it = result.getItems().iterator();
				
				while (it.hasNext()) {
					ListEntry listItem = (ListEntry) it.next();
					// Type 1 keeps only entries with an empty getId() and a non-empty getGroupName(), stored as
					// "group" placeholder Members.
					if (listItem.getId().length() <= 0) {
						if (listItem.getGroupName() != null
								&& listItem.getGroupName().length() > 0) {
							
							ListItem member = new ListItem("group",
									listItem.getGroupName(), listItem.getGroupCode(), "", "", "",
									"", "", "", "", "", "", "", "", "", "",
									"", "", "", "", "", "", "", "", false,
									"", "", "", "");
							UCService.searchList.add(member);
						}
					}
				}
			} else if (prefStore.getSearchType() == 2) {
				
				// 전체조직도 트리 갱신
				UCService.presenceStore.clearSelection();
				Iterator<ListEntry> it = result.getItems().iterator();
				
				while (it.hasNext()) {
					ListEntry listItem = (ListEntry) it.next();
					if (listItem.getId().length() > 0) {
						ListItem member = new ListItem(listItem.getId(),
								listItem.getName(), listItem.getType(), listItem.getPosition(),
								listItem.getGroupName(), listItem.getCompany(), listItem.getPhone(),
								listItem.getMobile(), listItem.getEmail(), listItem.getExtension(),
								listItem.getFax(), listItem.getNickname(), listItem.getDuty(),
								listItem.getRank(), listItem.getPhotoPath(), listItem.getEmployeeNumber(),
								listItem.getStatusMessage(), listItem.getAddress(), listItem.getHomePhone(),
								listItem.getBirthday(), listItem.getLocation(), listItem.getJobTitle(),
								listItem.getCompanyPhone(), listItem.getDisplayOrder(), false,
								listItem.getDeviceType(), listItem.getLoginState(), listItem.getPresence(),
								listItem.getGroupPath());
						UCService.presenceStore.selectGroup(listItem.getGroupName(),
								listItem.getGroupCode());
						UCService.presenceStore.addMemberToSelected(listItem.getGroupName(), member);
					} else {
						if (listItem.getGroupName().length() > 0) {
							UCService.presenceStore.selectGroup(listItem.getGroupName(),listItem.getGroupCode());
						}
					}
				}
			} else if (prefStore.getSearchType() == 3) {
				
				// When getSearchTypeOrg() is 7 the list is not cleared and totalSize keeps its
				// value, so this reply's entries are appended after those already held.
				if (prefStore.getSearchTypeOrg() != 7) {
					UCService.searchList.clear();
					totalSize = result.getSize();
				}
				Iterator<ListEntry> it = result.getItems().iterator();
				while (it.hasNext()) {
					ListEntry listItem = (ListEntry) it.next();
					// Overwritten on every entry with the same result.getItemCount(), so after the loop it
					// holds that value. It stays unchanged if the result has no entries.
					itemCount = result.getItemCount();
					
					if (listItem.getId().length() > 0) {
						ListItem member = new ListItem(listItem.getId(),
								listItem.getName(), listItem.getType(), listItem.getPosition(),
								listItem.getGroupName(), listItem.getCompany(), listItem.getPhone(),
								listItem.getMobile(), listItem.getEmail(), listItem.getExtension(),
								listItem.getFax(), listItem.getNickname(), listItem.getDuty(),
								listItem.getRank(), listItem.getPhotoPath(), listItem.getEmployeeNumber(),
								listItem.getStatusMessage(), listItem.getAddress(), listItem.getHomePhone(),
								listItem.getBirthday(), listItem.getLocation(), listItem.getJobTitle(),
								listItem.getCompanyPhone(), listItem.getDisplayOrder(), false,
								listItem.getDeviceType(), listItem.getLoginState(), listItem.getPresence(),
								listItem.getGroupPath());
						UCService.searchList.add(member);
					} else {
						if (listItem.getGroupName() != null
								&& listItem.getGroupName().length() > 0) {
							
							// Entries without an id become a placeholder ListItem with id "group",
							// the group name as name and the group code in the third field, all
							// other text fields empty.
							ListItem member = new ListItem("group",
									listItem.getGroupName(), listItem.getGroupCode(), "", "", "",
									"", "", "", "", "", "", "", "", "", "",
									"", "", "", "", "", "", "", "", false,
									"", "", "", "");
							UCService.searchList.add(member);
						}
					}
				}
				
			}
			
			// Pauses the calling thread for 500 ms before notifying; an interrupt during the pause
			// is ignored.
			try {
			Thread.sleep(500);
			} catch (Exception e) {
			}
			
			notifyUiHandler();

			// Only a successful reply disconnects. The connection object is kept and reused by the
			// next loadList, while the error branch above leaves it as it is.
			if (connection.isConnected()) {
				connection.disconnect();
			}
		}
	}

	void showGroupDialog(ContactGroup group) {
		groupPopupDialog.setGroup(group);
		groupPopupDialog.show();
	}

	// 인자로 받은 문자열에 맞는 toast 메시지 호출 
	public void showToast(CharSequence msg) {
		// The message is padded with a leading tab and a trailing newline and shown centred for
		// the long duration in a custom view instead of the default toast text.
		TextView textView = new TextView(getApplicationContext());
		textView.setText("\t" + msg + "\n");
		textView.setTextSize(15);
		textView.setTextColor(android.graphics.Color.BLACK);
		LinearLayout layout = new LinearLayout(getApplicationContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(params);
		layout.setGravity(Gravity.CENTER);
		layout.addView(textView);

		Toast toast = Toast.makeText(getApplicationContext(), "",
				Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setView(layout);
		toast.show();
	}

	void enterGroup(String groupPath, String groupKey) {
		// The path is not extended here; applyMode's navMode 2 case appends pendingName and
		// pendingKey, and loads use search type 2 with the group key.
		navMode = 2;

		pendingName = groupPath;
		pendingKey = groupKey;

		prefStore.setSearchType(2);
		progressDialog.show();

		String key = groupKey;
		loadList(2, key);
	}

	/****************************************************
	 * 체크된 대상을 즐겨찾기 그룹에 추가하기 위한 그룹 선택 다이얼로그
	 ****************************************************/
	void showFavoriteDialog() {
		
		// With a tree path, checks come from presenceStore; at the top level they come from the
		// search list.
		String selected = null;
		if (pathKeys.size() > 0) {
			selected = UCService.presenceStore.getCheckedNames(true);
		} else {
			selected = UCService.checkedSearchIds(true);
		}
		
		// The selection text is a bracketed list: "[a, b]" loses its first and last characters to
		// give "a, b", then its spaces to give "a,b", which splits into [a, b]. "[]" becomes "",
		// so the toast branch runs. A string shorter than two characters makes substring throw.
		String tmpSelected = selected.substring(1, selected.length() - 1);
		tmpSelected = tmpSelected.replaceAll(" ", "");
		String[] selectedArray = tmpSelected.split(",");
		if (tmpSelected.length() > 0) {

			LayoutInflater inflater = getLayoutInflater();
			View layout = inflater.inflate(R.layout.list_popup, null);
			// 리스트뷰는 태그로 찾음
			ListView listView1 = (ListView) layout.findViewWithTag("lv_popup");
			// The popup lists presenceStore's groups with check boxes; SendToSelectedListener
			// receives that adapter and the selected ids when OK is pressed.
			CheckListAdapter adapter1 = new CheckListAdapter(this, R.layout.list_check_popup_row, UCService.presenceStore.toGroupList());
			listView1.setAdapter(adapter1);
			listView1.setOnItemClickListener(new FavoritesItemClickListener(this));

			AlertDialog.Builder builder = new AlertDialog.Builder(lo_favorites.this );			
			builder.setTitle(getResources().getString(R.string.tong_group_msg1));
			builder.setView(layout);
			builder.setNegativeButton(getResources().getString(R.string.tong_cancel), null);
			builder.setPositiveButton(getResources().getString(R.string.tong_ok),new SendToSelectedListener(this, adapter1, selectedArray));
			AlertDialog dialog = builder.create();
			dialog.show();
		} else {
			Toast.makeText(this,	getResources().getString(R.string.tong_msg68),
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Double-press rule: a first press, or one 2000 ms or more after the last hint, records the
	 * time and shows a hint. For example, presses at 0 and 1500 ms act on the second; presses at 0
	 * and 2500 ms only show the hint again. Acting means finish() when isBackkeyEnd() is set,
	 * otherwise launching the home screen.
	 */
	void handleBackPress() {
		long now = System.currentTimeMillis();
		if (lastBackTime == 0) {
			lastBackTime = now;
			if (prefStore.isBackkeyEnd()) {
				Toast.makeText(this,
						getResources().getString(R.string.tong_msg144),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this,
						getResources().getString(R.string.tong_msg115),
						Toast.LENGTH_SHORT).show();
			}


		} else if (now - lastBackTime < 2000) {
			if (prefStore.isBackkeyEnd()) {
				finish();
			} else {
				// 홈 화면으로 이동
					Intent i = new Intent();
					i.setAction(Intent.ACTION_MAIN);
					i.addCategory(Intent.CATEGORY_HOME);

					// Set before startActivity so the flag is already raised when the activity
					// switch happens.
					UCService.internalLaunch = true;

					startActivity(i);
			}
		} else {
			lastBackTime = now;
			if (prefStore.isBackkeyEnd()) {
				Toast.makeText(this,
						getResources().getString(R.string.tong_msg144),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this,
						getResources().getString(R.string.tong_msg115),
						Toast.LENGTH_SHORT).show();
			}

		}
	}
	
	@Override
	protected void onPause() {
		// Marks the service not idle while the screen is paused; onResume sets it back to true.
		UCService.setIdle(false);
		super.onPause();
	}

	@Override
	protected void onResume() {
		UCService.setIdle(true);
		
		// favAdapter is null until the favourites page is built; while the roster has not finished
		// loading, the progress dialog is shown again over the refreshed list.
		if (favAdapter != null) {
			favAdapter.notifyDataSetChanged();
			expandGroups();
			if (!UCService.rosterLoaded) {
				progressDialog.show();
			}
		}

		super.onResume();
	}

	void expandGroups() {
		// Groups with members are expanded and empty ones collapsed, by index in
		// presenceStore.selectedGroups, the organisation tree that orgAdapter shows.
		for (int i = 0; i < UCService.presenceStore.selectedGroups.size(); i++) {
			if (((ContactGroup) UCService.presenceStore.selectedGroups.get(i)).members.size() > 0) {
				orgExpandList.expandGroup(i);
			} else {
				orgExpandList.collapseGroup(i);
			}
		}
		// Scrolls the tree back to the first row after the expand pass.
		orgExpandList.setSelection(0);

	}

	// Builds both pages again. The organisation tree is loaded again when its page is shown.
	void refresh() {
		// Cleared before the pages are built again.
		busy = false;
		pager.setAdapter(new FavoritesPagerAdapter(this,
				getApplicationContext()));
	}

	/**
	 * Joins the path names with ">", for example [A, B, C] gives "A>B>C"; an empty path gives "".
	 */
	void updatePathView() {
		TextView desc = (TextView) rootView.findViewById(R.id.orggroup_tv_path);
		String text = "";
		for (int i = 0; i < pathNames.size(); i++) {
			if (i != 0)
				text += ">";
			text += (String) pathNames.get(i);
		}
		desc.setText(text);
	}

	void applyMode() {
		
		// Called after a load so the path bar matches the level shown. navMode 0 changes nothing.
		switch (navMode) {
		// Entering a group also swaps the search list and search box for the tree and the path
		// bar; these views are found in the activity, not in rootView.
		case 2:
			((FrameLayout) findViewById(R.id.orggroup_search_type_list_layout))
					.setVisibility(View.GONE);
			((FrameLayout) findViewById(R.id.orggroup_expandlist_layout))
					.setVisibility(View.VISIBLE);
			((FrameLayout) findViewById(R.id.orggroup_fl_search))
					.setVisibility(View.GONE);
			((FrameLayout) findViewById(R.id.orggroup_fl_path)).setVisibility(View.VISIBLE);
			pathNames.add(pendingName);
			pathKeys.add(pendingKey);
			updatePathView();
			break;

		case 3:
			// Requires at least one level; onBackPressedPath sets navMode 3 only when the path has
			// two or more.
			pathNames.remove(pathNames.size() - 1);
			pathKeys.remove(pathKeys.size() - 1);
			updatePathView();
			break;

		case 1:
			pathNames.add(currentName);
			pathKeys.add(currentKey);
			updatePathView();
			break;
		}
	}

	public void notifyUiHandler() {
		favoritesHandler.sendMessage(Message.obtain(favoritesHandler, 4));
	}

	/**
	 * A cancelled Timer cannot accept new tasks, so it is nulled and loadList creates a fresh one;
	 * purge drops its cancelled tasks first. Exceptions are swallowed.
	 */
	void cancelPoll() {
		try {
			if (pollTimer != null) {
				pollTimer.cancel();
				pollTimer.purge();
				pollTimer = null;
			}
		} catch (Exception e) {
		}
	}

	void resetToRoot() {
		
		clearPath();
		
		// Type 1 makes onListResult keep only group entries, and the empty key asks for the top
		// level.
		prefStore.setSearchType(1);
		navMode = 0;
		progressDialog.show();
		itemCount = 0;
		totalSize = 0;
		pageOffset = 0;
		
		String key = "";
		loadList(0, key);
	}
	
	/**
	 * Restores the top-level view: tree and path bar hidden, search list and search box shown.
	 */
	void clearPath() {
		pathNames.clear();
		pathKeys.clear();
		
		updatePathView(); // remove paths on the topbar.
		((FrameLayout) rootView.findViewById(R.id.orggroup_expandlist_layout))
		.setVisibility(View.GONE);
		((FrameLayout) rootView.findViewById(R.id.orggroup_search_type_list_layout))
				.setVisibility(View.VISIBLE);
		((FrameLayout) rootView.findViewById(R.id.orggroup_fl_search))
				.setVisibility(View.VISIBLE);
		((FrameLayout) rootView.findViewById(R.id.orggroup_fl_path)).setVisibility(View.GONE);
	}

	/************************************************************
	 * 뒤로가기 키: 현재 페이지의 탭 종류(즐겨찾기 / 전체조직도)에 따라 처리
	 ************************************************************/

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Page 0 is handled according to the first tab's kind and page 1 according to the
			// second tab's. A first tab with neither tag falls through to the second tab's checks,
			// and other pages or keys go to the default handling.
			switch (pager.getCurrentItem()) {
			case 0:
				if (listRadioFirst.getTag().equals("list_fav")) { // 즐겨찾기
					handleBackPress();
					return ret;
				}
				if (listRadioFirst.getTag().equals("list_org")) { // 전체조직도 
					return onBackPressedPath();
				}
				break;
			case 1:
				break;
			default:
				return super.onKeyDown(keyCode, event);
			}
			if (listRadioSecond.getTag().equals("list_fav")) { // 즐겨찾기
				handleBackPress();
				return ret;
			}
			if (listRadioSecond.getTag().equals("list_org")) { // 전체조직도 
				return onBackPressedPath();
			}
		}
		ret = super.onKeyDown(keyCode, event);

		return ret;
	}

	/**
	 * Always consumes the key. Depth 1 returns to the top-level view without a reload. A deeper
	 * path reloads the parent: with [A, B, C] it loads B's key, and navMode 3 makes applyMode drop
	 * C. An empty path applies the same double-press rule as handleBackPress.
	 */
	boolean onBackPressedPath() {
		if (pathNames.size() > 0) {
			if (pathNames.size() == 1) {
				clearPath();
				
				// Leaving the tree also ends select mode and drops organisation checks, so no
				// checks remain once back at the top level.
				LinearLayout mygrouplayout = (LinearLayout) rootView.findViewById(R.id.lo_organization_action_layout);

				if(UCService.orgSelectMode) {
					runOnUiThread(new ResetSyncRunnable(this));
				}

				if(UCService.orgHasChecks) {
					UCService.orgHasChecks = false;
					UCService.clearOrgChecks();
				}

				mygrouplayout.setVisibility(View.GONE);

			} else {
				navMode = 3;
				String groupName = (String) pathNames.get(pathNames.size() - 2);
				String groupKey = (String) pathKeys.get(pathKeys.size() - 2);

					currentName = groupName;
					currentKey = groupKey;

				prefStore.setSearchType(2);
				progressDialog.show();

				String key = currentKey;
				loadList(2, key);
			}
		} else {
			long now = System.currentTimeMillis();
			if (lastBackTime == 0) {
				lastBackTime = now;
				if (prefStore.isBackkeyEnd()) {
					Toast.makeText(this, getResources().getString(R.string.tong_msg144), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, getResources().getString(R.string.tong_msg115), Toast.LENGTH_SHORT).show();
				}

			} else if (now - lastBackTime < 2000) {
				if (prefStore.isBackkeyEnd()) {
					finish();
				} else {
					// 홈 화면으로 이동
						Intent i = new Intent();
						i.setAction(Intent.ACTION_MAIN);
						i.addCategory(Intent.CATEGORY_HOME);

						UCService.internalLaunch = true;

						startActivity(i);
				}
			} else {
				lastBackTime = now;
				if (prefStore.isBackkeyEnd()) {
					Toast.makeText(this, getResources().getString(R.string.tong_msg144), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, getResources().getString(R.string.tong_msg115), Toast.LENGTH_SHORT).show();
				}

			}
		}

		return true;
	}

	/*****************************************************************************************
	* 기능: 즐겨찾기(나의 그룹) / 전체조직도 > 메시지 버튼 이벤트 
	* 체크된 대상으로 채팅방을 연다
	* @return void 
	* 
	* ****************************************************************************************/
	void openChat() {
		
		if ( (homeButton.getVisibility() == View.VISIBLE)) { // 전체조직도 > 정보보기 탭
			if(pathKeys.size() > 0) {    // 경로가 있음
				int nwsize = UCService.presenceStore.countSelected();
				String selected = UCService.presenceStore.getCheckedNames(false);
				String tmpSelected = selected.substring(1, selected.length() - 1);
				tmpSelected = tmpSelected.replaceAll(" ", "");
				String[] selectedArray = tmpSelected.split(",");
				if (tmpSelected.length() > 0) {
					if (nwsize != selectedArray.length) {
						Toast.makeText(this,getResources().getString(R.string.tong_msg200),Toast.LENGTH_SHORT).show();
					} // end if(nwsize
					
					String roomId = UCService.roomManager.findRoomIdByJids(tmpSelected);
					Intent msgIntent = new Intent(this, lo_chatting.class);
					msgIntent.putExtra("roomid",roomId);
					msgIntent.putExtra("key", tmpSelected);
					UCService.internalLaunch = true;
					startActivity(msgIntent);

				} else {
					Toast.makeText(this,getResources().getString(R.string.tong_msg68),Toast.LENGTH_SHORT).show();
				}
			} else {    // 경로가 없음
				int nwsize = UCService.checkedSearchCount();
				String selected = UCService.checkedSearchIds(false);
				String tmpSelected = selected.substring(1, selected.length() - 1);
				tmpSelected = tmpSelected.replaceAll(" ", "");
				String[] selectedArray = tmpSelected.split(",");
				if (tmpSelected.length() > 0) {
					if (nwsize != selectedArray.length) {
						Toast.makeText(this,getResources().getString(R.string.tong_msg200),Toast.LENGTH_SHORT).show();
					} // end if(nwsize

					String roomId = UCService.roomManager.findRoomIdByJids(tmpSelected);

					Intent msgIntent = new Intent(this, lo_chatting.class);
					msgIntent.putExtra("roomid", roomId);
					msgIntent.putExtra("key", tmpSelected);
                                        UCService.internalLaunch = true;
					startActivity(msgIntent);


				} else {
					Toast.makeText(this,getResources().getString(R.string.tong_msg68),Toast.LENGTH_SHORT).show();
				}
			}
			
		} else {		// 즐겨찾기 > 메시지 버튼(tag)
			int wsize = UCService.presenceStore.countChecked();
			String selected = UCService.presenceStore.getAllCheckedNames(false);
			String tmpSelected = selected.substring(1, selected.length() - 1);
			tmpSelected = tmpSelected.replaceAll(" ", "");
			String[] selectedArray = tmpSelected.split(",");
			if (tmpSelected.length() > 0) {
				if (wsize != selectedArray.length) {
					Toast.makeText(this,getResources().getString(R.string.tong_msg200),Toast.LENGTH_SHORT).show();
				} // end if(nwsize

				String roomId = UCService.roomManager.findRoomIdByJids(tmpSelected);

				Intent msgIntent = new Intent(this, lo_chatting.class);
				msgIntent.putExtra("roomid", roomId);
				msgIntent.putExtra("key", tmpSelected);
                                UCService.internalLaunch = true;
				startActivity(msgIntent);
			} else {
				Toast.makeText(this,getResources().getString(R.string.tong_msg68),Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/*****************************************************************************************
	* 기능: 즐겨찾기(나의 그룹) / 전체조직도 > 메모 버튼 이벤트 
	* 체크된 대상으로 메모 화면을 연다
	* @return void 
	* 
	* ****************************************************************************************/
	void openMemo() {
			
			// Collects the checks the same way as openChat, but opens lo_memo with the
			// comma-joined ids as "checklist" and an empty "message"; a count mismatch only shows
			// tong_msg191 before continuing.
			if ( (homeButton.getVisibility() == View.VISIBLE)) { // 전체조직도 > 정보보기 탭
				if(pathKeys.size() > 0) {    // 경로가 있음
					int nwsize = UCService.presenceStore.countSelected();
					String selected = UCService.presenceStore.getCheckedNames(false);
					String tmpSelected = selected.substring(1, selected.length() - 1);
					tmpSelected = tmpSelected.replaceAll(" ", "");
					String[] selectedArray = tmpSelected.split(",");
					if (tmpSelected.length() > 0) {
						if (nwsize != selectedArray.length) {
							Toast.makeText(this,getResources().getString(R.string.tong_msg191),Toast.LENGTH_SHORT).show();
						} // end if(nwsize


						Intent msgIntent = new Intent(this, lo_memo.class);
						msgIntent.putExtra("checklist", tmpSelected);
						msgIntent.putExtra("message", "");
		                                UCService.internalLaunch = true;
						startActivity(msgIntent);
					} else {
						Toast.makeText(this,getResources().getString(R.string.tong_msg68),Toast.LENGTH_SHORT).show();
					}
				} else {    // 경로가 없음
					int nwsize = UCService.checkedSearchCount();
					String selected = UCService.checkedSearchIds(false);
					String tmpSelected = selected.substring(1, selected.length() - 1);
					tmpSelected = tmpSelected.replaceAll(" ", "");
					String[] selectedArray = tmpSelected.split(",");
					if (tmpSelected.length() > 0) {
						if (nwsize != selectedArray.length) {
							Toast.makeText(this,getResources().getString(R.string.tong_msg191),Toast.LENGTH_SHORT).show();
						} // end if(nwsize

						Intent msgIntent = new Intent(this, lo_memo.class);
						msgIntent.putExtra("checklist", tmpSelected);
						msgIntent.putExtra("message", "");
                                                UCService.internalLaunch = true;
						startActivity(msgIntent);


					} else {
						Toast.makeText(this,getResources().getString(R.string.tong_msg68),Toast.LENGTH_SHORT).show();
					}
				}
				
			} else {		// 즐겨찾기 > 메모 버튼(tag)
				int wsize = UCService.presenceStore.countChecked();
				String selected = UCService.presenceStore.getAllCheckedNames(false);
				String tmpSelected = selected.substring(1, selected.length() - 1);
				tmpSelected = tmpSelected.replaceAll(" ", "");
				String[] selectedArray = tmpSelected.split(",");
				if (tmpSelected.length() > 0) {
					if (wsize != selectedArray.length) {
						Toast.makeText(this,getResources().getString(R.string.tong_msg191),Toast.LENGTH_SHORT).show();
					} // end if(nwsize


					Intent msgIntent = new Intent(this, lo_memo.class);
					msgIntent.putExtra("checklist", tmpSelected);
					msgIntent.putExtra("message", "");
		            UCService.internalLaunch = true;
					startActivity(msgIntent);
				} else {
					Toast.makeText(this,getResources().getString(R.string.tong_msg68),Toast.LENGTH_SHORT).show();
				}
			}
		}

	/*****************************************************************************************
	* 기능: 즐겨찾기(나의 그룹) > 음성메시지 버튼 이벤트
	* @return void
	* 
	* ****************************************************************************************/
	void openVoice() {
	// 음성 메시지는 처리하지 않음
	}

	/*****************************************************************************************
	* 기능: 즐겨찾기(나의 그룹) > 삭제 버튼 이벤트 
	* 삭제 확인 다이얼로그를 띄운다
	* @return void 
	* 
	* ****************************************************************************************/
	void confirmDelete() {
		
		// OK is handled by ClearFavoritesConfirmListener and cancel by
		// DismissFavoritesDialogListener; this method only builds and shows the confirmation.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				lo_favorites.this);
		alertDialog.setTitle(getResources().getString(R.string.tong_delete));
		alertDialog
				.setMessage(getResources().getString(R.string.tong_favourites_delete_msg1));
		alertDialog.setPositiveButton(
				getResources().getString(R.string.tong_ok),
				new ClearFavoritesConfirmListener(this));
		alertDialog.setNegativeButton(getResources().getString(R.string.tong_cancel),
				new DismissFavoritesDialogListener(this));
		alertDialog.show();
	}

}
