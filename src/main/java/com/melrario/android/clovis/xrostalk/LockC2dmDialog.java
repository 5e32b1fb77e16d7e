/*
 * Full-screen dialog shown over the lock screen for a push event owned by the C2dm_Dialog
 * activity. For "fmc_incall" it loops a ringtone and a vibration pattern until it is cancelled.
 * openTargetScreen picks the screen to open from the host's push fields. cancel stops the sound,
 * vibration and wake lock and closes both this dialog and the host activity.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

public class LockC2dmDialog extends Dialog
{

	final C2dm_Dialog dialog;
    /**
     * Vibrator pattern: the first value is a delay, then on and off times alternate in
     * milliseconds.
     */
    long vibratePattern[];
    MediaPlayer player;
    Vibrator vibrator;

    public LockC2dmDialog(C2dm_Dialog c2dmDialog, Context context, int theme)
    {
        super(context, theme);
        vibratePattern = (new long[] {
            100L, 2000L, 1000L, 2000L, 1000L, 2000L
        });
        dialog = c2dmDialog;
        setContentView(R.layout.dialog_lock_c2dm);
        player = MediaPlayer.create(context, R.raw.ringsound);
        player.setLooping(true);
        vibrator = (Vibrator)dialog.getSystemService("vibrator");
        if (dialog.mType.equals("fmc_incall"))
        {
            player.start();
            // Repeat index 1 loops from the first 2000 ms pulse, so the 100 ms delay happens only
            // once.
            vibrator.vibrate(vibratePattern, 1);
            Log.v("C2DM_DIALOG", "start sound");
        }
        ((Button)findViewById(R.id.dialog_lock_c2dm_bt_view)).setOnClickListener(new StopServiceClickListener(this));
        ((Button)findViewById(R.id.dialog_lock_c2dm_bt_cancel)).setOnClickListener(new ExitClickListener(this));
    }

    /**
     * mWithPush takes priority over the type. Otherwise the types "message", "memo" and "noti"
     * each open their own screen, and any other type opens nothing.
     */
    void openTargetScreen()
    {
        if (dialog.mWithPush)
        {
        	Intent intent = new Intent(dialog, MainActivity.class);
            // withpush is false only for an incoming call, so MainActivity can tell a call from
            // other push types.
            intent.putExtra("withpush", !dialog.mType.equals("fmc_incall"));
            intent.putExtra("type", dialog.mType);
            intent.addFlags(0x34000000);
            dialog.startActivity(intent);
        } else
        if (dialog.mType.equals("message"))
        {
            Intent intent1 = new Intent(dialog, lo_chatting.class);
            intent1.putExtra("roomid", dialog.mRoomId);
            intent1.putExtra("key", dialog.mKey);
            intent1.addFlags(0x34000000);
            dialog.startActivity(intent1);
        } else
        if (dialog.mType.equals("memo"))
        {
            Intent intent2 = new Intent(dialog, lo_recv_memo.class);
            intent2.putExtra("notice", dialog.mMemoNotice);
            intent2.putExtra("sender_jid", dialog.mMemoSenderJid);
            intent2.putExtra("sender_name", dialog.mMemoSenderName);
            // Converts seconds to milliseconds, e.g. "120" becomes 120000; a non-numeric value
            // throws NumberFormatException.
            intent2.putExtra("recv_date", Long.parseLong(dialog.mMemoRecvDate) * 1000L);
            intent2.putExtra("recv_message", dialog.mMemoRecvMessage);
            intent2.putExtra("image", dialog.mMemoImageList);
            intent2.putExtra("video", dialog.mMemoVideoList);
            intent2.addFlags(0x34000000);
            dialog.startActivity(intent2);
        } else
        if (dialog.mType.equals("noti"))
        {
            Intent intent3 = new Intent(dialog, lo_record_announcements.class);
            intent3.addFlags(0x34000000);
            dialog.startActivity(intent3);
           
        }
    }

    void showNotification(String title, String message)
    {
        ((TextView)findViewById(R.id.dialog_lock_c2dm_tv_title)).setText(title);
        ((TextView)findViewById(R.id.dialog_lock_c2dm_tv_message)).setText(message);
        Settings.System.getInt(dialog.getContentResolver(), "screen_off_timeout", 15000);
        new HeartbeatTask(this);
    }

    /**
     * Releases the wake lock and silences the ringer before closing the host's dialog and
     * finishing the host. It clears UCService.dialogScreen before super.cancel completes the
     * dismissal.
     */
    public void cancel()
    {
        WakeLockHelper.releaseWakeLock();
        player.stop();
        vibrator.cancel();
        dialog.dialog.dismiss();
        dialog.finish();
        UCService.dialogScreen = null;
        super.cancel();
    }
}
