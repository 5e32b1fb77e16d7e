/*
 * Turns app broadcasts into memo screen updates. The chat and memo message actions call
 * showResultToast with kind 0 or 1 plus the from and message extras. The CID action posts message
 * 2, so MemoHandler rebuilds the To line on its own thread.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

class MemoBroadcastReceiver extends BroadcastReceiver {

    MemoBroadcastReceiver(lo_memo lomemo) {
        memo = lomemo;
    }

    public void onReceive(Context context, Intent intent) {
        String s = intent.getAction();
        if (s.equals("com.melrario.android.clovis.action.IN_CHAT_MESSAGE"))
            memo.showResultToast(0, intent.getStringExtra("from"), intent.getStringExtra("message"));
        else if (s.equals("com.melrario.android.clovis.action.IN_MEMO_MESSAGE"))
            memo.showResultToast(1, intent.getStringExtra("from"), intent.getStringExtra("message"));
        else if (s.equals("com.melrario.android.clovis.action.IN_CID_MESSAGE")) {
            memo.handler.sendMessage(Message.obtain(memo.handler, 2));
        }
    }

    final lo_memo memo;
}
