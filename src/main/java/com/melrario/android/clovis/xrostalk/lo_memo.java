/*
 * Activity screen that composes a memo to a set of members with up to five attachments or, when
 * started with a non-empty message extra, shows that memo read-only with its attachments and send
 * details. onCreate reads the jid, checklist and message extras, builds the recipient strings in
 * the static memberList, memberNames and memberIds fields, and routes button taps through onClick
 * to dialogs, member search, file picking and sending. Picked media returns through
 * onActivityResult, is resolved to a path by getPathFromUri and uploaded on a background thread,
 * while the attachments list drives both refreshFileList and buildAttachmentString. sendMessage
 * passes the text, recipients and encoded attachments to UCService.sendNoteForm. A broadcast
 * receiver is registered only between onResume and onPause, and several methods post their outcome
 * to the handler.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.melrario.android.common.DocumentUtils;

public class lo_memo extends Activity implements View.OnClickListener {
	String recipientJid;
	EditText et;
	Uri photoUri;
	ProgressDialog progressDialog;
	/**
	 * Request-code constants; onActivityResult switches on the literal values 1 to 7, so only
	 * codeFileBrowser is actually passed to startActivityForResult here.
	 */
	private final int codeImage = 1;
	private final int codeVideo = 2;
	private final int codeFile = 3;
	private final int codeCamera = 4;
	private final int codeGallery = 5;
	private final int codeFileExplorer = 6;
	private final int codeFileBrowser = 7;

	/**
	 * Holds the value built by buildAttachmentString at send time.
	 */
	String encodedAttachments = "";
	String messageType = "memo";
	String messageText = "";
	/**
	 * Recipient state is static, so removeMember can change it without an instance. memberList
	 * holds "id:name" pairs joined by ";", while memberNames and memberIds hold parallel comma
	 * lists whose positions must stay aligned.
	 */
	static String memberList = "";
	static String memberNames = "";
	static String memberIds;
	static String extraList = "";

	long sendTime = 0;
	/**
	 * Sent as the reservation argument only when the not-now radio button is checked.
	 */
	long reserveTime = 0;

	ClipboardManager cm;

	MediaPopupDialog2 fileDialog;

	RadioGroup sendTypeGroup;

	RadioButton nowButton, notNowButton;

	TextView reserveDateText;
	SetDateDialog dateDialog;

	String realDate = "", reserveDate = "";

	/**
	 * Set in onCreate when a message is passed in; it hides the per-attachment delete controls in
	 * refreshFileList.
	 */
	boolean readOnly = false;

	PopupWindow notRecvPopup = null;

	ProgressBar notRecvProgress = null;

	WebView notRecvWebView = null;

	NotRecvWebViewClient webClient = new NotRecvWebViewClient();

	FilePopupDialog2 optionsDialog;

	/**
	 * List positions are the indices stored as tags on the delete controls and passed to
	 * removeAttachment.
	 */
	ArrayList<ThumbnailLoader> attachments = new ArrayList<ThumbnailLoader>();

	PreferenceStore helper = new PreferenceStore();

	/**
	 * 1 marks an image and 2 a video, set in handleFileResult; openFileExplorer sets it to 7, and
	 * other extensions leave the last value in place.
	 */
	int attachType = 1;

	/** Layout to hold file list view items */
	LinearLayout fileListLayout = null;

	Handler handler = new MemoHandler(this);

	/**
	 * 수신된 메시지를 처리하기 위한 브로드캐스트 리시버
	 */
	final BroadcastReceiver messageReceiver = new MemoBroadcastReceiver(this);

	FileInputStream inputStream = null;
	URL url = null;

	String lineEnd = "\r\n";
	String twoHyphens = "--";
	String boundary = "*****";

	/**
	 * Reads the DATA column of the first row matching the selection. It returns null when the
	 * resolver gives no cursor or no row, and the finally block closes the cursor on every path,
	 * including when getColumnIndexOrThrow throws.
	 */
	public static String getDataPath(final Context context, final Uri uri,
			final String selection, final String[] selectionArgs) {
		Cursor cursor = null;
		final String column = MediaStore.MediaColumns.DATA;
		final String[] projection = { column };
		try {
			cursor = context.getContentResolver().query(uri, projection,
					selection, selectionArgs, null);
			if (cursor == null)
				return null;
			if (!cursor.moveToFirst())
				return null;
			int column_index = cursor.getColumnIndexOrThrow(column);
			return cursor.getString(column_index);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Cuts data from the first occurrence of arg1, then strips every arg1, every Arg2 and all
	 * whitespace. For example, "[a, b]" from ArrayList.toString becomes "a,b"; whitespace inside
	 * an entry is removed as well.
	 */
	public static String extractBetween(String data, String arg1, String Arg2) {
		int index = data.indexOf(arg1);
		String ret = data.substring(index);
		ret = ret.replace(arg1, "");
		ret = ret.replace(Arg2, "");
		ret = ret.replaceAll("\\p{Space}", "");
		return ret;
	}

	/**
	 * Writes the bitmap as JPEG at quality 100, creating the file if needed. Failures are only
	 * printed, and the stream is closed in finally whether or not compression succeeded.
	 */
	void saveBitmap(Bitmap bitmap, String path) {
		File file = new File(path);
		OutputStream out = null;
		try {
			file.createNewFile();
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Removes position index from both comma lists and rebuilds memberList from them. For example,
	 * names "A,B,C", ids "u1,u2,u3" and index 1 give "A,C", "u1,u3" and memberList "u1:A;u3:C".
	 * recipientDialog must already exist, because the method ends by reloading it.
	 */
	public static void removeMember(int index) {
		// 먼저 이름 리스트에서 해당하는 이름 삭제
		String[] nameList = memberNames.split(",");
		String[] idList = memberIds.split(",");

		ArrayList<String> names = new ArrayList<String>();
		ArrayList<String> ids = new ArrayList<String>();

		String strNames = "", strIds = "";

		// Walks by nameList length and reads idList at the same index, so both lists must have the
		// same number of entries.
		for (int i = 0; i < nameList.length; i++) {
			names.add(nameList[i]);
			ids.add(idList[i]);
		}
		names.remove(index);
		ids.remove(index);

		strNames = names.toString();
		strIds = ids.toString();

		strNames = extractBetween(strNames, "[", "]");
		strIds = extractBetween(strIds, "[", "]");

		// When the last entry is removed, both lists print as "[]", so both reduce to "" and take
		// this branch.
		if (strNames.equals(strIds)) {
			// 전체 삭제됨.
			memberNames = "";
			memberIds = "";
		} else {
			memberNames = strNames;
			memberIds = strIds;
		}

		// 이름 리스트를 다시 구성한다.
		String[] listIds = memberIds.length() > 0 ? memberIds.split(",") : new String[0];
		String[] listNames = memberNames.split(",");

		int i = 0;
		String str = "";
		for (String id : listIds) {
			str += id;
			str += ":";
			str += listNames[i];
			i++;
			// Adds ";" only while another name follows, so the list has no trailing separator.
			if (listNames.length > i)
				str += ";";
		}

		memberList = str;

		// 다시 그린다.
		recipientDialog.loadUsers();
	}

	/**
	 * Runs the upload on a new thread so the UI thread is not blocked. AttachmentUploader receives
	 * this activity, the URL and the path; the key argument is not passed on.
	 */
	private void uploadFile(String urlStr, String key, String path) {

		/**
		 * 파일을 서버에 업로드 ( Thread 를 사용 ) 파일 업로드 Url, Http 필드키, 파일경로를 인자로 전달한다.
		 */
		Thread uploadThread = new Thread(new AttachmentUploader(this,
				urlStr, path));

		uploadThread.start();

	}

	/**
	 * URI 가 미디어 문서 제공자의 것인지 체크
	 */
	public static boolean isMediaDocument(Uri uri) {
		return "com.android.providers.media.documents".equals(uri
				.getAuthority());
	}

	/**
	 * URI 의 첫 경로가 external 인지 체크
	 */
	public static boolean isExternalUri(Uri uri) {
		// Reads the first path segment, so the URI must have at least one segment.
		List<String> segments = uri.getPathSegments();
		return "external".equals(segments.get(0));
	}

	/**
	 * URI 가 Google Photos 의 것인지 체크
	 */
	public static boolean isGooglePhotosUri(Uri uri) {
		return "com.google.android.apps.photos.content".equals(uri
				.getAuthority());
	}

	/**
	 * Rebuilds every row from scratch on each call. Each image carries its url as a tag, which
	 * findAttachmentByTag later matches, and a touch listener chosen by type: 0 image, 1 video, 2
	 * file.
	 */
	final void refreshFileList() {
		if (this.attachments.size() > 0) {
			this.fileListLayout.setVisibility(View.VISIBLE);
			this.fileListLayout.removeAllViews();
			LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			int itemNumber = 0;
			for (ThumbnailLoader item : attachments) {
				View convertView = vi.inflate(
						R.layout.row_memo_filelist, null);
				ImageView iv = (ImageView) convertView
						.findViewById(R.id.row_memo_filelist_image);
				iv.setTag(item.url);
				iv.setImageBitmap(item.bitmap);
				iv.setFocusable(true);
				iv.setFocusableInTouchMode(true);

				if (item.type == 0) {
					iv.setOnTouchListener(new ImageClickListener(this));
				} else if (item.type == 1) {
					iv.setOnTouchListener(new VideoClickListener(this));
				} else if (item.type == 2) {
					iv.setOnTouchListener(new FileClickListener(this));
				}

				// 삭제
				TextView tv = (TextView) convertView
						.findViewById(R.id.row_memo_filelist_delete);
				if (!readOnly) {
					tv.setVisibility(TextView.VISIBLE);
					// The tag counts only the rows that get a delete control; because all rows get
					// one when not read-only, it equals the attachment's list position.
					tv.setTag(itemNumber);
					tv.setOnClickListener(new ItemClickListener2(this));
					itemNumber++;
				} else {
					tv.setVisibility(TextView.INVISIBLE);
				}

				this.fileListLayout.addView(convertView);

			}

		} else {
			this.fileListLayout.setVisibility(View.GONE);
		}

	}
	
	/**
	 * Rotates around the bitmap centre and recycles the source when a new bitmap is produced, so
	 * callers must use only the returned bitmap. A zero angle or a null bitmap is returned
	 * unchanged.
	 */
	public Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
		if (degrees != 0 && bitmap != null) {
			Matrix m = new Matrix();
			m.setRotate(degrees, (float) bitmap.getWidth() / 2,
					(float) bitmap.getHeight() / 2);

			try {
				Bitmap converted = Bitmap.createBitmap(bitmap, 0, 0,
						bitmap.getWidth(), bitmap.getHeight(), m, true);
				if (bitmap != converted) {
					bitmap.recycle();
					bitmap = converted;
				}
			} catch (OutOfMemoryError ex) {
				// 메모리가 부족하여 회전을 시키지 못할 경우 null 을 반환합니다.
				bitmap = null;
			}
		}
		return bitmap;
	}
	
	/***
	 * Resolves a file path for the given Uri.
	 */
	
	public final String getPathFromUri(Uri uri) {
		// Tries the branches in order and returns null when none applies, for example for a
		// content URI from another provider.
		String filePath = null;
		final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

		// Google Photos 인 경우 lastPathSegment 를 그대로 이용하도록 한다.
		if (isGooglePhotosUri(uri)) {
			filePath = uri.getLastPathSegment();
		} else if (isKitKat && DocumentUtils.isDocumentUri(uri)
				&& isMediaDocument(uri) && DocumentUtils.isDocumentUri(uri)) {

			// MediaStore (and general)
			String[] split = DocumentUtils.getDocumentId(uri).split(":");
			String type = split[0];
			Uri contentUri = null;
			if ("image".equals(type)) {
				contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			} else if ("video".equals(type)) {
				contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
			} else if ("audio".equals(type)) {
				contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
			}
			final String selection = "_id=?";
			final String[] selectionArgs = new String[] { split[1] };
			filePath = getDataPath(getApplicationContext(),
					contentUri, selection, selectionArgs);

		} else if (isExternalUri(uri)) {
			String column = MediaStore.MediaColumns.DATA;
			// managedQuery ties the cursor to this activity's lifecycle. The result assumes the
			// cursor has a first row.
			Cursor cursor = managedQuery(uri, new String[] { column }, null,
					null, null);
			int column_index = cursor.getColumnIndexOrThrow(column);
			cursor.moveToFirst();
			filePath = cursor.getString(column_index);

		} else if ("file".equalsIgnoreCase(uri.getScheme())) {

			filePath = uri.getPath();

		}
		return filePath;
	}

	/**
	 * Matches the tag set on the thumbnail in refreshFileList against each attachment url and
	 * returns that item's path. It returns "" when nothing matches.
	 */
	String findAttachmentByTag(String tag) {
		for (ThumbnailLoader item : attachments) {
			if (item.url.equals(tag)) {
				return item.path;
			}
		}

		return "";
	}

	void updateToList() {
		((TextView) findViewById(R.id.lo_memo_tv_tolist)).setText("");

		// Colors only the first two characters ("To") gray, so "To. A,B" shows the names in the
		// default color.
		SpannableStringBuilder str = new SpannableStringBuilder("To. "
				+ memberNames);
		str.setSpan(new ForegroundColorSpan(Color.parseColor("#636363")), 0, 2,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		((TextView) findViewById(R.id.lo_memo_tv_tolist)).append(str);
		((TextView) findViewById(R.id.lo_memo_tv_tolist)).setTextSize(UCService.prefs.getMsgFontSize());
		((TextView) findViewById(R.id.lo_memo_tv_tolist)).setOnClickListener(this);
	}
	
	/**
	 * Removes the item and posts message 10 to the handler instead of redrawing the list directly.
	 */
	void removeAttachment(int position)
	{
		attachments.remove(position);
		handler.sendMessage(Message.obtain(handler, 10));
	}
	
	/**
	 * For type 0, limitTime is prefixed to a string resource; any other type shows the response
	 * text as given. The toast appears at the top, 100 pixels down.
	 */
	void showResultToast(int type, String limitTime, String response)
	{
		Toast toast = new Toast(this);

		// Inflate and set the layout for the toast
		View layout = View.inflate(this, R.layout.custom_c2dm_toast, null);
		TextView text = (TextView) layout.findViewWithTag("message");
		
		// Set the toast and duration
		if(type == 0)
		{
			text.setText(limitTime + getResources().getString(R.string.tong_msg133));
		}else{
			text.setText(response);
		}
		toast.setView(layout);
		toast.setGravity(Gravity.TOP, 0, 100);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
	
	/**
	 * Expects a "members" extra of ";"-joined "id:name" pairs, for example "u7:C;u8:D". Each pair
	 * appends its name to memberNames and its id to memberIds, adding a comma only when the list
	 * is not empty, and the raw string is appended to memberList after a ";".
	 */
	void handleMemberResult(Intent data)
	{
		// 선택된 대상자를 반영한다.
		String str = data.getExtras().getString("members");

		Intent resultIntent = new Intent();
		resultIntent.putExtra("type", 0);
		resultIntent.putExtra("members", str);

		if (str.length() > 0) {
			lo_memo.memberList = lo_memo.memberList.concat(";");
			lo_memo.memberList = lo_memo.memberList.concat(str);

			// 선택된 부서원들을 업데이트
			String[] partList = str.split(";");
			for (String item : partList) {
				String[] idName = item.split(":");
				if (lo_memo.memberNames.length() > 0)
					lo_memo.memberNames = lo_memo.memberNames.concat(",");
				lo_memo.memberNames = lo_memo.memberNames
						.concat(idName[1]);

				if (lo_memo.memberIds.length() > 0)
					lo_memo.memberIds = lo_memo.memberIds.concat(",");
				lo_memo.memberIds = lo_memo.memberIds
						.concat(idName[0]);
			}

			// To 리스트 업데이트
			((TextView) findViewById(R.id.lo_memo_tv_tolist))
					.setText("");

			SpannableStringBuilder strTo = new SpannableStringBuilder(
					"To. " + lo_memo.memberNames);
			strTo.setSpan(new ForegroundColorSpan(Color
					.parseColor("#636363")), 0, 2,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			((TextView) findViewById(R.id.lo_memo_tv_tolist))
					.append(strTo);
		}
	}
	
	/**
	 * On success, the message goes out as what 0 with the text as obj; on failure it goes out as
	 * what 1 with errorCode in arg1.
	 */
	void sendResultMessage(boolean success, int errorCode, String message)
	{
		if(success)
		{
			handler.sendMessage(Message.obtain(handler, 0, message));
		}else{
			handler.sendMessage(Message.obtain(handler, 1, errorCode, 0, message));
		}
	}
	
	/**
	 * Starts in send-now mode with the reservation date hidden; the two checked-change listeners
	 * handle switching between the modes.
	 */
	void initViews()
	{
		// 예약시간 관련 설정
		sendTypeGroup = (RadioGroup) findViewById(R.id.lo_memo_rg_sendtype);
		nowButton = (RadioButton) findViewById(R.id.lo_memo_rb_now);
		notNowButton = (RadioButton) findViewById(R.id.lo_memo_rb_not_now);
		nowButton.setChecked(true);
		notNowButton.setChecked(false);
		reserveDateText = (TextView) findViewById(R.id.lo_memo_res_date);
		reserveDateText.setVisibility(View.INVISIBLE);
		reserveDateText.setOnClickListener(this);
		nowButton.setOnCheckedChangeListener(new MemoCheckListener(this));
		notNowButton.setOnCheckedChangeListener(new MemoToggleListener(this));
	}
	
	void handleEmptyResult(Intent data)
	{
		
	}
	
	/**
	 * Format is prefix plus url, with entries joined by ";;". Example:
	 * "image&amp;&amp;u1;;file&amp;&amp;u2" gives type 0 for u1 and type 2 for u2. Entries with
	 * any other prefix are skipped. The prefixes must match buildAttachmentString exactly.
	 */
	void parseAttachments(String attachmentString)
	{
		/**
         * 첨부파일 문자열 파싱 이미지 : image && 비디오 : video && 파일 : file 로 시작하고 각 첨부 파일들을
         * ";;" 로 구분함.
         */
        String[] fileArr = attachmentString.split(";;");
        for (String str : fileArr) {

            if (str.startsWith("image&amp;&amp;")) {
                attachments.add(new ThumbnailLoader(0, "",
                        str.replace("image&amp;&amp;", "")));
            } else if (str.startsWith("video&amp;&amp;")) {
                attachments.add(new ThumbnailLoader(1, "",
                        str.replace("video&amp;&amp;", "")));
            } else if (str.startsWith("file&amp;&amp;")) {
                attachments.add(new ThumbnailLoader(2, "",
                        str.replace("file&amp;&amp;", "")));
            }

        }
	}

	
	/**
	 * Shows the read-only clipboard menu; its listener decides the action for each item.
	 */
	void showClipboardMenu() {
		new AlertDialog.Builder(this).setItems(
				R.array.read_only_clipboard_items,
				new MemoDialogClickListener(this)).show();
	}
	
	/**
	 * Empty text is ignored, so the clipboard keeps its previous content.
	 */
	void copyToClipboard(String text)
	{
		if (text.length() > 0) {
			cm.setText(text);
		}
	}
	
	/**
	 * Returns -1 when the file cannot be read and 0 when the orientation tag is missing or not a
	 * rotation. Otherwise it returns the clockwise angle, 90, 180 or 270, which suits
	 * rotateBitmap.
	 */
	public int getExifRotation(String filePath){
		int rotateBy = 0;
		ExifInterface exif = null;
		try {
			exif = new ExifInterface( filePath );
			if (exif == null) {
				return rotateBy;
			}
		} catch( IOException e ) {
			return -1;
		}
		int exifOrientation = exif.getAttributeInt( ExifInterface.TAG_ORIENTATION, -1 );
		if (exifOrientation != -1) {
			switch( exifOrientation ){
			case ExifInterface.ORIENTATION_ROTATE_90: rotateBy = 90; break;
			case ExifInterface.ORIENTATION_ROTATE_180: rotateBy = 180; break;
			case ExifInterface.ORIENTATION_ROTATE_270: rotateBy = 270; break;
			}
		}
		return rotateBy;
	}

	void copyEditText() {
		CharSequence strVal = et.getText().toString();
		copyToClipboard(strVal.toString());
	}
	
	/**
	 * Classifies the path by substring, not by its ending. For example, "a.png" sets 1 and "b.mp4"
	 * sets 2, and "x.jpg.mp4" ends as 2 because the video check runs last. The path is saved in
	 * helper first, and the upload reads it back from there.
	 */
	void handleFileResult(Intent data) {
		String realPath = data.getStringExtra("filepath");
		helper.setSendImagePath(realPath);
		if(realPath.contains(".jpg") || realPath.contains(".jpeg") ||
				realPath.contains(".png") || realPath.contains(".bmp") || realPath.contains(".gif")) {
			attachType = 1;
		}
		
		if(realPath.contains(".mp4") || realPath.contains(".3gp")) {
			attachType = 2;
		}
		uploadFile(helper.getFileUploadUrl(), "", helper.getSendImagePath());
	}

	/**
	 * 그룹멤버 리스트를 이름별로 초기화 한다.
	 */
	void initMemberLists() {
		// 이름 설정/
		lo_memo.memberList = "";
		lo_memo.memberNames = "";
		String[] idArr = memberIds.split(",");
		for (int i = 0; i < idArr.length; i++) { // 선택자 맨 처음에 콤바 안나오도록
			if (i != 0) {
				lo_memo.memberList = lo_memo.memberList.concat(";");
				lo_memo.memberNames = lo_memo.memberNames.concat(",");
			}
			lo_memo.memberList = lo_memo.memberList.concat(idArr[i]);
			lo_memo.memberList = lo_memo.memberList.concat(":");
			lo_memo.memberList = lo_memo.memberList.concat(UCService
					.getContactName(idArr[i]));
			lo_memo.memberNames = lo_memo.memberNames.concat(UCService
					.getContactName(idArr[i]));
		}
	}
	
	/**
	 * Resolves the returned URI to a path, which may be null for unsupported URIs, stores it in
	 * helper and uploads from that stored path.
	 */
	void handleContentResult(Intent data)
	{
		Uri mAttachmentUri = data.getData();
		final String absolutePath = getPathFromUri(mAttachmentUri);
		helper.setSendImagePath(absolutePath);
		uploadFile(helper.getFileUploadUrl(), "", helper.getSendImagePath());
	}
	
	void showMemberDialog()
	{
		// 대상자 선택 메뉴
		recipientDialog.loadUsers();
		recipientDialog.show();
	}
	
	/**
	 * Uses the path already stored in helper, ignoring the returned intent.
	 */
	void handleVideoResult(Intent data) {
		uploadFile(helper.getFileUploadUrl(), "", helper.getSendImagePath());
	}
	
	/**
	 * Passes the current memberList to the search screen. Request code 6 brings the selection back
	 * to handleMemberResult.
	 */
	void openMemberSearch()
	{
		Intent i=new Intent(this, lo_search_member.class);
		i.putExtra("members", memberList);
		startActivityForResult(i, 6);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
	
	void handleDocumentResult(Intent data) {
		Uri uri = data.getData();
		helper.setSendImagePath(getPathFromUri(uri));
		uploadFile(helper.getFileUploadUrl(), "", helper.getSendImagePath());
	}
	
	void showDateDialog()
	{
		// 예약날짜 및 시간 설정
		dateDialog.show();
	}
	
	static UserSelectDialog recipientDialog;
	
	/**
	 * notRecvPopup and notRecvWebView exist only in read-only mode, where this button is made
	 * visible. The page URL is UCService.videoUrl with its room and token placeholders filled by
	 * realDate and the login token; load errors are only printed.
	 */
	void showNotRecvPopup()
	{
		if (!notRecvPopup.isShowing()) {

			Button b = (Button) findViewById(R.id.lo_memo_bt_notrecvlist);
			notRecvPopup.showAsDropDown(b, -200, 0);

			try {
				notRecvWebView.loadUrl(UCService.videoUrl
						.replace("[%roomidx%]", realDate).replace(
								"[%logintoken%]", UCService.loginToken));
			} catch (Exception e) {
				System.out.println(e.getMessage());
			}

		}
	}
	
	void showAttachDialog()
	{
		// 첨부파일 관련 다이얼로그
		if (attachments.size() >= 5) {
			Toast.makeText(this, "첨부파일은 5개까지만 추가할 수 있습니다.",
					Toast.LENGTH_SHORT).show();
		} else {
			fileDialog.show();
		}
	}
	
	/**
	 * Empty text is rejected with a toast. Otherwise, sendTime is the current millisecond clock
	 * and the progress dialog is shown; it cannot be cancelled, so something else must dismiss it.
	 */
	void sendMessage()
	{
		messageText = et.getText().toString();

		if (messageText.length() <= 0) {
			Toast.makeText(
					this,
					getResources().getString(
							R.string.tong_msg271),
					Toast.LENGTH_SHORT).show();
		} else {
			sendTime = System.currentTimeMillis();
			encodedAttachments = buildAttachmentString();

			// The only difference between the two calls is the tenth argument: the reservation
			// time in not-now mode and "" otherwise.
			if (notNowButton.isChecked()) {

				UCService.sendNoteForm("memo",
						lo_memo.memberList, "N", "N",
						messageText,
						Long.toString(sendTime),
						encodedAttachments, "", "",
						Long.toString(reserveTime), "");
			} else {
				UCService.sendNoteForm("memo",
						lo_memo.memberList, "N", "N",
						messageText,
						Long.toString(sendTime),
						encodedAttachments, "", "", "", "");
			}
			// 메모를 전송하고 recv 를 기다린다.

			sendProgress.show();
		}
	}
	
	/**
	 * Reverse of parseAttachments. Two attachments of types 0 and 1 give
	 * "image&amp;&amp;u1;;video&amp;&amp;u2". The separator goes only between entries.
	 */
	String buildAttachmentString()
	{
		String encodedAttachments = "";
		/**** 첨부파일 인코딩 ****/
		if (attachments.size() <= 0) {
			encodedAttachments = "";
		} else {
			int i = 0;
			for (ThumbnailLoader att : attachments) {

				if (i != 0)
					encodedAttachments += ";;";

				// Types outside 0 to 2 get no prefix, so their url is written bare.
				switch (att.type) {
				case 0:
					encodedAttachments += "image&amp;&amp;";
					break;
				case 1:
					encodedAttachments += "video&amp;&amp;";
					break;
				case 2:
					encodedAttachments += "file&amp;&amp;";
					break;
				}

				encodedAttachments += att.url;
				i++;
			}
		}
		
		return encodedAttachments;
	}
	
	/**
	 * Request code 7 sends the chosen path to handleFileResult. Setting UCService.active here
	 * affects how onUserLeaveHint and onRestart treat the trip away from this screen.
	 */
	void openFileExplorer()
	{
		attachType = codeFileBrowser;

		final Intent intent = new Intent(this, lo_file_explorer.class);
		UCService.active = true;
		startActivityForResult(intent, codeFileBrowser);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.lo_memo_tv_tolist:
			showMemberDialog();
			break;

		case R.id.lo_memo_bt_addfile:
			// 첨부파일 관련 다이얼로그
			showAttachDialog();

			break;

		case R.id.lo_memo_bt_addmember:
			openMemberSearch();
			break;

		case R.id.lo_memo_res_date:
			// 예약날짜 및 시간 설정
			showDateDialog();
			break;

		case R.id.lo_memo_bt_send:
			sendMessage();
			break;
			
		case R.id.lo_memo_bt_notrecvlist:
			showNotRecvPopup();
			break;
			
		}

	}

	ProgressDialog sendProgress;

	/**
	 * Order matters here: setContentView must come before every findViewById, and initMemberLists
	 * needs memberIds from the extras. The "message" extra must be non-null, because its length
	 * selects read-only mode when it is not empty and compose mode when it is.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.lo_memo);
		if(helper.isUseFundrm())
		{
			// FLAG_SECURE stops the window content from appearing in screenshots or on non-secure
			// displays.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}
		// Lets other code reach this screen; onDestroy clears it again.
		UCService.memoScreen = lo_memo.this;

		helper.initialize(this);
		
		
		initViews();
		dateDialog = new SetDateDialog(this, this,
				R.style.Transparency_dialog);
		optionsDialog = new FilePopupDialog2(this, this,
				R.style.Transparency_dialog);
		optionsDialog.getWindow().setGravity(Gravity.BOTTOM);

		Bundle extras = getIntent().getExtras();

		recipientJid = extras.getString("jid");
		memberIds = extras.getString("checklist");
		messageText = extras.getString("message");

		
		cm = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);

		sendProgress = new ProgressDialog(this);
		sendProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		sendProgress.setMessage(getResources().getString(R.string.tong_msg67));
		sendProgress.setCancelable(false);

		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCancelable(false);
		
		et = ((EditText) findViewById(R.id.lo_memo_et_message));
		et.setTextSize(UCService.prefs.getMsgFontSize());

		initMemberLists();
		updateToList();

		// 사용자 선택대화상자 생성
		recipientDialog = new UserSelectDialog(this, this,
				R.style.Transparency_dialog);

		((Button) findViewById(R.id.lo_memo_bt_send)).setOnClickListener(this);
		((Button) findViewById(R.id.lo_memo_bt_addfile))
				.setOnClickListener(this);

		// 미디어선택 다이얼로그 생성
		fileDialog = new MediaPopupDialog2(this, this,
				R.style.Transparency_dialog);
		fileDialog.getWindow().setGravity(Gravity.BOTTOM);

		fileListLayout = (LinearLayout) findViewById(R.id.lo_memo_ll_filelist);
		// Starts from an empty list, so attachments from a previous instance are never shown.
		attachments.clear();

		// 동적으로 수신에 따른 결과를 받음

		Button bt_not_recv_list = (Button) findViewById(R.id.lo_memo_bt_notrecvlist);
		Button bt_add_member = (Button) findViewById(R.id.lo_memo_bt_addmember);

		if (messageText.length() > 0) {
			readOnly = true;

			LinearLayout ll = (LinearLayout) findViewById(R.id.lo_memo_ll_sendtype);
			ll.setVisibility(LinearLayout.GONE);

			et.setFocusable(false);
			et.setText(messageText);
			et.setOnLongClickListener(new MemoLongClickListener(this));
			bt_add_member.setVisibility(Button.GONE);
			Button bt_send = ((Button) findViewById(R.id.lo_memo_bt_send));
			bt_send.setText(getResources().getString(R.string.tong_msg79));
			((Button) findViewById(R.id.lo_memo_bt_addfile)).setVisibility(Button.GONE);

			bt_not_recv_list.setVisibility(Button.VISIBLE);

			bt_not_recv_list.setOnClickListener(this);

			NotRecvWebViewClient webClient2 = new NotRecvWebViewClient();

			LayoutInflater inflater2 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View v = inflater2.inflate(
					R.layout.popupview_chatting_notrecv, null);
			notRecvWebView = (WebView) v.findViewWithTag("webbrowser");
			notRecvProgress = (ProgressBar) v.findViewWithTag("progress");

			notRecvWebView.getSettings().setJavaScriptEnabled(true);
			notRecvWebView.setWebViewClient(webClient2);

			notRecvPopup = new PopupWindow(v, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			notRecvPopup.setOutsideTouchable(true);

			// The popup needs a background drawable for outside touches to dismiss it.
			notRecvPopup.setBackgroundDrawable(new BitmapDrawable());
			notRecvPopup
					.setOnDismissListener(new PopupDismissListener(this));

			String image = extras.getString("image");
			String video = extras.getString("video");
			realDate = extras.getString("realdate");
			reserveDate = extras.getString("ReserveDate");

			// A non-empty reservation hides the send button. realDate is read as seconds and
			// reserveDate as milliseconds.
			if (reserveDate.length() > 0) {
				

				LinearLayout sendInfoLayout = (LinearLayout) findViewById(R.id.lo_memo_ll_sendinfo);
				sendInfoLayout.setVisibility(LinearLayout.VISIBLE);

				double rD = Double.parseDouble(realDate);
				double rRD = Double.parseDouble(reserveDate);

				// The cast applies before the multiply, so fractional seconds are dropped: "12.7"
				// gives 12 and then 12000 ms.
				long timestamp = (long) rD * 1000;
				long timestampRes = (long) rRD;

				Date noteDate = new Date(timestamp);
				Date noteReserveDate = new Date(timestampRes);

				((TextView) findViewById(R.id.lo_memo_tv_write_time))
						.setText(getResources().getString(
								R.string.tong_msg279)
								+ " : " + noteDate.toLocaleString());
				((TextView) findViewById(R.id.lo_memo_tv_res_time))
						.setText(getResources().getString(
								R.string.tong_msg280)
								+ " : "
								+ noteReserveDate.toLocaleString());

				bt_send.setVisibility(Button.GONE);
			} else {
				LinearLayout sendInfoLayout = (LinearLayout) findViewById(R.id.lo_memo_ll_sendinfo);
				sendInfoLayout.setVisibility(LinearLayout.GONE);
			}

			//첨부파일 로드
			if(image.length() > 0 || video.length() > 0)
			{
				parseAttachments(image);
				refreshFileList();
			}


		} else {
			
			//선택대상자 설정
			LinearLayout ll = (LinearLayout) findViewById(R.id.lo_memo_ll_sendtype);
			ll.setVisibility(LinearLayout.VISIBLE);

			LinearLayout sendInfoLayout = (LinearLayout) findViewById(R.id.lo_memo_ll_sendinfo);
			sendInfoLayout.setVisibility(LinearLayout.GONE);

			bt_not_recv_list.setVisibility(Button.GONE);

			bt_add_member.setVisibility(Button.VISIBLE);

			bt_add_member.setOnClickListener(this);

		}
		
		UCService.cancelTimers();

	}//onCreate 끝남

	@Override
	protected void onDestroy() {
		
		UCService.memoScreen = null;
	
		fileDialog.dismiss();
		optionsDialog.dismiss();
		recipientDialog.dismiss();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results other than RESULT_OK return before the handlers run, since they read the data
		// intent.
		if (resultCode != Activity.RESULT_OK)
			return;

		// Codes 1 and 2 resolve a returned URI and upload it, 3 uploads the stored path, 4
		// resolves a document URI, 5 is ignored, 6 adds members and 7 uploads a file-explorer
		// path.
		switch (requestCode) {
		case 1:
			handleGalleryResult(data);
			break;

		case 2:
			handleContentResult(data);
			break;

		case 3:
			handleVideoResult(data);
			break;

		case 4:
			handleDocumentResult(data);
			break;

		case 5:
            handleEmptyResult(data);
			break;
			
		case 6:
            handleMemberResult(data);
			break;

		case 7:
			handleFileResult(data);
			break;
		}
	}

	@Override
	protected void onPause() {
		UCService.setIdle(false);
		unregisterReceiver(messageReceiver);
		super.onPause();
	}

	@Override
	protected void onResume() {
		UCService.setIdle(true);

		NotificationManager nm = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears the notification with this id and stops the service timers while the screen is in
		// front.
		nm.cancel(7992);

		UCService.cancelTimers();

		if (UCService.dialogScreen != null) {
			C2dm_Dialog.cancelTimers();
		}

		// 아래는 포그라운드에서 동작시 원하는 결과를 받음.
		IntentFilter msgFilter = new IntentFilter(
				"com.melrario.android.clovis.action.IN_CHAT_MESSAGE");
		msgFilter.addAction("com.melrario.android.clovis.action.IN_MEMO_MESSAGE");
		msgFilter.addAction("com.melrario.android.clovis.action.IN_CID_MESSAGE");
		registerReceiver(messageReceiver, msgFilter);

		super.onResume();

	}

	@Override
	protected void onRestart() {
		// The lock screen opens only when notifications are enabled and the lock type is 0.
		if (UCService.notifyEnabled) {
			UCService.active = true;

			if (UCService.lockType == 0) {
				if (helper.isUsedLock()) {
					Intent intent = new Intent(this, lo_lock.class);
					startActivity(intent);
				}
			}

		} else {
			UCService.active = false;
		}

		super.onRestart();
	}

	@Override
	protected void onUserLeaveHint() {
		if (UCService.active == false) {
			UCService.notifyEnabled = true;
		} else {
			UCService.notifyEnabled = false;
			UCService.active = false;
		}

		super.onUserLeaveHint();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes with the reverse slide, matching the slide-in used when opening member search.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Same flow as handleContentResult: resolve the URI, store the path in helper, then upload
	 * from the stored path.
	 */
	void handleGalleryResult(Intent data) {
		Uri mAttachmentUri = data.getData();
		String absolutePath = getPathFromUri(mAttachmentUri);
		helper.setSendImagePath(absolutePath);
		uploadFile(helper.getFileUploadUrl(), "", helper.getSendImagePath());

	}

}
