/*
 * Runs one chat room screen. Messages are read from UCService.chatDb into a ListView through
 * ChatMessageAdapter, and the title is built from the room's member names. Broadcasts and handler
 * messages trigger refreshes. Attachments come from pickers, the camera or the file explorer, each
 * started with a request code. onActivityResult routes each code to a handler that resolves a file
 * path, stores it in prefs and uploads it on a background thread. Lifecycle callbacks set and
 * clear UCService.chatScreen, reset the room's unread count, and toggle UCService.active and
 * notifyEnabled, which decide whether the lock screen appears on return.
 */
package com.melrario.android.clovis.xrostalk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melrario.android.common.DocumentUtils;
import com.melrario.android.clovis.xrostalk.db.ChatMessageCleaner;
import com.melrario.android.clovis.xrostalk.db.ChatRoomCleaner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * 채팅 화면
 * 
 */
@SuppressLint("HandlerLeak") public class lo_chatting extends Activity {
	EditText messageInput;
	Cursor messageCursor;
	ChatMessageAdapter messageAdapter;
	FilePopupDialog messageDialog;
	MediaPopupDialog attachDialog;
	VoiceRecordDialog blockingDialog;
	ProgressDialog loadingDialog;
	/**
	 * Registered in onResume and unregistered in onPause, so it only receives broadcasts while the
	 * screen is in the foreground.
	 */
	final BroadcastReceiver messageReceiver;
	PreferenceStore prefs;
	/**
	 * Set by onRestart so that the onStart call right after it skips its own lock check; the lock
	 * screen is then launched at most once per return.
	 */
	boolean restarted;
	MediaPlayer mediaPlayer;

	@SuppressLint("HandlerLeak")
	Handler handler;
	ToggleHolder mediaHelper;
	TextView titleView;

	@SuppressLint("HandlerLeak")
	ImageView imageView;
	String roomId;
	/**
	 * Holds entries of the form "id:name" joined by ";". It is rebuilt from memberKeys and
	 * extended by onInviteResult.
	 */
	String memberIds;
	String draftText;
	String userId;
	/**
	 * Comma-separated keys; an entry may already carry ":name", in which case rebuildMemberList
	 * keeps it as is.
	 */
	String memberKeys;
	Handler refreshHandler;
	/**
	 * Written by captureImage and read by onCameraResult, because the camera result is located
	 * through this URI rather than the returned intent.
	 */
	Uri captureUri;
	/**
	 * Set before each launch: 1 image picker, 2 video picker, 3 camera, 4 recorder, 8 file
	 * explorer. onFileResult may overwrite it by file extension.
	 */
	int mediaType;
	long lastUpdateTime;

	/**
	 * Request codes matched by the switch in onActivityResult; code 7 has no branch there, so any
	 * result for it is ignored.
	 */
	private final int requestImage;
	private final int requestVideo;
	private final int requestCapture;
	private final int requestRecord;
	private final int requestExtra;
	private final int requestInvite;
	private final int requestUnused;
	private final int requestFileExplorer;
	private final int requestMembers;
	ArrayList items;
	ListView messageList;
	ProgressBar progressBar;
	FileInputStream inputStream;
	URL url;
	String lineEnd;
	String twoHyphens;
	String boundary;

	public lo_chatting() {
		this.restarted = false;
		this.requestImage = 1;
		this.requestVideo = 2;
		this.requestCapture = 3;
		this.requestRecord = 4;
		this.requestExtra = 5;
		this.requestInvite = 6;
		this.requestUnused = 7;
		this.requestFileExplorer = 8;
		this.requestMembers = 9;
		this.roomId = "";
		this.memberIds = "";
		this.items = new ArrayList();
		this.draftText = "";
		this.mediaType = 1;
		this.lastUpdateTime = 0L;
		this.messageCursor = null;
		this.messageAdapter = null;
		this.prefs = new PreferenceStore();
		this.messageReceiver = new ChatMessageReceiver(this);
		this.mediaPlayer = new MediaPlayer();
		this.handler = new VoiceProgressHandler(this);
		this.mediaHelper = null;
		this.titleView = null;
		this.imageView = null;
		this.refreshHandler = new PlaybackPollHandler(this);
		this.inputStream = null;
		this.url = null;
		this.lineEnd = "\r\n";
		this.twoHyphens = "--";
		this.boundary = "*****";
	}

	/**
	 * Converts milliseconds to "mm:ss". For 125000: i=125 seconds, j=125, k=5, giving "02:05". The
	 * % 3600 keeps only the part within the hour, so 3725000 also gives "02:05".
	 */
	String formatDuration(int paramInt) {
		int i = paramInt / 1000;
		int j = i % 3600;
		int k = j % 60;
		return String.format("%2s:%2s", new Object[] { this.padZero(j / 60), this.padZero(k) });
	}

	/**
	 * Looks up the single "_data" column for the given selection. It returns null when the query
	 * yields no cursor or no rows, and the finally block closes the cursor on every path.
	 */
	public static String getDataColumn(Context paramContext, Uri paramUri, String paramString,
			String[] paramArrayOfString) {
		Cursor localCursor = null;
		String[] arrayOfString = new String[1];
		arrayOfString[0] = "_data";
		try {
			localCursor = paramContext.getContentResolver().query(paramUri, arrayOfString, paramString, paramArrayOfString, null);
			if (localCursor == null)
				return null;
			if (!localCursor.moveToFirst())
				return null;
			return localCursor.getString(localCursor.getColumnIndexOrThrow("_data"));
		} finally {
			if (localCursor != null)
				localCursor.close();
		}
	}

	/**
	 * Creates the file and writes the bitmap as JPEG at quality 100. Any exception is printed and
	 * swallowed, so the caller gets no failure signal; the stream is closed in finally either way.
	 */
	void saveBitmap(Bitmap paramBitmap, String paramString) {
		OutputStream localOutputStream = null;
		File localFile = new File(paramString);
		try {
			localFile.createNewFile();
			localOutputStream = new FileOutputStream(localFile);
			paramBitmap.compress(Bitmap.CompressFormat.JPEG, 100, localOutputStream);
		} catch (Exception localException) {
			localException.printStackTrace();
		} finally {
			if (localOutputStream != null) {
				try {
					localOutputStream.close();
				} catch (IOException localIOException1) {
					localIOException1.printStackTrace();
				}
			}
		}
	}

	/**
	 * Left-pads with one zero below 10: 5 gives "05", 12 gives "12".
	 */
	private String padZero(int paramInt) {
		if (paramInt < 10)
			return "0" + paramInt;
		return String.valueOf(paramInt);
	}

	/**
	 * Starts a fresh thread for each call, running ImageUploadTask with url and data (the file
	 * path). It returns at once without waiting for the upload.
	 */
	final void sendInThread(String url, String method, String data) {
		Thread thread = new Thread(new ImageUploadTask(this, url, data));
		thread.start();
	}

	public static boolean isMediaDocument(Uri uri) {
		return "com.android.providers.media.documents".equals(uri.getAuthority());
	}

	public static boolean isExternalStorageDocument(Uri paramUri) {
		return "external".equals(paramUri.getPathSegments().get(0));
	}

	public static boolean isGooglePhotosUri(Uri uri) {
		return "com.google.android.apps.photos.content".equals(uri.getAuthority());
	}

	/**
	 * UCService.active is set before leaving the screen; onUserLeaveHint reads it to decide
	 * notifyEnabled. If no picker app exists, the exception is printed and nothing else happens.
	 */
	final void openImagePicker() {
		Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
		galleryIntent.setType("image/*");
		galleryIntent.addFlags(67108864);
		try {
			mediaType = 1;
			UCService.active = true;
			startActivityForResult(galleryIntent, requestImage);
			return;
		} catch (ActivityNotFoundException localActivityNotFoundException) {
			localActivityNotFoundException.printStackTrace();
		}
	}

	final void openVideoPicker() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("video/*");
		intent.addFlags(67108864);
		try {
			mediaType = 2;
			UCService.active = true;
			startActivityForResult(intent, this.requestVideo);
			return;
		} catch (ActivityNotFoundException localActivityNotFoundException) {
			localActivityNotFoundException.printStackTrace();
		}
	}

	/**
	 * The size limit passed to the recorder is 20971520 (20 × 1024 × 1024).
	 */
	final void recordVideo() {
		this.mediaType = 4;
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		intent.putExtra("android.intent.extra.sizeLimit", 20971520L);
		UCService.active = true;
		try {
			startActivityForResult(intent, this.requestRecord);
		} catch (ActivityNotFoundException localActivityNotFoundException) {
			localActivityNotFoundException.printStackTrace();
		}
	}

	/**
	 * The output file is tmp_<currentTimeMillis>.jpg at the root of external storage. Its URI is
	 * kept in captureUri for onCameraResult.
	 */
	final void captureImage() {
		this.mediaType = 3;
		Intent localIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		String str = "tmp_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
		this.captureUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), str));
		localIntent.putExtra(MediaStore.EXTRA_OUTPUT, this.captureUri);
		UCService.active = true;
		try {
			startActivityForResult(localIntent, this.requestCapture);
		} catch (ActivityNotFoundException localActivityNotFoundException) {
			localActivityNotFoundException.printStackTrace();
		}
	}

	/**
	 * Rotates around the bitmap's centre. When a new bitmap is produced, the source is recycled
	 * and must not be used afterwards. Angle 0 or a null source returns the input unchanged; an
	 * OutOfMemoryError returns null.
	 */
	public Bitmap rotateBitmap(Bitmap source, int angle) {
		Bitmap localBitmap1 = source;
		if ((angle != 0) && (localBitmap1 != null)) {
			Matrix localMatrix = new Matrix();
			localMatrix.setRotate(angle, localBitmap1.getWidth() / 2.0F, localBitmap1.getHeight() / 2.0F);
			try {
				Bitmap localBitmap2 = Bitmap.createBitmap(localBitmap1, 0, 0, localBitmap1.getWidth(),
						localBitmap1.getHeight(), localMatrix, true);
				if (localBitmap1 != localBitmap2)
					localBitmap1.recycle();
				localBitmap1 = localBitmap2;
			} catch (OutOfMemoryError localOutOfMemoryError) {
				localBitmap1 = null;
			}
		}
		return localBitmap1;
	}

	/**
	 * Tries the cases in order. A Google Photos URI yields its last path segment. On API 19+, a
	 * media document id such as "video:17" is split into a type and an id, and the matching
	 * MediaStore table is queried with _id=17. An external URI is queried for "_data", and a file:
	 * URI gives its path. Any other URI returns null, which every caller treats as "send nothing".
	 */
	public final String getRealPathFromUri(Uri imageUri) {
		String answer = null;
		boolean bool = Build.VERSION.SDK_INT >= 19;
		if (lo_chatting.isGooglePhotosUri(imageUri))
			answer = imageUri.getLastPathSegment();
		else if ((bool) && (DocumentUtils.isDocumentUri(imageUri)) && (lo_chatting.isMediaDocument(imageUri))
				&& (DocumentUtils.isDocumentUri(imageUri))) {
			String[] docInfo = DocumentUtils.getDocumentId(imageUri).split(":");
			String realUri = docInfo[0];
			Uri uriToQuery = null;
			if ("image".equals(realUri))
				uriToQuery = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			else if ("video".equals(realUri))
				uriToQuery = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
			else if ("audio".equals(realUri))
				uriToQuery = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
			String[] selectionArgs = new String[1];
			selectionArgs[0] = docInfo[1];
			answer = getDataColumn(getApplicationContext(), uriToQuery, "_id=?", selectionArgs);
		} else if (lo_chatting.isExternalStorageDocument(imageUri)) {
			Cursor cursor = managedQuery(imageUri, new String[] { "_data" }, null, null, null);
			int i = cursor.getColumnIndexOrThrow("_data");
			cursor.moveToFirst();
			answer = cursor.getString(i);
		} else if ("file".equalsIgnoreCase(imageUri.getScheme())) {
			answer = imageUri.getPath();
		}
		return answer;
	}

	/**
	 * Cuts to maxLength and appends "...": "abcdefghij" with 8 becomes "abcdefgh...". Text no
	 * longer than maxLength, or a non-positive maxLength, is returned unchanged.
	 */
	public String ellipsize(String text, int maxLength) {
		int actualLength = text.length();
		if ((actualLength > 0) && (maxLength > 0) && (actualLength > maxLength))
			text = text.substring(0, maxLength) + "...";
		return text;
	}

	void initLayout() {
	}

	/**
	 * When paramInt is 0, the toast shows paramString1 followed by tong_msg133; otherwise it shows
	 * paramString2 alone.
	 */
	void showCustomToast(int paramInt, String paramString1, String paramString2) {
		Toast localToast = new Toast(this);
		View localView = View.inflate(this, R.layout.custom_c2dm_toast, null);
		TextView localTextView = (TextView) localView.findViewWithTag("message");
		if (paramInt == 0)
			localTextView.setText(paramString1 + getResources().getString(R.string.tong_msg133));
		else
			localTextView.setText(paramString2);
		localToast.setView(localView);
		localToast.setGravity(48, 0, 100);
		localToast.setDuration(0);
		localToast.show();
	}

	/**
	 * Handles request code 9. It passes the returned "members" extra back to this screen's caller
	 * with type 0, then closes.
	 */
	void finishWithMembers(Intent intent) {
		Bundle b = intent.getExtras();
		String members = b.getString("members");
		Intent result = new Intent();
		result.putExtra("type", 0);
		result.putExtra("members", members);
		setResult(RESULT_OK, result);
		finish();
	}

	@SuppressLint("DefaultLocale")
	public void loadRoom(String roomId) {
		this.roomId = roomId;
		UCService.chatDb.setRoomMembers(this.roomId, this.memberIds);
		String names = UCService.chatDb.getRoomMemberNames(this.roomId);
		UCService.chatDb.resetNewCount(this.roomId);
		String[] nameList = names.split(",");
		int count = nameList.length;
		if (count > 2)
			names = String.format("%s,%s %s %d%s", nameList[0], nameList[1], getResources().getString(R.string.tong_msg113), count - 2,
					getResources().getString(R.string.tong_msg114));
		if (names.length() <= 0)
			((TextView) findViewById(R.id.lo_chatting_tv_title)).setText(getResources().getString(R.string.message));
		else
			((TextView) findViewById(R.id.lo_chatting_tv_title)).setText(ellipsize(names, 8));
	}

	/**
	 * memberKeys is replaced for "invite", and for "out" only when memberinfo is non-empty.
	 * Message 0 is posted to handler for every type.
	 */
	public void onMemberEvent(String roomid, String fromlogin, long timestamp, String type, String frommode, String memberinfo) {
		if (type.equals("invite")) {
			this.memberKeys = memberinfo;
			rebuildMemberList();
		} else if ((type.equals("out")) && (memberinfo.length() > 0)) {
			this.memberKeys = memberinfo;
			rebuildMemberList();
		}
		this.handler.sendMessage(Message.obtain(this.handler, 0));
	}

	public void showMessageDialog(String paramString1, String paramString2, String paramString3) {
		this.messageDialog.setFileInfo(paramString1, paramString2, paramString3);
		this.messageDialog.show();
	}

	/**
	 * true posts message 0 and false posts message 6 to handler.
	 */
	public void refreshMessages(boolean paramBoolean) {
		if (paramBoolean) {
			this.handler.sendMessage(Message.obtain(this.handler, 0));
			return;
		}
		this.handler.sendMessage(Message.obtain(this.handler, 6));
	}

	public void onStatusChanged(boolean paramBoolean, String paramString1, String paramString2) {
	}

	/**
	 * Requires memberKeys to be non-null. For "a,b:Bob" the result is "a:" plus
	 * UCService.getContactName("a"), then ";b:Bob"; a key without ":" gets its contact name
	 * appended.
	 */
	void rebuildMemberList() {
		this.memberIds = "";
		String[] keys = this.memberKeys.split(",");
		for (int index = 0; index < keys.length; index++) {
			if (index != 0)
				memberIds = memberIds + ";";
			memberIds = memberIds + keys[index];
			if (!keys[index].contains(":")) {
				memberIds = memberIds + ":";
				memberIds = memberIds + UCService.getContactName(keys[index]);
			}
		}
	}

	/**
	 * Type 1 deletes the room and its messages locally, sends the user's own "jid:name" through
	 * sendOutgoingChat and closes the screen. Any other type appends the invited members and
	 * announces them.
	 */
	void onInviteResult(Intent intent) {
		if (intent.getExtras().getInt("type") == 1) {
			ChatRoomCleaner.deleteChatRoom(this, roomId);
			ChatMessageCleaner.deleteChatMessages(this, roomId);
			long timestamp = System.currentTimeMillis();
			String myInfo = String.valueOf(prefs.getJid()) + ":" + prefs.getMyName();
			UCService.sendOutgoingChat(roomId, myInfo, Long.toString(timestamp));
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		} else {
			Bundle inviteData = intent.getExtras();
			String members = inviteData.getString("members");
			String myInfo = String.valueOf(prefs.getJid()) + ":" + prefs.getMyName();
			long timestamp = System.currentTimeMillis();
			// Avoids a doubled ";". When memberIds is empty, lastIndexOf gives -1 and length - 1
			// is also -1, so members is appended with no separator.
			if (memberIds.lastIndexOf(";") == (memberIds.length() - 1))
				memberIds = memberIds + members;
			else
				memberIds = memberIds + ";" + members;
			String addedNames = "";
			// Collects the second part of each "id:name" entry: "x:Xan;y:Yul" gives "Xan,Yul",
			// which is followed by tong_msg62 and stored as UCService.noticeMessage.
			String[] memberList = members.split(";");
			boolean first = true;
			for (String memberData : memberList) {
				String[] memberParts = memberData.split(":");
				if (first == false) {
					addedNames = addedNames + ",";
				} else {
					first = false;
				}
				addedNames = addedNames + memberParts[1];
			}
			String notification = addedNames + getResources().getString(R.string.tong_msg62);
			UCService.chatDb.setRoomMembers(roomId, memberIds);
			UCService.noticeMessage = notification;
			UCService.sendChatMessage(roomId, memberIds, myInfo, "invite", "", Long.toString(timestamp));
			handler.sendMessage(Message.obtain(handler, 0));
		}
	}

	public void onRoomUpdated(String roomId) {
	}

	/**
	 * Requeries the existing cursor, or fetches one for roomId on first use. The adapter is
	 * notified if it exists, otherwise created once a cursor is available. Either way, when
	 * scrollToBottom is true the list jumps to the last row.
	 */
	void refreshList(boolean scrollToBottom) {
		if (this.messageCursor != null) {
			this.messageCursor.requery();
		} else {
			this.messageCursor = UCService.chatDb.getMessages(roomId);
		}
		if (this.messageAdapter != null) {
			this.messageAdapter.notifyDataSetChanged();
			if (scrollToBottom == true) {
				messageList.setSelection(messageAdapter.getCount() - 1);
			}
			return;
		}
		if (this.messageCursor != null) {
			this.messageAdapter = new ChatMessageAdapter(this, messageCursor, prefs.getJid());
			messageList.setAdapter(messageAdapter);
			if (scrollToBottom == true) {
				messageList.setSelection(messageAdapter.getCount() - 1);
			}
		}
	}

	@SuppressLint("NewApi")
	int getExifRotation(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			if (exif == null)
				return 0;
			int orientation = exif.getAttributeInt("Orientation", -1);
			if (orientation != -1)
				switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					return 90;
				case ExifInterface.ORIENTATION_ROTATE_180:
					return 180;
				case ExifInterface.ORIENTATION_ROTATE_270:
					return 270;
				}
		} catch (IOException e) {
			return -1;
		}
		return 0;
	}

	public void onEmptyEvent() {
	}

	void onExtraResult(Intent intent) {
	}

	void setupAboutButton() {
		Button aboutButton = (Button) findViewById(R.id.lo_chatting_bt_about);
		aboutButton.setOnClickListener(new ShowDialogClickListener(this));
	}

	/**
	 * A path that cannot be resolved is dropped silently. The path is stored in prefs and then
	 * read back from prefs as the upload data.
	 */
	void onGalleryResult(Intent imagePath) {
		Uri uri = imagePath.getData();
		String path = null;
		path = getRealPathFromUri(uri);
		if (path == null)
			return;
		prefs.setSendImagePath(path);
		sendInThread(prefs.getFileUploadUrl(), "", prefs.getSendImagePath());
	}

	/**
	 * The chosen path comes back under request code 8 in the "filepath" extra, which onFileResult
	 * reads.
	 */
	void openFileExplorer() {
		mediaType = 8;
		Intent intent = new Intent(this, lo_file_explorer.class);
		UCService.active = true;
		startActivityForResult(intent, requestFileExplorer);
	}

	void onFileResult(Intent file) {
		String path = null;
		path = file.getStringExtra("filepath");
		// The checks are substring matches, not suffix matches. The video check runs after the
		// image check, so "x.jpg.mp4" ends as 2. Any other extension keeps the 8 set by
		// openFileExplorer.
		if ((path.contains(".jpg")) || (path.contains(".jpeg")) || (path.contains(".png")) || (path.contains(".bmp"))
				|| (path.contains(".gif")))
			mediaType = 1;
		if (path.contains(".mp4")) {
			mediaType = 2;
		} else if (path.contains(".3gp")) {
			mediaType = 2;
		}

		prefs.setSendImagePath(path);
		sendInThread(prefs.getFileUploadUrl(), "", prefs.getSendImagePath());
	}

	void onVideoResult(Intent paramIntent) {
		Uri localUri = paramIntent.getData();
		String str = null;
		str = getRealPathFromUri(localUri);
		if (str == null)
			return;
		this.prefs.setSendImagePath(str);
		sendInThread(this.prefs.getFileUploadUrl(), "", this.prefs.getSendImagePath());
	}

	/**
	 * The result intent is not read; the path comes from captureUri set in captureImage.
	 */
	void onCameraResult(Intent intent) {
		prefs.setSendImagePath(captureUri.getPath());
		sendInThread(prefs.getFileUploadUrl(), "", prefs.getSendImagePath());
	}

	void onRecordResult(Intent paramIntent) {
		Uri localUri = paramIntent.getData();
		String str = null;
		str = getRealPathFromUri(localUri);
		if (str == null)
			return;
		this.prefs.setSendImagePath(str);
		sendInThread(this.prefs.getFileUploadUrl(), "", this.prefs.getSendImagePath());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only RESULT_OK is handled, so a cancelled picker or camera leaves everything unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				this.onGalleryResult(intent);
				break;
			case 2:
				this.onVideoResult(intent);
				break;
			case 3:
				this.onCameraResult(intent);
				break;
			case 4:
				this.onRecordResult(intent);
				break;
			case 5:
				this.onExtraResult(intent);
				break;
			case 6:
				this.onInviteResult(intent);
				break;
			case 8:
				this.onFileResult(intent);
				break;
			case 9:
				this.finishWithMembers(intent);
				break;
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration paramConfiguration) {
		super.onConfigurationChanged(paramConfiguration);
		if (paramConfiguration.hardKeyboardHidden != 1) {
			int hardKeyboardHidden = paramConfiguration.hardKeyboardHidden;
		}
	}

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.lo_chatting);
		UCService.chatScreen = this;
		if (prefs.isUseFundrm())
			getWindow().addFlags(8192);

		// The launching intent must supply "roomid" and "key". rebuildMemberList needs memberKeys
		// to be set first.
		Bundle extras = getIntent().getExtras();
		this.roomId = extras.getString("roomid");
		this.memberKeys = extras.getString("key");
		rebuildMemberList();
		prefs.initialize(getApplicationContext());
		this.userId = prefs.getJid();
		if ((UCService.chatDb != null) && (this.roomId.length() > 0))
			UCService.chatDb.resetNewCount(this.roomId);
		this.progressBar = ((ProgressBar) findViewById(R.id.lo_chatting_progressbar));
		this.attachDialog = new MediaPopupDialog(this, this, R.style.Transparency_dialog);
		this.attachDialog.getWindow().setGravity(80);
		this.messageDialog = new FilePopupDialog(this, this, R.style.Transparency_dialog);
		this.messageDialog.getWindow().setGravity(80);
		this.blockingDialog = new VoiceRecordDialog(this, this, R.style.Transparency_dialog);
		this.blockingDialog.getWindow().setGravity(80);
		this.blockingDialog.setCancelable(false);
		// With no room id, UCService.sendNote receives the member list instead of a room being
		// loaded.
		if (roomId.length() <= 0) {
			UCService.sendNote(this.memberIds);
		} else {
			rebuildMemberList();
		}

		this.messageList = ((ListView) findViewById(R.id.lo_chatting_listview));
		this.messageList.setCacheColorHint(0);
		this.messageList.setDividerHeight(0);
		this.messageList.setLongClickable(true);
		initLayout();
        this.messageInput = ((EditText)findViewById(R.id.lo_chatting_et_message));
        this.messageInput.setOnClickListener(new DelayedClickListener(this));
        // The Enter-to-send listener is only attached when the preference is on.
        if (this.prefs.isMsgSendByEnter())
          this.messageInput.setOnEditorActionListener(new SendOnEnterListener(this));
        this.messageInput.setOnFocusChangeListener(new FocusDelayListener(this));
        ((Button)findViewById(R.id.lo_chatting_bt_send)).setOnClickListener(new SendClickListener(this));
        ((Button)findViewById(R.id.lo_chatting_bt_edit)).setOnClickListener(new RoomInfoClickListener(this));
        setupAboutButton();
        this.mediaPlayer.setOnCompletionListener(new VoicePlaybackCompletionListener(this));
        // The cursor and adapter are only created for a known room. Without one, refreshList
        // creates them on its first call after roomId is set.
        if (roomId.length() > 0) {
        	messageCursor = UCService.chatDb.getMessages(roomId);
        	messageAdapter = new ChatMessageAdapter(this, this.messageCursor, prefs.getJid());
        	messageList.setAdapter(messageAdapter);
        	new Thread(new ChatUnreadRefreshTask(this)).start();
        }

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setMessage("데이터 로딩중...");

        UCService.cancelTimers();
        if (UCService.dialogScreen != null)
          UCService.dialogScreen.cancelTimers();
	}

	@Override
	protected void onDestroy() {
		// Also resets the unread count and dismisses the three dialogs before the window goes
		// away.
		UCService.chatScreen = null;
		UCService.chatDb.resetNewCount(this.roomId);
		this.attachDialog.dismiss();
		this.messageDialog.dismiss();
		this.blockingDialog.dismiss();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent paramKeyEvent) {
		// For key code 4 the screen closes with the slide animation and the event is consumed; all
		// other keys go to the default handling.
		if (keyCode == 4) {
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			return true;
		}
		return super.onKeyDown(keyCode, paramKeyEvent);
	}

	@Override
	protected void onPause() {
		// Mirrors onResume: it clears chatScreen and unregisters the receiver that onResume
		// registered.
		UCService.setIdle(false);
		UCService.chatScreen = null;
		UCService.chatDb.resetNewCount(this.roomId);
		unregisterReceiver(this.messageReceiver);
		super.onPause();
	}

	@Override
	protected void onRestart() {
		// Android calls onStart right after onRestart, and the restarted flag makes that onStart
		// skip its own lock check.
		this.restarted = true;
		if (UCService.notifyEnabled) {
			UCService.active = true;
			if ((UCService.lockType == 0) && (this.prefs.isUsedLock()))
				startActivity(new Intent(this, lo_lock.class));
		} else {
			UCService.active = false;
		}
		super.onRestart();
	}

	@Override
	@SuppressLint("DefaultLocale")
	protected void onResume() {
		// Registers for the chat and memo broadcasts and starts ChatRefreshTask. The list is
		// refreshed only if a cursor already exists. The title is rebuilt like loadRoom does, but
		// without storing members first.
		UCService.setIdle(true);
		UCService.chatScreen = this;
		((NotificationManager) getSystemService("notification")).cancel(8993);
		UCService.cancelTimers();
		if (UCService.dialogScreen != null)
			UCService.dialogScreen.cancelTimers();
		IntentFilter localIntentFilter = new IntentFilter("com.melrario.android.clovis.action.IN_CHAT_MESSAGE");
		localIntentFilter.addAction("com.melrario.android.clovis.action.IN_MEMO_MESSAGE");
		registerReceiver(this.messageReceiver, localIntentFilter);
		new Thread(new ChatRefreshTask(this)).start();
		if (this.messageCursor != null)
			refreshList(true);
		String str1 = UCService.chatDb.getRoomMemberNames(this.roomId);
		String[] arrayOfString = str1.split(",");
		int i = arrayOfString.length;
		if (i > 2)
			str1 = String.format("%s,%s %s %d%s", new Object[] { arrayOfString[0], arrayOfString[1], getResources().getString(R.string.tong_msg113), Integer.valueOf(i - 2), getResources().getString(R.string.tong_msg114) });
		if (str1.length() <= 0)
			((TextView) findViewById(R.id.lo_chatting_tv_title)).setText(getResources().getString(R.string.message));
		else
			((TextView) findViewById(R.id.lo_chatting_tv_title)).setText(ellipsize(str1, 8));
		super.onResume();
	}

	@Override
	protected void onStart() {
		// The lock screen opens only when notifyEnabled is true, lockType is 0 and the lock
		// preference is on.
		if (this.restarted) {
			this.restarted = false;
		} else if (UCService.notifyEnabled) {
			UCService.active = true;
			if ((UCService.lockType == 0) && (this.prefs.isUsedLock()))
				startActivity(new Intent(this, lo_lock.class));
		} else {
			UCService.active = false;
		}
		super.onStart();
	}

	@Override
	protected void onUserLeaveHint() {
		// If active is false when the user leaves, notifyEnabled is set to true so the lock check
		// runs on return. Otherwise both flags are cleared.
		if (!UCService.active) {
			UCService.notifyEnabled = true;
		} else {
			UCService.notifyEnabled = false;
			UCService.active = false;
		}
		super.onUserLeaveHint();
	}
}
