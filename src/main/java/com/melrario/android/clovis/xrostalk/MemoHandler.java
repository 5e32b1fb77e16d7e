/*
 * Applies memo screen updates on the handler's thread for message codes posted by the upload
 * runnable, the broadcast receiver and other senders. Code 0 stores the sent memo and closes the
 * screen, 1 reports a send error, and 2 rebuilds the To line. Code 10 refreshes the attachment
 * list, and codes 11 to 15 drive the upload progress dialog.
 */
package com.melrario.android.clovis.xrostalk;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;
import android.widget.Toast;

class MemoHandler extends Handler
{

	final lo_memo memo;


	MemoHandler(lo_memo memo2)
	{
		super();
		memo = memo2;
	}

	public void handleMessage(Message message)
	{
		switch(message.what)
		{
		case 0:
			
			// When nowButton is checked, the column after the three empty strings stays empty;
			// otherwise it holds memo.reserveTime as a decimal string. message.obj supplies the
			// value stored after messageText.
			if (memo.nowButton.isChecked())
			{
				UCService.memoDb.insertMemo(memo.messageType, memo.helper.getAccount(), "me", lo_memo.memberNames, lo_memo.memberIds, "N", "N", memo.messageText, (String)message.obj, memo.sendTime, memo.encodedAttachments, "", "", "", "");
			}
			else
			{
				UCService.memoDb.insertMemo(memo.messageType, memo.helper.getAccount(), "me", lo_memo.memberNames, lo_memo.memberIds, "N", "N", memo.messageText, (String)message.obj, memo.sendTime, memo.encodedAttachments, "", "", Long.toString(memo.reserveTime), "");
			}
			Toast.makeText(memo, memo.getResources().getString(R.string.tong_msg66), 0).show();
			memo.sendProgress.cancel();
			memo.finish();
			memo.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			break;

		case 1:
			// Shows the error text with arg1 in parentheses and obj after a colon, e.g. "<text>
			// (500):reason". It only closes the send progress and keeps the screen open.
			Toast.makeText(memo, (new StringBuilder(String.valueOf(memo.getResources().getString(R.string.tong_msg75)))).append(" (").append(message.arg1).append("):").append((String)message.obj).toString(), 0).show();
			memo.sendProgress.cancel();
			break;

		case 2:
		    // Both static lists are cleared before initMemberLists refills them, so memberNames
		    // below holds the new value.
		    lo_memo.memberList = "";
		    lo_memo.memberNames = "";

		    ((TextView)memo.findViewById(R.id.lo_memo_tv_tolist)).setText("");
		    memo.initMemberLists();

		    // To field
		    SpannableStringBuilder strBuilder = new SpannableStringBuilder("To. " + lo_memo.memberNames);
		    // Span 0 to 2 colours only the "To" letters of the prefix.
		    strBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#636363")), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		    ((TextView)memo.findViewById(R.id.lo_memo_tv_tolist)).append(strBuilder);
			break;

		case 10:
			memo.refreshFileList();
			break;

		case 11:
			// Code 11 sets the maximum to the byte count in arg1, and code 12 moves progress to
			// the running total, so the bar fills as bytes are sent.
			memo.progressDialog.setMax(message.arg1);
			memo.progressDialog.setProgress(0);
			memo.progressDialog.show();
			break;

		case 12:
			memo.progressDialog.setProgress(message.arg1);
			break;

		case 13:
			memo.progressDialog.hide();
			break;

		// 13 is success and 14 a failed upload; both just hide the dialog.
		case 14:
			memo.progressDialog.hide();
			break;

		case 15:
			Toast.makeText(memo, memo.getResources().getString(R.string.tong_msg196), 0).show();
			memo.progressDialog.hide();
			break;

		default:
			break;
		}
	}

}
