/*
 * Shows one contact's profile screen: presence icons and label, phone numbers, email and photo. It
 * places calls through the phone dialer or the shared service's requestCall, and opens chat, memo,
 * email and group screens. onClick stores the tapped number row in selectedRow, and
 * getSelectedNumber turns that row into the number to dial. When the contact is the user, the
 * photo can be replaced: a gallery pick (request 1) or camera shot (request 2) goes to a crop
 * (request 3), and onActivityResult uploads the result with uploadPhoto. A static Timer shared by
 * every instance runs RefreshTimerTask each minute. updateReceiver is registered in onCreate and
 * onResume and unregistered in onPause.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * One onClick handles every button and number row, so each view id handled there must be wired to
 * this listener in onCreate.
 */
public class lo_person_detail extends Activity implements View.OnClickListener {
    private final int choiceMobile = 1;
    private final int choicePrivate = 2;
    private final int choicePublic = 3;
    /**
     * Shared by all instances: onCreate cancels whatever timer is here and stores a new one. If
     * screen A is open and screen B is opened over it, B cancels A's timer and installs its own.
     */
    static Timer refreshTimer = null;
    /**
     * Remembers the timer this instance created, so onDestroy cancels the shared timer only while
     * it is still this instance's.
     */
    Timer ownRefreshTimer = null;
    PreferenceStore session = new PreferenceStore();
    TextView nameView;
    TextView phoneNumberView;
    TextView privateNumberView;
    TextView publicNumberView;
    TextView emailView;
    TextView worksView;
    TextView departmentView;
    Button mobileCallButton;
    Button privateCallButton;
    Button publicCallButton;
    Button editButton = null;
    ImageView profileImage;
    ImageView presenceIcon;
    ImageView fmcPresenceIcon;
    WebView profileWebView;
    /**
     * Its optionCount and has3gCall, hasVoiceCall and hasVideoCall flags decide in onClick whether
     * to call directly or show this dialog.
     */
    CallPopupDialog callOptionsDialog;
    /**
     * Shown instead of a call when the user taps their own mobile row.
     */
    CellularPopupDialog selfActionDialog;
    MediaPopupDialog3 editDialog;
    SelectGroupDialog2 photoDialog;
    /**
     * Replaced by uploadPhoto after a successful upload; onActivityResult reads its length to
     * choose between the web view and the default image.
     */
    String photoUrl;
    String photoToken;
    /**
     * Taken from the "jid" extra; onClick compares it with the session jid to block calls to
     * oneself.
     */
    String contactJid;
    /**
     * onCreate overwrites this default with the "mobilenumberview" extra, which Bundle.getString
     * returns as null when the extra is absent.
     */
    String mobileDisplayMode = "Y";
    /**
     * From the "install" extra. Chat and memo need it, and a mobile-row call goes to the call
     * options only when it is true.
     */
    boolean installed = true;
    TextView presenceTextView;
    /**
     * Set in onCreate when the session jid, with "/" plus the platform name removed, equals
     * contactJid.
     */
    boolean isSelf = false;
    /**
     * launchCamera sets it to the file the camera writes into, and cropImage sets it to the picked
     * image. The crop requests read it, and the crop result deletes the file at its path.
     */
    Uri mImageUri;

    LinearLayout mobileRow = null;
    LinearLayout publicRow = null;
    LinearLayout privateRow = null;

    /**
     * -1 means no row, 0 mobile, 1 public, 2 private. The same numbering is used by highlightRow
     * and getSelectedNumber, which returns "" for -1.
     */
    int selectedRow = -1;

    @Override
    protected void onRestart() {
        // notifyEnabled is true only after onUserLeaveHint saw a leave that no screen of this app
        // started. Coming back then shows the lock screen, but only when the lock type is 0
        // and the lock option is on.
        if (UCService.notifyEnabled == true) {
            UCService.active = true;
            if (UCService.lockType == 0 && session.isUsedLock()) {
                Intent intent = new Intent(this, lo_lock.class);
                startActivity(intent);
            }
        } else {
            UCService.active = false;
        }
        super.onRestart();
    }

    @Override
    protected void onResume() {
        // Paired with setIdle(false) in onPause, so the flag stays true only while this screen is
        // in front.
        UCService.setIdle(true);
        UCService.updateMessageCount();
        // This filter has the same actions as the registration in onCreate. It is paired with the
        // unregister in onPause.
        IntentFilter iff = new IntentFilter("com.melrario.android.clovis.action.IN_CHAT_MESSAGE");
        iff.addAction("com.melrario.android.clovis.action.IN_MEMO_MESSAGE");
        iff.addAction("com.melrario.android.clovis.action.ROSTER_ADDED");

        iff.addAction("com.melrario.android.clovis.action.PRESENCE_UPDATE");
        iff.addAction("com.melrario.android.clovis.action.IN_CID_MESSAGE");
        registerReceiver(updateReceiver, iff);
        super.onResume();
    }

    @Override
    protected void onPause() {
        UCService.setIdle(false);
        // Registered in onResume, so each pause undoes one registration.
        unregisterReceiver(updateReceiver);
        super.onPause();
    }

    @Override
    protected void onUserLeaveHint() {
        // Set on every leave the user starts, whether or not the lock screen will be shown on
        // return.
        session.setHomekeyFlag(true);
        // Screens this app starts set active to true first. A false value therefore means the user
        // left on their own, and notifyEnabled arms the lock check in onRestart. A true value is
        // consumed and cleared here.
        if (UCService.active == false) {
            UCService.notifyEnabled = true;
        } else {
            UCService.notifyEnabled = false;
            UCService.active = false;
        }
        super.onUserLeaveHint();
    }

    /**
     * Built in the field initializer, so it already exists when onCreate registers it.
     */
    final BroadcastReceiver updateReceiver = new PersonDetailReceiver(this);

    /**
     * A cancelled Timer can't take new tasks, so the field is nulled and onCreate creates a fresh
     * Timer. purge drops the cancelled tasks from its queue. Any exception is swallowed, so
     * callers never fail here.
     */
    static void cancelRefreshTimer() {
        try {
            if (refreshTimer != null) {
                refreshTimer.cancel();
                refreshTimer.purge();
                refreshTimer = null;

            }
        } catch (Exception ex) {

        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100, creating the file if needed. Errors are printed
     * only, so the caller goes on and reads whatever was written.
     */
    private void saveBitmap(Bitmap bitmap, String filename) {

        File file = new File(filename);
        OutputStream os = null;
        try {
            file.createNewFile();
            os = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Asks the camera to write its picture to a file on external storage and waits for result code
     * 2, which onActivityResult sends to the crop.
     */
    final void launchCamera() {

        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

        // The name is "tmp_" plus the current milliseconds, so each capture gets its own file
        // name.
        String fileName = "tmp_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
        mImageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
        startActivityForResult(intent, 2);

        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Wraps the photo URL in a page whose image fills the web view's width. htmlEncode escapes the
     * URL so a quote in it can't end the src attribute, and "a&b" becomes "a&amp;b".
     */
    public String buildImageHtml(String photo) {

        StringBuffer html = new StringBuffer("<HTML>");
        html.append("<HEAD></HEAD><BODY>")
                .append("<img width=\"100%\" src=\"" + TextUtils.htmlEncode(photo) + "\"/>")
                .append("</BODY></HTML>");

        return html.toString();
    }

    /**
     * Row 0 is mobile, 1 public and 2 private. The chosen row gets the "on" background and the
     * other two the normal one. Any other value only changes selectedRow and leaves the
     * backgrounds as they were.
     */
    void highlightRow(int row) {

        selectedRow = row;

        switch (selectedRow) {
            case 0:
                // Mobile Phone Row
                mobileRow.setBackgroundResource(R.drawable.profile_list_on);
                publicRow.setBackgroundResource(R.drawable.profile_list);
                privateRow.setBackgroundResource(R.drawable.profile_list);
                break;
            case 1:
                // Public Number Row
                mobileRow.setBackgroundResource(R.drawable.profile_list);
                publicRow.setBackgroundResource(R.drawable.profile_list_on);
                privateRow.setBackgroundResource(R.drawable.profile_list);
                break;
            case 2:
                // Private Number Row
                mobileRow.setBackgroundResource(R.drawable.profile_list);
                publicRow.setBackgroundResource(R.drawable.profile_list);
                privateRow.setBackgroundResource(R.drawable.profile_list_on);
                break;
        }

    }

    /**
     * Status 0 shows the server name followed by a fixed resource string, and any other status
     * shows message itself. The inflated layout must contain a TextView tagged "message", or
     * setText fails on null.
     */
    void showToast(int status, String server, String message) {

        Toast toast = new Toast(this);

        View view = View.inflate(this, R.layout.custom_c2dm_toast, null);

        TextView text = (TextView) view.findViewWithTag("message");
        if (status == 0) {
            text.setText(server + getResources().getString(R.string.tong_msg133));
        } else {
            text.setText(message);
        }
        toast.setView(view);
        toast.setGravity(Gravity.TOP, 0, 100);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Called with the gallery result (request 1). It asks for a 312 by 320 output at a 1:1 aspect
     * ratio. return-data makes the crop return the bitmap in the result extras under "data", which
     * request 3 reads.
     */
    void cropImage(Intent data) {

        mImageUri = data.getData();

        Intent inext = new Intent("com.android.camera.action.CROP");
        inext.setDataAndType(mImageUri, "image/*");
        inext.putExtra("outputX", 312);
        inext.putExtra("outputY", 320);
        inext.putExtra("aspectX", 1);
        inext.putExtra("aspectY", 1);
        inext.putExtra("scale", true);
        inext.putExtra("return-data", true);

        startActivityForResult(inext, 3);

        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lo_person_detail_edit:
                editDialog.show();
                break;

            // The mobile row and the mobile call button share one path.
            case R.id.profile_ll_phonenumber:
            case R.id.lo_mobile_call:
                // If both numbers are empty, selectedRow keeps its previous value, so
                // getSelectedNumber below reads whichever row was chosen last.
                if (privateNumber.length() > 0 || mobileNumber.length() > 0)
                    highlightRow(0);
                if (isSelf) {

                    selfActionDialog.show();

                } else {

                    // A true UCService.flagT, or an empty selected number, stops the tap without a
                    // call or any message.
                    if (!UCService.flagT && getSelectedNumber().length() > 0) {
                        // A private number shown on screen together with an installed contact
                        // leads to the call options. Otherwise an alert offers a normal call
                        // through CallConfirmListener.
                        if (privateNumberView.getText().toString().length() > 0 && installed) {

                            // With only one option, or video call type "B", no dialog is shown:
                            // the first available of 3G, voice and video is used in that order.
                            // Otherwise the user chooses in callOptionsDialog.
                            if (callOptionsDialog.optionCount == 1 || session.getVideoCallType().equals("B")) {
                                // no choice...
                                if (callOptionsDialog.has3gCall) {
                                    // Do 3g...
                                    String mobileNumber = getSelectedNumber();
                                    String privateNumber = privateNumberView.getText().toString();

                                    if (mobileNumber.length() > 0) {
                                        // ACTION_CALL dials at once. active is set first so that
                                        // onUserLeaveHint treats this leave as started by the app
                                        // and does not arm the lock screen.
                                        Intent in = new Intent(Intent.ACTION_CALL);
                                        in.setData(Uri.parse("tel:" + mobileNumber));
                                        UCService.active = true;
                                        startActivity(in);
                                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                    }
                                } else if (callOptionsDialog.hasVoiceCall) {
                                    String mobileNumber = getSelectedNumber();
                                    String privateNumber = privateNumberView.getText().toString();
                                    if (UCService.mainActivity.aidlService != null) {
                                        try {
                                            // Dashes are removed, so "12-34" becomes "1234". The
                                            // boolean is false here and true in the video branch,
                                            // the label is "mobile", and the private number goes
                                            // along as the last argument. Failures of the call are
                                            // ignored.
                                            UCService.mainActivity.aidlService.requestCall(
                                                    mobileNumber.replaceAll("-", ""), false, "mobile",
                                                    privateNumber.replaceAll("-", ""));
                                        } catch (Exception e) {
                                        }
                                    }

                                } else if (callOptionsDialog.hasVideoCall) {
                                    String mobileNumber = getSelectedNumber();
                                    String privateNumber = privateNumberView.getText().toString();
                                    if (UCService.mainActivity.aidlService != null) {
                                        try {
                                            UCService.mainActivity.aidlService.requestCall(
                                                    mobileNumber.replaceAll("-", ""), true, "mobile",
                                                    privateNumber.replaceAll("-", ""));
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            } else {
                                callOptionsDialog.show();
                            }

                        } else {
                            AlertDialog.Builder builderPort = new AlertDialog.Builder(this);
                            builderPort
                                    .setTitle(
                                            getResources().getString(R.string.non_mvoip_service_receive)
                                                    .toString())
                                    .setMessage(getResources().getString(R.string.mobile_phone_call))
                                    .setCancelable(false)
                                    .setPositiveButton(getResources().getString(R.string.Call_nor),
                                            new CallConfirmListener(this)
                                    )
                                    .setNegativeButton(
                                            getResources().getString(R.string.tong_cancel),
                                            new DialogCancelListener(this)
                                    );

                            AlertDialog alertPort = builderPort.create();
                            alertPort.show();
                        }
                    }
                }
                break;
            // Private row: with no private number, selectedRow becomes -1, so getSelectedNumber
            // returns "" and the length check below ends the tap.
            case R.id.profile_ll_office_private_number:
            case R.id.lo_private_call:
                if (privateNumber.length() > 0)
                    highlightRow(2);
                else
                    selectedRow = -1;

                // A raw comparison with the session jid, without removing the platform suffix that
                // onCreate strips for isSelf.
                if (contactJid.equals(session.getJid())) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.tong_msg120),
                            Toast.LENGTH_SHORT).show();
                } else {
                    if (!UCService.flagT && getSelectedNumber().length() > 0) {
                        if (callOptionsDialog.optionCount == 1 || session.getVideoCallType().equals("B")) {
                            // no choice...
                            if (callOptionsDialog.has3gCall) {
                                // Do 3g...
                                String mobileNumber = getSelectedNumber();
                                if (mobileNumber.length() > 0) {
                                    Intent in = new Intent(Intent.ACTION_CALL);
                                    in.setData(Uri.parse("tel:" + mobileNumber));
                                    UCService.active = true;
                                    startActivity(in);
                                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                }
                            } else if (callOptionsDialog.hasVoiceCall) {
                                String mobileNumber = getSelectedNumber();
                                if (UCService.mainActivity.aidlService != null) {
                                    try {
                                        // Local calls pass the "local" label and an empty extra
                                        // number instead of the private number.
                                        UCService.mainActivity.aidlService.requestCall(mobileNumber.replaceAll("-", ""), false,
                                                "local", "");
                                    } catch (Exception e) {
                                    }
                                }
                            } else if (callOptionsDialog.hasVideoCall) {
                                String mobileNumber = getSelectedNumber();
                                if (UCService.mainActivity.aidlService != null) {
                                    try {
                                        UCService.mainActivity.aidlService.requestCall(mobileNumber.replaceAll("-", ""), true,
                                                "local", "");
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        } else
                            callOptionsDialog.show();
                    }
                }
                break;
            case R.id.profile_ll_office_public_number:
            case R.id.lo_public_call:

                // The public row is always highlighted, with no check that its number exists, and
                // an empty view text then ends the tap below.
                highlightRow(1);
                if (contactJid.equals(session.getJid())) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.tong_msg120),
                            Toast.LENGTH_SHORT).show();
                } else {
                    if (!UCService.flagT && getSelectedNumber().length() > 0) {
                        if (callOptionsDialog.optionCount == 1 || session.getVideoCallType().equals("B")) {
                            // no choice...
                            if (callOptionsDialog.has3gCall) {
                                // Do 3g...
                                String mobileNumber = getSelectedNumber();
                                if (mobileNumber.length() > 0) {
                                    Intent in = new Intent(Intent.ACTION_CALL);
                                    in.setData(Uri.parse("tel:" + mobileNumber));
                                    UCService.active = true;
                                    startActivity(in);
                                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                }
                            } else if (callOptionsDialog.hasVoiceCall) {
                                String mobileNumber = getSelectedNumber();
                                String privateNumber = privateNumberView.getText().toString();
                                if (UCService.mainActivity.aidlService != null) {
                                    try {
                                        UCService.mainActivity.aidlService.requestCall(
                                                mobileNumber.replaceAll("-", ""), false, "mobile",
                                                privateNumber.replaceAll("-", ""));
                                    } catch (Exception e) {
                                    }
                                }
                            } else if (callOptionsDialog.hasVideoCall) {
                                String mobileNumber = getSelectedNumber();
                                String privateNumber = privateNumberView.getText().toString();
                                if (UCService.mainActivity.aidlService != null) {
                                    try {
                                        UCService.mainActivity.aidlService.requestCall(
                                                mobileNumber.replaceAll("-", ""), true, "mobile",
                                                privateNumber.replaceAll("-", ""));
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        } else
                            callOptionsDialog.show();
                    }
                }
                break;
            case R.id.profile_ll_email:

                // Several addresses separated by ";" become separate recipients, so "a@x;b@y"
                // gives two.
                String email = emailView.getText().toString();

                if (email.length() > 0) {

                    String email_ids[] = email.split(";");

                    Intent in = new Intent(Intent.ACTION_SEND);
                    in.putExtra(android.content.Intent.EXTRA_EMAIL, email_ids);
                    in.setType("message/rfc822");
                    Intent.createChooser(in, "Choose Email Client");
                    // Marks the leave as app-started for onUserLeaveHint, as with the other
                    // startActivity calls here.
                    UCService.active = true;
                    startActivity(in);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }

                break;
            case R.id.profile_detail_chatting:

                if (installed) {
                    if (isSelf) {
                        Toast.makeText(this, getResources().getString(R.string.tong_msg69), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // Passes the room id found for the contact, or whatever chatDb returns
                        // when none exists, together with the contact jid as "key".
                        String roomid = UCService.chatDb.findRoomIdByJids(contactJid);
                        Intent intent = new Intent(this, lo_chatting.class);
                        intent.putExtra("roomid", roomid);
                        intent.putExtra("key", contactJid);
                        UCService.active = true;
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }

                } else {
                    Toast.makeText(this, getResources().getString(R.string.tong_msg70), Toast.LENGTH_SHORT)
                            .show();
                }

                break;
            case R.id.profile_detail_note:

                if (installed) {
                    if (isSelf) {
                        Toast.makeText(this, getResources().getString(R.string.tong_msg69), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // Opens a memo addressed to this contact, with an empty starting message.
                        Intent intent = new Intent(this, lo_memo.class);

                        intent.putExtra("checklist", contactJid);
                        intent.putExtra("message", "");
                        UCService.active = true;
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                } else {
                    Toast.makeText(this, getResources().getString(R.string.tong_msg70), Toast.LENGTH_SHORT)
                            .show();
                }

                break;
            case R.id.profile_detail_add_mygroup:
                if (isSelf) {
                    Toast.makeText(this, getResources().getString(R.string.tong_msg69), Toast.LENGTH_SHORT)
                            .show();
                } else {
                    showGroupDialog(contactJid);
                }

                break;
            // Any other view id wired to this listener shows a generic toast.
            default:
                Toast.makeText(this, getResources().getString(R.string.tong_msg38), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Row 0 reads the mobileNumber field, while rows 1 and 2 read the current on-screen text of
     * the public and private views. -1 or any other value gives "".
     */
    String getSelectedNumber() {
        String number = "";
        switch (selectedRow) {
            case 0:
                number = mobileNumber.toString();
                break;
            case 1:
                number = publicNumberView.getText().toString();
                break;
            case 2:
                number = privateNumberView.getText().toString();
                break;
        }
        return number;
    }

    /**
     * Lists the groups from presenceStore.getGroupsContaining(jid) as checkable rows. Item taps go
     * to CheckItemClickListener, and OK hands the adapter and jid to GroupSelectionConfirmListener
     * to apply the choices. Cancel has a null listener and only closes the dialog. The popup
     * layout must hold a ListView tagged "lv_popup".
     */
    void showGroupDialog(String jid) {

        // alert 창 생성
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.list_popup, null);

        ListView listView = (ListView) dialogView.findViewWithTag("lv_popup");
        CheckListAdapter adapter = new CheckListAdapter(this, R.layout.list_check_popup_row,
                UCService.presenceStore.getGroupsContaining(jid));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new CheckItemClickListener(this));

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(getResources().getString(R.string.tong_group_msg1)).setView(dialogView)
                .setNegativeButton(getResources().getString(R.string.tong_cancel), null)
                .setPositiveButton(getResources().getString(R.string.tong_ok),
                        new GroupSelectionConfirmListener(this, adapter, jid)
                ).show();
    }

    /**
     * Opens the gallery and waits for result code 1, which onActivityResult sends to cropImage.
     */
    void pickImage() {

        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivityForResult(intent, 1);

        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * POSTs an XML request to the "UserSyncService/" path under session.getFcntlk(), carrying the
     * login token and mobileStatus, and reads the XML reply. Returns false as soon as a
     * resultcode's text is not "1", and also on any exception. Returns true when the reply ends
     * without such a failure. A "useservice" tag stores its first attribute through
     * setCellularInfoView.
     */
    boolean syncUserInfo(String mobileStatus) {

        boolean invalid = false;

        try
        {

            URL userURL = new URL(session.getFcntlk() + "UserSyncService/");

            HttpURLConnection conn = (HttpURLConnection) userURL.openConnection();
            conn.setDefaultUseCaches(false);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("content-type", "application/x-www-form-urlencoded");

            StringBuffer sb = new StringBuffer();
            sb.append("<?xml version=\"1.0\"?>\r\n");
            sb.append("<service>\r\n");
            sb.append("<servicename>UserInfo</servicename>\r\n");
            sb.append("<authority>\r\n");
            sb.append("<authcode>" + session.getLoginToken() + "</authcode>\r\n");
            sb.append("<mobilestatus>" + mobileStatus + "</mobilestatus>\r\n");
            sb.append("</authority>\r\n");
            sb.append("</service>");
            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream(), "UTF-8");

            PrintWriter writer = new PrintWriter(wr);

            writer.write(sb.toString());

            writer.flush();

            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            StringBuilder xml = new StringBuilder();

            String line;

            // readLine drops the line breaks, so the reply is joined into one line before it is
            // parsed.
            while ((line = reader.readLine()) != null) {
                xml.append(line);
            }

            System.out.println();
            String lastTag = "";

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();

            // Parsing starts at "<?xml", so text before the declaration is skipped. If the reply
            // has no "<?xml", indexOf gives -1, substring throws, and the method returns false.
            xpp.setInput(new ByteArrayInputStream(xml.toString().substring(xml.toString().indexOf("<?xml"))
                    .getBytes()), "UTF-8");

            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;

                    case XmlPullParser.END_DOCUMENT:
                        break;

                    case XmlPullParser.START_TAG:

                        lastTag = xpp.getName();

                        if (lastTag.equals("useservice")) {
                            // Reads the tag's first attribute by position, whatever its name.
                            session.setCellularInfoView(xpp.getAttributeValue(0));
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        break;

                    case XmlPullParser.TEXT:
                        if (lastTag.equals("resultcode")) {
                            if (!xpp.getText().equals("1")) {
                                return false;
                            }
                        }
                        // Clearing lastTag after each text event means only text directly after a
                        // start tag is checked. With "<resultcode>0</resultcode>" the text "0" is
                        // not "1", so the result is false.
                        lastTag = "";
                        break;

                    default:

                        break;
                }
                eventType = xpp.next();
            }
            conn.disconnect();
            // The connection is disconnected only on this successful path.
            return true;
        }

        catch (Exception e) {

        }
        // Reached only through the catch, and invalid is still false there.
        return invalid;

    } // syncUserInfo

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Bundle bundle = null;
        Bitmap bmap = null;

        // A cancelled or failed pick, capture or crop does nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:

                    cropImage(data);
                    break;
                // The camera wrote its picture to mImageUri, set in launchCamera, so that file is
                // cropped with the same settings as cropImage.
                case 2:

                    Intent inext = new Intent("com.android.camera.action.CROP");
                    inext.setDataAndType(mImageUri, "image/*");
                    inext.putExtra("outputX", 312);
                    inext.putExtra("outputY", 320);
                    inext.putExtra("aspectX", 1);
                    inext.putExtra("aspectY", 1);
                    inext.putExtra("scale", true);
                    inext.putExtra("return-data", true);

                    startActivityForResult(inext, 3);

                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                    break;
                case 3:
                    // The crop returns the bitmap under "data" because of return-data. A missing
                    // bundle skips the upload but still goes on to refresh the photo.
                    bundle = data.getExtras();

                    if (bundle != null) {
                        bmap = (Bitmap) bundle.getParcelable("data");
                        uploadPhoto(session.getImageUploadUrl(), "", bmap);
                    }

                    // Removes the camera's temporary file. For a gallery pick the path comes from
                    // the picked content URI.
                    File ff = new File(mImageUri.getPath());
                    if (ff.exists()) {
                        ff.delete();
                    }

                    try {
                        Thread.sleep(1000);
                    } catch (Exception ex) {

                    }

                    ImageView img = (ImageView) findViewById(R.id.profile_detail_image);

                    final WebView web = (WebView) findViewById(R.id.profile_detail_webview);

                    // photoUrl is the value uploadPhoto just stored on success; otherwise it is
                    // the earlier value. An empty value shows the built-in placeholder image.
                    if (photoUrl.length() > 0) {

                        img.setVisibility(View.GONE);
                        web.setVisibility(View.VISIBLE);

                        web.setBackgroundColor(0x00000000);
                        web.setFocusable(true);

                        web.loadDataWithBaseURL(null, buildImageHtml(photoUrl), "text/html", "utf-8", null);
                    } else {
                        img.setVisibility(View.VISIBLE);
                        web.setVisibility(View.GONE);

                        img.setImageResource(R.drawable.profile_img);
                    }

                    break;
            }
        }
    }

    /**
     * Saves the bitmap to <account>.jpg on external storage and sends it as a single multipart
     * part, "uploadfile", named after the account. It then reads the reply. A success reply
     * updates photoUrl, photoToken, the stored contact and the web view, and any other reply shows
     * a failure toast. The local file is deleted at the end on every path, even after an
     * exception.
     */
    void uploadPhoto(String u, String fileName, Bitmap bmp) {

        String param = session.getAccount();
        String camera_path = Environment.getExternalStorageDirectory().getAbsolutePath();
        String srcpath = camera_path + "/" + param + ".jpg";

        try {
            String growthUrl = u;
            // The header declares boundary "*****". The part starts with "--*****" and the body
            // closes with "--*****--".
            String BOUNDARY = "*****";
            String lineEnd = "\r\n";
            String twoHyphens = "--";

            URL url = new URL(growthUrl);

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);

            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + BOUNDARY);

            OutputStream out = conn.getOutputStream();

            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

            dos.writeBytes(twoHyphens + BOUNDARY + lineEnd);
            dos.writeBytes("Content-Disposition: form-data; name=\"uploadfile\";filename=\"" + param
                    + ".jpg\"" + lineEnd);
            dos.writeBytes(lineEnd);

            // The file is written only after the part headers are sent, but before the file is
            // read for the body.
            saveBitmap(bmp, srcpath);

            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), param + ".jpg");

            FileInputStream fis = new FileInputStream(file);

            // available() gives the remaining size, and reads are at most 1024 bytes. A 2500-byte
            // file is sent as 1024, 1024 and 452 bytes. The size then drops to 0, a read of length
            // 0 returns 0, and the loop stops.
            int bytesAvailable = fis.available();
            int maxBufferSize = 1024;
            int bufferSize = Math.min(bytesAvailable, maxBufferSize);

            byte[] buf = new byte[bufferSize];
            int len = 0;

            int tot = 0;

            len = fis.read(buf, 0, bufferSize);

            while (len > 0)

            {

                dos.write(buf, 0, bufferSize);
                tot += len;

                bytesAvailable = fis.available();

                bufferSize = Math.min(bytesAvailable, maxBufferSize);

                len = fis.read(buf, 0, bufferSize);

            }

            dos.writeBytes(lineEnd);
            dos.writeBytes(twoHyphens + BOUNDARY + twoHyphens + lineEnd);

            fis.close();
            dos.flush();

            // The reply is read byte by byte as chars before the output stream is closed.
            InputStream is = conn.getInputStream();
            StringBuffer b = new StringBuffer();
            int ch;
            while ((ch = is.read()) != -1) {
                b.append((char) ch);
            }

            dos.close();

            if (b.toString().equals("#UPLOAD:fail...\r\n")) {
                Toast.makeText(this, getResources().getString(R.string.tong_msg122),
                        Toast.LENGTH_SHORT).show();
            } else if (b.toString().startsWith("#UPLOAD:success")) {
                // With "#UPLOAD:success:url=a/p.jpg?token=t1", the prefix is removed and the text
                // is split at "?". Each half keeps what lies between its first and second "=",
                // giving photoUrl "a/p.jpg" and token "t1".
                String resultStr = b.toString().replace("#UPLOAD:success:", "");
                String[] splitStr = resultStr.split("\\?");

                String photourl = splitStr[0].split("=")[1];
                String photoToken = splitStr[1].split("=")[1];

                this.photoUrl = photourl;
                this.photoToken = photoToken;

                UCService.updateContact(contactJid, photoUrl, photoToken);

                final WebView web = (WebView) findViewById(R.id.profile_detail_webview);
                // The cache is cleared so the web view shows the new image even if its URL is
                // unchanged.
                web.clearCache(true);
                web.loadDataWithBaseURL(null, buildImageHtml(photoUrl), "text/html", "utf-8", null);
            } else {
                Toast.makeText(this, getResources().getString(R.string.tong_msg122),
                        Toast.LENGTH_SHORT).show();
            }

            out.close();
            conn.disconnect();

        }

        catch (Exception e) {
            System.out.println(e.getMessage());
        }

        File ff = new File(srcpath);
        if (ff.exists()) {
            ff.delete();
        }

    }

    /**
     * These start as empty strings. onClick checks the length of mobileNumber and privateNumber to
     * decide row highlighting, and getSelectedNumber returns mobileNumber for row 0.
     */
    String mobileNumber = "";
    String privateNumber = "";
    String publicNumber = "";
    String lastNumber = "";
    /**
     * presence must be a decimal integer, or parseInt throws. It picks the icon and the label: -1
     * through 4 and 6 have their own labels, and 5 or any other value gets the offline label.
     * fmcPresence "on" uses icon state 7, and anything else uses 8.
     */
    public void updatePresence(String presence, String fmcPresence) {

        presenceIcon.setImageResource(com.melrario.android.common.PresenceIcon.getIcon(Integer.parseInt(presence)));

        // Looked up again on each call, so the field always points at the current layout's view.
        presenceTextView = (TextView) findViewById(R.id.presence_text);
        switch (Integer.parseInt(presence)) {
            case -1:
                presenceTextView.setText(R.string.tong_msg_offline);
                break;
            case 0:
                presenceTextView.setText(R.string.tong_msg208);
                break;
            case 1:
                presenceTextView.setText(R.string.tong_msg209);
                break;
            case 2:
                presenceTextView.setText(R.string.tong_msg210);
                break;
            case 3:
                presenceTextView.setText(R.string.tong_msg211);
                break;
            case 4:
                presenceTextView.setText(R.string.tong_msg212);
                break;
            case 6:
                presenceTextView.setText(R.string.tong_msg81);
                break;

            default:
                presenceTextView.setText(R.string.tong_msg_offline);
                break;
        }

        int fmcState;
        if (fmcPresence.equals("on")) {
            fmcState = 7;
        } else {
            fmcState = 8;
        }

        fmcPresenceIcon.setImageResource(com.melrario.android.common.PresenceIcon.getIcon(fmcState));

        // 8 is the value of View.GONE, so code 6 hides both icons. This method never makes them
        // visible again.
        if (Integer.parseInt(presence) == 6) {
            presenceIcon.setVisibility(8);
            fmcPresenceIcon.setVisibility(8);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lo_person_detail);

        // Block screen capture when enabled
        if (session.isUseFundrm()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        // Get the data from the calling activity (contact)
        Bundle extras = getIntent().getExtras();
        contactJid = extras.getString("jid");
        installed = extras.getBoolean("install");

        mobileDisplayMode = extras.getString("mobilenumberview");

        String presence = extras.getString("presence");
        String fmcPresence = extras.getString("fmcpresence");

        // Must run before getJid and the other session reads below.
        session.initialize(this);

        // Same actions as in onResume, so the receiver gets updates from creation on.
        IntentFilter iff = new IntentFilter("com.melrario.android.clovis.action.IN_CHAT_MESSAGE");
        iff.addAction("com.melrario.android.clovis.action.IN_MEMO_MESSAGE");
        iff.addAction("com.melrario.android.clovis.action.ROSTER_ADDED");

        iff.addAction("com.melrario.android.clovis.action.PRESENCE_UPDATE");
        iff.addAction("com.melrario.android.clovis.action.IN_CID_MESSAGE");
        registerReceiver(updateReceiver, iff);

        Log.d("lo_person_detail", "oncreate()");

        UCService.requestUserProfile(contactJid);

        // Cancels any timer left by another instance before starting this one. The first refresh
        // comes after 60 * 1000 ms, which is 60000 ms, and then every 60000 ms.
        cancelRefreshTimer();
        if (refreshTimer == null) {
            refreshTimer = new Timer();
        }

        refreshTimer.schedule(new RefreshTimerTask(this), 60 * 1000, 60 * 1000);
        ownRefreshTimer = refreshTimer;

        String jid = session.getJid();
        // For the jid "a@b/" plus the platform name, the comparison uses "a@b".
        if (jid.replace("/" + UCService.platformName, "").equals(contactJid)) {
            isSelf = true;
        }
        photoDialog = new SelectGroupDialog2(this, this, R.style.Transparency_dialog);

        profileImage = (ImageView) findViewById(R.id.profile_detail_image);

        // 사진 클릭시
        profileImage.setOnClickListener(new ImageViewerClickListener2(this));

        presenceIcon = (ImageView) findViewById(R.id.presence_state);
        fmcPresenceIcon = (ImageView) findViewById(R.id.fmcpresence_state);
        profileWebView = (WebView) findViewById(R.id.profile_detail_webview);
        nameView = (TextView) findViewById(R.id.profile_detail_name);

        departmentView = (TextView) findViewById(R.id.profile_detail_department);

        phoneNumberView = (TextView) findViewById(R.id.profile_detail_phonenumber);

        privateNumberView = (TextView) findViewById(R.id.profile_detail_office_private_number);
        publicNumberView = (TextView) findViewById(R.id.profile_detail_office_public_number);

        mobileCallButton = (Button) findViewById(R.id.lo_mobile_call);
        privateCallButton = (Button) findViewById(R.id.lo_private_call);
        publicCallButton = (Button) findViewById(R.id.lo_public_call);

        mobileCallButton.setOnClickListener(this);
        privateCallButton.setOnClickListener(this);
        publicCallButton.setOnClickListener(this);

        if (isSelf) {
            // For the user's own profile this refreshes the cellular setting from the server
            // first. Both outcomes then apply the same rule: "N" replaces the phone number text
            // with the private label.
            if (syncUserInfo("")) {
                if (session.getCellularInfoView().equals("N")) {
                    phoneNumberView.setText(getResources().getString(R.string.tong_msg_private));
                }
            } else {
                if (session.getCellularInfoView().equals("N")) {
                    phoneNumberView.setText(getResources().getString(R.string.tong_msg_private));
                }
            }

        }

        emailView = (TextView) findViewById(R.id.profile_detail_email);
        worksView = (TextView) findViewById(R.id.profile_detail_works);

        Button chattingButton = (Button) findViewById(R.id.profile_detail_chatting);
        chattingButton.setOnClickListener(this);

        // Chat, memo and group actions make no sense for oneself, so their buttons are removed
        // from the layout.
        if (isSelf) {
            chattingButton.setVisibility(View.GONE);
        }

        Button noteButton = (Button) findViewById(R.id.profile_detail_note);
        noteButton.setOnClickListener(this);
        if (isSelf) {
            noteButton.setVisibility(View.GONE);
        }

        Button addGroupButton = (Button) findViewById(R.id.profile_detail_add_mygroup);
        addGroupButton.setOnClickListener(this);
        if (isSelf) {
            addGroupButton.setVisibility(View.GONE);
        }

        mobileRow = (LinearLayout) findViewById(R.id.profile_ll_phonenumber);
        mobileRow.setOnClickListener(this);

        publicRow = (LinearLayout) findViewById(R.id.profile_ll_office_public_number);
        publicRow.setOnClickListener(this);

        privateRow = (LinearLayout) findViewById(R.id.profile_ll_office_private_number);
        privateRow.setOnClickListener(this);

        LinearLayout email = (LinearLayout) findViewById(R.id.profile_ll_email);
        email.setOnClickListener(this);

        // All three popups are created once here, anchored at the bottom, and dismissed in
        // onDestroy.
        editDialog = new MediaPopupDialog3(this, this, R.style.Transparency_dialog);
        editDialog.getWindow().setGravity(Gravity.BOTTOM);

        callOptionsDialog = new CallPopupDialog(this, this, R.style.Transparency_dialog);
        callOptionsDialog.getWindow().setGravity(Gravity.BOTTOM);

        selfActionDialog = new CellularPopupDialog(this, this, R.style.Transparency_dialog);
        selfActionDialog.getWindow().setGravity(Gravity.BOTTOM);

        editButton = (Button) findViewById(R.id.lo_person_detail_edit);
        editButton.setOnClickListener(this);
        Button addAddress = (Button) findViewById(R.id.profile_detail_address);
        addAddress.setOnClickListener(new ContactInsertClickListener(this));

        // Presence is shown only when both presence extras were passed; otherwise the icons keep
        // the layout defaults.
        if (presence != null && fmcPresence != null) {
            updatePresence(presence, fmcPresence);
        }

        // INVISIBLE keeps the address button's space in the layout, while GONE on the edit button
        // removes it.
        if (isSelf) {
            editButton.setVisibility(View.VISIBLE);
            addAddress.setVisibility(View.INVISIBLE);
        } else {
            editButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {

        editDialog.dismiss();
        callOptionsDialog.dismiss();
        selfActionDialog.dismiss();
        // If a newer instance has replaced the shared timer, this instance leaves it running.
        if (refreshTimer == ownRefreshTimer) {
            cancelRefreshTimer();
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back finishes with the reverse slide animation, and the key is still passed to super,
        // whose result is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }

        return super.onKeyDown(keyCode, event);

    }
}
