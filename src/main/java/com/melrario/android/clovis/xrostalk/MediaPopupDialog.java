/*
 * Attachment menu for the chat screen offering camera photo, camera video, picture or video from
 * storage, voice and a file browser. Every click first asks the bound remote service whether SNS
 * control is active. If it is, the camera and voice choices show a toast instead of acting. The
 * attach dialog is hidden after every handled choice, including blocked ones.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.Dialog;
import android.content.Context;
import android.os.RemoteException;
import android.view.View;
import android.widget.Toast;

public class MediaPopupDialog extends Dialog implements View.OnClickListener
{
  final lo_chatting chatting;

  public MediaPopupDialog(lo_chatting chatting, Context context, int theme)
  {
    super(context, theme);
    this.chatting = chatting;
    setContentView(R.layout.dialog_chatting_media_popup);
    findViewById(R.id.chatting_media_popup_fromreal_picture).setOnClickListener(this);
    findViewById(R.id.chatting_media_popup_fromreal_video).setOnClickListener(this);
    findViewById(R.id.chatting_media_popup_from_picture).setOnClickListener(this);
    findViewById(R.id.chatting_media_popup_from_video).setOnClickListener(this);
    findViewById(R.id.chatting_media_popup_voice).setOnClickListener(this);
    findViewById(R.id.chatting_media_popup_explorer).setOnClickListener(this);
  }

  @Override
  public void onClick(View view)
  {
    // Stays false when no remote service is bound or the remote call fails, so those choices then
    // proceed as normal.
    boolean isSnsControll = false;
	try {
		if (UCService.mainActivity.aidlService != null) {
			isSnsControll = UCService.mainActivity.aidlService.isSnsControlled();
		}
	} catch (RemoteException e) {
		e.printStackTrace();
	}
	switch (view.getId()){
    default:
    	break;
    // Camera capture is refused under SNS control; picking from storage below is not checked.
    case R.id.chatting_media_popup_fromreal_picture:  
          if (isSnsControll)
          {
            Toast.makeText(this.chatting,  this.chatting.getResources().getString(R.string.tong_msg_call_sns_control), 0).show();
          }
          else {
            this.chatting.captureImage();
          }
          this.chatting.attachDialog.hide();
          break;
    case R.id.chatting_media_popup_fromreal_video:  
    	if (isSnsControll) {
           Toast.makeText(this.chatting,  this.chatting.getResources().getString(R.string.tong_msg_call_sns_control), 0).show();
         }
         else {
           this.chatting.recordVideo();
         }
          this.chatting.attachDialog.hide();
          break;
     case R.id.chatting_media_popup_from_picture:  
          this.chatting.openImagePicker();
          this.chatting.attachDialog.hide();
          break;
     case R.id.chatting_media_popup_from_video:  
          this.chatting.openVideoPicker();
          this.chatting.attachDialog.hide();
          break;
     // Under SNS control the voice choice shows the toast rather than the blocking dialog.
     case R.id.chatting_media_popup_voice:  
          if (isSnsControll){
            Toast.makeText(this.chatting,  this.chatting.getResources().getString(R.string.tong_msg_call_sns_control), 0).show();
          }
          else {
            this.chatting.blockingDialog.show();
          }
          this.chatting.attachDialog.hide();
          break;
     // The file browser choice, like both storage pickers, ignores the SNS check.
     case R.id.chatting_media_popup_explorer:  
          this.chatting.openFileExplorer();
          this.chatting.attachDialog.hide();
          break;
    }
    
  }
}
