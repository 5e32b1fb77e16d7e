/*
 * A bottom popup for one contact in a favorites group, filled by setPerson with the contact and
 * its group position. Detail, chat and memo each set UCService.active and then start an activity
 * whose extras come from selectedPerson. Delete asks for confirmation first, and
 * RemovePersonConfirmListener then removes the contact from the group found at position.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * 연락처 관련 작업을 선택할 수 있는 다이얼로그.
 *
 */
public class PersonPopupDialog extends Dialog implements View.OnClickListener {

    final lo_favorites favorites;

    /**
     * This is the group position in favAdapter, which the remove confirmation uses to look up the
     * group title.
     */
    int position = 0;
    ListItem selectedPerson = null;

    public PersonPopupDialog(lo_favorites paramService,
                               Context paramContext, int paramInt) {
        super(paramContext, paramInt);
        favorites = paramService;
        setContentView(R.layout.dialog_mygroup_person_popup);
        findViewById(R.id.mygroup_person_popup_chatting).setOnClickListener(
                this);
        findViewById(R.id.mygroup_person_popup_memo).setOnClickListener(this);
        findViewById(R.id.mygroup_person_popup_delete).setOnClickListener(this);
        findViewById(R.id.mygroup_person_popup_detail)
                .setOnClickListener(this);
    }

    /**
     * Must be called before the popup is shown, because every action reads selectedPerson.
     */
    void setPerson(int paramInt, ListItem paramMember) {
        position = paramInt;
        selectedPerson = paramMember;
    }

    @Override
    public void onClick(View paramView) {
        switch (paramView.getId()) {
        case R.id.mygroup_person_popup_detail: {
        	favorites.personPopupDialog.hide();
	        final Intent openPerson = new Intent(favorites, lo_person_detail.class);
	        openPerson.putExtra("jid", selectedPerson.jid);	     
	        openPerson.putExtra("mobilenumberview", selectedPerson.mobileNumberView);
	        openPerson.putExtra("presence", selectedPerson.presence);
	        openPerson.putExtra("fmcpresence", selectedPerson.fmcPresence);
	        // installFlag "N" gives install false, and any other value gives true.
	        if (selectedPerson.installFlag.equals("N")) {
	        	openPerson.putExtra("install", false);
	        }
	        else {
	        	openPerson.putExtra("install", true);
	        }
	        UCService.active = true;
	        favorites.startActivity(openPerson);
    		break;
    	}
        case R.id.mygroup_person_popup_chatting:
	    {
	        final Intent openChat = new Intent(favorites, lo_chatting.class);
	        // The room id is looked up from the contact's jid and passed to the chat screen, with
	        // the jid as key.
	        String roomId = UCService.chatDb.findRoomIdByJids(selectedPerson.jid);
	        openChat.putExtra("roomid", roomId);
	        openChat.putExtra("key", selectedPerson.jid);
	        UCService.active = true;
	        favorites.startActivity(openChat);
	        favorites.personPopupDialog.hide();
    		break;
    	}
        case R.id.mygroup_person_popup_memo: {
        	// The memo opens with an empty message and the contact's jid as the only entry in
        	// checklist.
        	String message = "";
        	String checklist = selectedPerson.jid;
            final Intent openMemo = new Intent(favorites, lo_memo.class);
            openMemo.putExtra("checklist", checklist);
            openMemo.putExtra("message", message);
            UCService.active = true;
            favorites.startActivity(openMemo);
            favorites.personPopupDialog.hide();
            break;
        }
        case R.id.mygroup_person_popup_delete:
            // OK runs RemovePersonConfirmListener, while Cancel only dismisses the alert.
            new AlertDialog.Builder(favorites)
                    .setTitle(
                    		favorites.getResources().getString(
                                    R.string.tong_delete))
                    .setMessage(
                    		favorites.getResources().getString(
                                            R.string.tong_favourites_delete_msg1))
                    .setPositiveButton(
                    		favorites.getResources().getString(R.string.tong_ok),
                    		new RemovePersonConfirmListener(this))
                    .setNegativeButton(
                    		favorites.getResources().getString(R.string.tong_cancel),
                        new CancelRemovePersonListener(this)).show();
            break;
        }
    }

}
