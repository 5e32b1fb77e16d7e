/*
 * Shows a chat room's name and members and reports the user's choice back to the activity that
 * started it. The members come as a semicolon-separated string in the start intent and are parsed
 * into bare ids. Each member row is a TextView tagged with its index in memberIds, so a single
 * onClick handles room-name, add-member, exit and row taps. Results carry a type extra: 0 with an
 * updated members string after the member search screen returns, and 1 for leaving the room. The
 * broadcast receiver is registered in onResume and unregistered in onPause.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class lo_chatroom_info extends Activity implements View.OnClickListener {

	private final int mode = 1;

	TextView roomNameView;

	String members;
	String roomName;
	String roomId;

	/**
	 * Holds bare ids in member order. Index 0 gets no row, but row tags keep the list index, so a
	 * tag maps straight back to an entry here.
	 */
	ArrayList memberIds = new ArrayList();

	PreferenceStore settings = new PreferenceStore();
	SetTextDialog renameDialog = null;

	/**
	 * The dialog is created once and reused; each call resets its message and prefills it with the
	 * current roomName.
	 */
	void showRenameDialog()
	{
		if(renameDialog == null)
		{
			renameDialog = new SetTextDialog(this,this,R.style.Transparency_dialog);	
		}

		renameDialog.setMessage(getResources().getString(R.string.tong_chattingroom_change_info_msg1), roomName);
		renameDialog.show();
	}

	void openMemberDetail(int index)
	{

		// The index comes from the tapped row's tag, so it is at least 1 here.
		String mid = (String)memberIds.get(index);
		
		Intent intent = new Intent(this, lo_person_detail.class);
		intent.putExtra("jid", mid);
		intent.putExtra("install",true);
		intent.putExtra("mobilenumberview","Y");
		intent.putExtra("presence","0");
		intent.putExtra("fmcpresence","on");
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
	}
	
	void showToast(int mode, String ind, String target)
	{
		 Toast toast = new Toast(this);
		 View toastRoot = View.inflate(this,R.layout.custom_c2dm_toast, null);
		 TextView msg = (TextView)toastRoot.findViewWithTag("message");
		 
		 if(mode==0)
		 {
			 msg.setText(ind + getResources().getString(R.string.tong_msg133));
		 }
		 else
			 msg.setText(target);
		 
		 toast.setView(toastRoot);
		 toast.setGravity(Gravity.TOP, 0, 100);
		 toast.setDuration(Toast.LENGTH_SHORT);
		 toast.show();
	}
	
	/**
	 * Passes the members string from lo_search_member straight through to this screen's caller as
	 * type 0, then closes.
	 */
	void handleMembersResult(Intent data)
	{
		String members = data.getExtras().getString("members");
		
		Intent intent = new Intent();
		intent.putExtra("type",0);
		intent.putExtra("members",members);
		setResult(RESULT_OK,intent);
		finish();
		
	}

	void parseMembers(String memberList)
	{

		// Entries of one character or less are skipped. For "a/x:Ann;b:Bob" the ids are a and b:
		// the text before the first colon is kept, then cut at the first slash if there is one.
		String members[] = memberList.split(";");
		
		for(int i=0;i<members.length;i++)
		{
			if(members[i].length()>1)
			{
				String info[] = members[i].split(":");
				if(info[0].indexOf("/")!=-1)
				{
					memberIds.add(info[0].substring(0,info[0].indexOf("/")));				
				}
				else
					memberIds.add(info[0]);
			}
		}

	}

	void openAddMember()
	{
		Intent i = new Intent(this, lo_search_member.class);
		i.putExtra("members", members);
		// onActivityResult matches request code 1 to send the result to handleMembersResult.
		startActivityForResult(i,1);
		overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
	}

	void exitRoom()
	{
		Intent intent = new Intent();
		intent.putExtra("type",1);
		setResult(RESULT_OK,intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results leave the screen unchanged.
		if(resultCode==RESULT_OK)
		{
			switch(requestCode)
			{
			case 1: handleMembersResult(data);break;
			}
		}
	}

	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.lo_chatroom_info_tv_roomname : showRenameDialog();break;
		case R.id.lo_chatroom_info_bt_add_member : openAddMember(); break;
		case R.id.lo_chatroom_info_bt_exit : exitRoom();break;
		// Any other view is a member row, and its tag holds its index in memberIds.
		default : openMemberDetail(((Integer)v.getTag()).intValue());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lo_chatroom_info);

		Bundle bundle = getIntent().getExtras();
		members = bundle.getString("members");
		roomName = bundle.getString("roomname");
		roomId = bundle.getString("roomid");

		parseMembers(members);
		settings.initialize(getApplicationContext());

		Button addMemberButton = (Button)findViewById(R.id.lo_chatroom_info_bt_add_member);
		addMemberButton.setOnClickListener(this);

		Button exitButton = (Button)findViewById(R.id.lo_chatroom_info_bt_exit);
		exitButton.setOnClickListener(this);

		roomNameView = (TextView)findViewById(R.id.lo_chatroom_info_tv_roomname);
		roomNameView.setText(roomName);
		roomNameView.setOnClickListener(this);

		LinearLayout memberList = (LinearLayout)findViewById(R.id.lo_chatroom_info_ll_members);

        // Each row fills the width and has 5-pixel top and bottom margins; every row shares this
        // same params object.
        LinearLayout.LayoutParams param1 = 
	                new LinearLayout.LayoutParams(
	                        LinearLayout.LayoutParams.FILL_PARENT,
	                        LinearLayout.LayoutParams.WRAP_CONTENT,0.0f);

        param1.setMargins(0, 5, 0, 5);
        
        int i=0;
        for(Object member : memberIds)
		{
			// The first parsed member gets no row; only the later members are listed.
			if(i!=0)
			{
				TextView tv = new TextView(this);			
				tv.setBackgroundResource(R.drawable.btn_textbox);		
				tv.setTextColor(Color.BLACK);			
				// The row text is the name, two spaces, then position/department, as UCService
				// returns them.
				tv.setText(UCService.getContactName((String)member)+"  "+UCService.getContactPosition((String)member)+"/"+UCService.getContactDept((String)member));
				tv.setTag(i);
				tv.setLayoutParams(param1);
				tv.setGravity(Gravity.CENTER_VERTICAL);
				tv.setPadding(10, 0, 0, 0);
				tv.setOnClickListener(this);		
				memberList.addView(tv);
			}
			i++;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the reverse slide animation, and the key still goes to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
		}
		return super.onKeyDown(keyCode, event);
	}
    
    @Override
    protected void onPause() {
    	// Pairs with onResume: idle is set to false and the receiver registered there is removed.
    	UCService.setIdle(false);
    	unregisterReceiver(messageReceiver);
        super.onPause();
    }
    
    @Override
	protected void onResume() {
    	UCService.setIdle(true);
    	IntentFilter filter = new IntentFilter("com.melrario.android.clovis.action.IN_CHAT_MESSAGE");
        filter.addAction("com.melrario.android.clovis.action.IN_MEMO_MESSAGE");
		registerReceiver(messageReceiver,filter);
    	super.onResume();
    }
    
    /**
     * The receiver is built once, so onResume and onPause register and unregister the same
     * instance.
     */
    final BroadcastReceiver messageReceiver = new ChatRoomMessageReceiver(this);
}
