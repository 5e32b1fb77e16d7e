/*
 * Turns each row of a chat-message cursor into one shared row layout, row_chatting, by hiding
 * every section and then showing and filling the one that matches the sender and the msgtype
 * column. bindView does the dispatch: rows whose fromjid equals myJid go to the bindMe* methods,
 * rows from the "DATE" sender become a date separator, and all other rows go to the bindOther*
 * methods. Message text passes through applyEmoticons, which lays ImageSpans over matching
 * patterns. The constructor inflates an audio popup and a web popup once, and hands this adapter
 * to the helper listener and handler classes, which share its MediaPlayer and views. Each delete*
 * method removes a message from UCService.chatDb by its recvdate string and then asks
 * UCService.chatScreen to refresh.
 */
package com.melrario.android.clovis.xrostalk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrario.android.common.FileUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * CursorAdapter recycles row views. newView only inflates, and bindView must fully repopulate a
 * row that may still show an earlier message.
 */
public class ChatMessageAdapter extends CursorAdapter {

	/**
	 * A shared factory that createEmoticonText uses to wrap plain text in a mutable Spannable, so
	 * that ImageSpans can be attached to it.
	 */
	private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();
	/**
	 * Raw map from a compiled Pattern to an Integer drawable resource id, filled once by the
	 * static block. HashMap iteration order is unspecified, so if two patterns ever overlap, which
	 * one wins depends on that order.
	 */
	private static final Map emoticons = new HashMap();

	static {
		// putEmoticon quotes the text, so the regex metacharacter ^ in this key is matched
		// literally rather than as an anchor.
		putEmoticon(emoticons, "^_^", R.drawable.btn_chat_emoticon_normal);
	}

	/**
	 * The local user's id. bindView compares each row's fromjid against it to choose the "me"
	 * layouts.
	 */
	String myJid;
	/**
	 * copyText dereferences this field, so it must be non-null whenever copyText runs.
	 */
	TextView copyTextView = null;
	ViewGroup containerView = null;
	Cursor dataCursor = null;
	ClipboardManager clipboardManager;
	/**
	 * Set from the constructor's context and replaced in bindMeImage. isUrlReachable uses it to
	 * look up the connectivity service.
	 */
	Context appContext;

	/**
	 * Both popups and the controls below are created by initPopups in the constructor and reused
	 * for every row rather than created per row.
	 */
	PopupWindow audioPopup = null;
	PopupWindow webPopup = null;
	WebView webBrowser = null;
	ProgressBar progressBar = null;
	/**
	 * A single player is shared by all audio rows. Its completion listener is attached in the
	 * constructor through setCompletionListener.
	 */
	MediaPlayer mediaPlayer = new MediaPlayer();
	TextView totalTimeView = null;
	TextView playTimeView = null;
	Button controlButton = null;
	
	/**
	 * Both handlers are built during field initialization, which runs after super() and before the
	 * constructor body, and each one receives this adapter.
	 */
	@SuppressLint("HandlerLeak")
	Handler uiHandler = new PlaybackProgressHandler(this);
	@SuppressLint("HandlerLeak")
	Handler progressHandler = new PlaybackTickHandler(this);
	
	/**
	 * initPopups must run here because it fills the popup and control fields that the listeners
	 * and handlers use. setCompletionListener relies on mediaPlayer, which the field initializer
	 * has already created.
	 */
	public ChatMessageAdapter(Context context, Cursor c, String _myJid) {
		super(context, c);
		this.myJid = _myJid;
		clipboardManager = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		this.appContext = context;
		initPopups(context);
		setCompletionListener();
	}

	/**
	 * Always returns a new Spannable, whether or not any emoticon matched. The returned text is
	 * the source text unchanged, with image spans added on top.
	 */
	public static Spannable createEmoticonText(Context context, CharSequence src) {
		Spannable span = spannableFactory.newSpannable(src);
		applyEmoticons(context, span);
		return span;
	}

	/**
	 * Worked example: 125000 ms gives 125 s, so the result is 2 minutes and 5 seconds, shown as
	 * "02:05". The % 3600 drops whole hours, so 3725000 ms also gives "02:05".
	 */
	String formatTime(int milliseconds) {
		int seconds = milliseconds / 1000 % 3600;
		int minutes = seconds / 60;
		seconds    %= 60;

		// padTwoDigits already returns at least two characters, and minutes stay at 59 or below,
		// so the %2s width never adds spaces.
		return String.format("%2s:%2s", padTwoDigits(minutes), padTwoDigits(seconds));
	}

	/**
	 * Pattern.quote makes every character of the emoticon literal, so the key matches only the
	 * exact character sequence.
	 */
	private static void putEmoticon(Map emoticonSet, String emoticon, int resourceId) {
		emoticonSet.put(Pattern.compile(Pattern.quote(emoticon)), resourceId);
	}

	/**
	 * Returns true if at least one ImageSpan was set, across every pattern and every match.
	 * Setting spans does not change the text, so the matcher stays valid while spans are added
	 * during the scan.
	 */
	public static boolean applyEmoticons(Context context, Spannable span) {
		boolean emoticonsSet = false;

		for (Iterator i = emoticons.entrySet().iterator(); i.hasNext(); ) {
			Map.Entry entry = (Map.Entry) i.next();
			Matcher matcher = ((Pattern) entry.getKey()).matcher(span);

			while (matcher.find()) {
				boolean canSet = true;

				// Image spans lying fully inside the match are replaced; any other overlap blocks the emoticon
				for (ImageSpan imageSpan : span.getSpans(matcher.start(), matcher.end(), ImageSpan.class)) {
					// Example: for a match covering 1..4, an old ImageSpan at 1..4 is removed and
					// replaced, but an ImageSpan at 0..2 sticks out of the match and leaves this
					// match without a new span.
					if (span.getSpanStart(imageSpan) >= matcher.start() && span.getSpanEnd(imageSpan) <= matcher.end()) {
						span.removeSpan(imageSpan);
					} else {
						canSet = false;
						break;
					}
				}

				if (canSet) {
					// SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge of the
					// match outside the image span.
					span.setSpan(new ImageSpan(context, (Integer) entry.getValue()), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					emoticonsSet = true;
				}
			}
		}

		return emoticonsSet;
	}

	/**
	 * Example: 7 becomes "07" and 12 stays "12". Negative values are returned without padding.
	 */
	private String padTwoDigits(int val) {
		return val < 10 ? "0" + val : String.valueOf(val);
	}

	void setCompletionListener() {
		// The listener is given this adapter, so it can reach the shared player state and views
		// when playback ends.
		mediaPlayer.setOnCompletionListener(new PlayerCompletionListener(this));
	}

	/**
	 * Inflates both popup layouts with a null root, so the popups are sized only by the
	 * WRAP_CONTENT values given below. Child views are found by tag, so each layout must carry
	 * these tags; otherwise findViewWithTag returns null and the next call on that view throws.
	 */
	void initPopups(Context applicationContext) {
		LayoutInflater inflater = (LayoutInflater)applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout1 = inflater.inflate(R.layout.popupview_chatting_right, null);
		totalTimeView = (TextView)layout1.findViewWithTag("totaltime");
		playTimeView = (TextView)layout1.findViewWithTag("playtime");
		controlButton = (Button)layout1.findViewWithTag("control");
		controlButton.setOnClickListener(new PlayerStopClickListener(this));

		audioPopup = new PopupWindow(layout1, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		audioPopup.setOutsideTouchable(true);
		// A PopupWindow needs a background to react to touches outside it. The empty
		// BitmapDrawable together with setOutsideTouchable lets an outside tap dismiss the popup.
		audioPopup.setBackgroundDrawable(new BitmapDrawable());
		// Dismissing the audio popup goes through PlayerDismissListener, which is given this
		// adapter and so can reach the shared player.
		audioPopup.setOnDismissListener(new PlayerDismissListener(this));


		// Once a WebViewClient is set, the WebView handles navigation itself instead of handing
		// links to an external browser.
		WebViewClient wvc = new NotRecvWebViewClient();

		View layout2 = inflater.inflate(R.layout.popupview_chatting_notrecv, null);

		webBrowser = (WebView) layout2.findViewWithTag("webbrowser");
		progressBar = (ProgressBar) layout2.findViewWithTag("progress");
		webBrowser.getSettings().setJavaScriptEnabled(true);
		// LOAD_NO_CACHE makes every page load in this popup go to the network.
		webBrowser.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webBrowser.setWebViewClient(wvc);
		
		webPopup = new PopupWindow(layout2, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		webPopup.setOutsideTouchable(true);
		webPopup.setBackgroundDrawable(new BitmapDrawable());
		webPopup.setOnDismissListener(new EmptyDismissListener(this));
	}

	/**
	 * Shows the incoming text section of the row and fills in the avatar, the message with
	 * emoticons, the sender name and the received time.
	 */
	void bindOtherText(View view, Context context, Cursor cursor) {
		RelativeLayout ll = (RelativeLayout) view.findViewWithTag("ll_other_text");
		ll.setVisibility(View.VISIBLE);
		
		String fromjid = cursor.getString(cursor.getColumnIndex("fromjid"));

		WebView profileview = (WebView) view.findViewWithTag("ll_other_text_profile");
		if(profileview != null) {
			// Colour 0 is fully transparent, so the row background shows around the avatar image.
			profileview.setBackgroundColor(0);
			profileview.setFocusable(true);
			profileview.setFocusableInTouchMode(true);
			// No base URL is given, so only the img src inside the generated HTML decides what the
			// avatar loads. buildImageHtml escapes the contact title first.
			profileview.loadDataWithBaseURL(null, buildImageHtml(UCService.getContactTitle(fromjid)), "text/html",
					"utf-8", null);
			ContactTouchListener2 tql = new ContactTouchListener2(this,fromjid);
			profileview.setOnTouchListener(tql);
		}

		TextView tv = (TextView) view.findViewWithTag("ll_other_text_message");
		TextView tv2 = (TextView) view.findViewWithTag("ll_other_text_message");
		// The message font size follows the user preference each time a row is bound, so a changed
		// setting takes effect on redraw.
		tv2.setTextSize(UCService.prefs.getMsgFontSize());
		TextView tv3 = (TextView) view.findViewWithTag("ll_other_text_name");
		if (tv != null) {
			tv.setText(createEmoticonText(context, cursor.getString(cursor.getColumnIndex("message"))));
			// The listener keeps this row's cursor, context and view for a later long press.
			tv.setOnLongClickListener(new TextClipboardLongClickListener(this,cursor,context,view));
		}

		if (tv3 != null) {
			tv3.setText(cursor.getString(cursor.getColumnIndex("fromname")));
		}

		Date recvdate = null;

		// Here recvdate is read as a long of epoch milliseconds. The delete methods read the same
		// column as a string and use it as the row key.
		recvdate = new Date(cursor.getLong(cursor.getColumnIndex("recvdate")));

		tv = (TextView) view.findViewWithTag("ll_other_text_recvdate");
		// The pattern "a h:mm:ss" gives the AM/PM marker first, then the unpadded 12-hour hour,
		// for example "PM 3:07:09".
		tv.setText(DateFormat.format("a h:mm:ss", recvdate).toString());
	}


	/**
	 * Empty strings are skipped, so an empty selection does not replace the clipboard contents. A
	 * null argument would throw on length().
	 */
	void copyToClipboard(String s) {
		if(s.length() > 0) clipboardManager.setText(s);
	}

	/**
	 * String.valueOf turns a null url into the text "null". htmlEncode escapes quotes and angle
	 * brackets, so a value such as a"b becomes a&quot;b and cannot close the src attribute. The
	 * image takes 100% of the WebView's width.
	 */
	public String buildImageHtml(String url) {
		StringBuffer htmlBuff = new StringBuffer();
		htmlBuff.append("<HTML>")
		.append("<HEAD></HEAD><BODY>")
		.append("<img width=\"100%\" src=\"" + TextUtils.htmlEncode(String.valueOf(url)) + "\" style=\"padding:4px;\"/>")
		.append("</BODY></HTML>");
		return htmlBuff.toString();
	}

	void copyText() {
		// Copies whatever copyTextView shows at call time, not a value saved when the row was
		// bound.
		this.copyToClipboard(copyTextView.getText().toString());
	}

	/**
	 * The database delete runs first, so refreshMessages(true) reads rows that no longer include
	 * this message.
	 */
	void deleteOtherText(View view, Context context, Cursor cursor) {
		UCService.chatDb.deleteMessage(cursor.getString(cursor.getColumnIndex("recvdate")));
		RelativeLayout ll = (RelativeLayout) view.findViewWithTag("ll_other_text");
		ll.removeView(view);
		UCService.chatScreen.messageAdapter.notifyDataSetChanged();
		UCService.chatScreen.refreshMessages(true);
	}

	/**
	 * Every section is set to GONE first because rows are recycled. Without this, a row that last
	 * showed an image could keep that section visible beside the new message.
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		RelativeLayout ll = (RelativeLayout) view.findViewWithTag("ll_other_text");
		ll.setVisibility(View.GONE);

		ll = (RelativeLayout) view.findViewWithTag("ll_other_image");
		ll.setVisibility(View.GONE);

		ll = (RelativeLayout) view.findViewWithTag("ll_other_video");
		ll.setVisibility(View.GONE);

		ll = (RelativeLayout) view.findViewWithTag("ll_other_record");
		ll.setVisibility(View.GONE);

		ll = (RelativeLayout) view.findViewWithTag("ll_other_file");
		ll.setVisibility(View.GONE);

		LinearLayout dateview = (LinearLayout) view.findViewWithTag("ll_date");

		dateview.setVisibility(View.GONE);

		LinearLayout systemview = (LinearLayout) view.findViewWithTag("ll_system");

		systemview.setVisibility(View.GONE);

		ll = (RelativeLayout) view.findViewWithTag("ll_me_text");
		ll.setVisibility(View.GONE);

		ll = (RelativeLayout) view.findViewWithTag("ll_me_image");
		ll.setVisibility(View.GONE);

		LinearLayout ll2 = (LinearLayout) view.findViewWithTag("ll_me_video");
		ll2.setVisibility(View.GONE);

		ll2 = (LinearLayout) view.findViewWithTag("ll_me_record");
		ll2.setVisibility(View.GONE);

		ll2 = (LinearLayout) view.findViewWithTag("ll_me_file");
		ll2.setVisibility(View.GONE);

		// fromjid and msgtype must be non-null, because equals is called on them directly below.
		String fromjid = cursor.getString(cursor.getColumnIndex("fromjid"));

		String contype = cursor.getString(cursor.getColumnIndex("msgtype"));
		if (fromjid.equals(myJid)) {
			if (contype.equals("text")) {
				bindMeText(view, context, cursor);
			} else if (contype.equals("image")) {
				bindMeImage(view, context, cursor);
			} else if (contype.equals("video")) {
				bindMeVideo(view, context, cursor);
			} else if (contype.equals("Record")) {
				bindMeRecord(view, context, cursor);
			} else if (contype.equals("file")) {
				bindMeFile(view, context, cursor);
			} else if (contype.equals("invite")) {
				bindSystemMessage(view, context, cursor);
			}
		} else {
			// "DATE" is a pseudo-sender whose message column holds the separator text shown in
			// place of a bubble.
			if (fromjid.equals("DATE")) {
				LinearLayout date = (LinearLayout) view.findViewWithTag("ll_date");
				date.setVisibility(View.VISIBLE);
				TextView datetext = (TextView) view.findViewWithTag("date");
				datetext.setText(cursor.getString(cursor.getColumnIndex("message")));
			} else {
				if (contype.equals("text")) {
					bindOtherText(view, context, cursor);
				} else if (contype.equals("image")) {
					bindOtherImage(view, context, cursor);
				} else if (contype.equals("video")) {
					bindOtherVideo(view, context, cursor);
				} else if (contype.equals("Record")) {
					bindOtherRecord(view, context, cursor);
				} else if (contype.equals("file")) {
					bindOtherFile(view, context, cursor);
				} else if (contype.equals("invite")) {
					bindSystemMessage(view, context, cursor);
				} else if (contype.equals("out")) {
					bindSystemMessage(view, context, cursor);
				}
			}
		}
	}

	/**
	 * Same order as the other delete methods: the database row keyed by recvdate first, then the
	 * adapter notification and the screen refresh.
	 */
	void deleteOtherImage(View view, Context context, Cursor cursor) {
		UCService.chatDb.deleteMessage(cursor.getString(cursor.getColumnIndex("recvdate")));
		RelativeLayout ll = (RelativeLayout) view.findViewWithTag("ll_other_image");
		ll.removeView(view);
		UCService.chatScreen.messageAdapter.notifyDataSetChanged();
		UCService.chatScreen.refreshMessages(true);
	}

	/**
	 * Returns true only when a network is connected and the URL answers with HTTP 200. Any other
	 * status, a malformed URL or an IOException gives false. The call does blocking network I/O,
	 * so it belongs off the main thread.
	 */
	public boolean isUrlReachable(String urlPath) {
		ConnectivityManager cm = (ConnectivityManager)appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null && ni.isConnected()) {
			URL url;
			try {
				url = new URL(urlPath);
				HttpURLConnection con = (HttpURLConnection) url.openConnection(); 
				// Only connecting is limited, to 3000 ms.
				con.setConnectTimeout(3000);
				con.connect();
				if(con.getResponseCode() == 200){
					return new Boolean(true);
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} 
		return false;
	}

	/**
	 * Deletes an incoming video message by its recvdate string and then refreshes the chat screen.
	 */
	void deleteOtherVideo(View view, Context context, Cursor cursor) {
		UCService.chatDb.deleteMessage(cursor.getString(cursor.getColumnIndex("recvdate")));
		RelativeLayout ll = (RelativeLayout) view.findViewWithTag("ll_other_video");
		ll.removeView(view);
		UCService.chatScreen.messageAdapter.notifyDataSetChanged();
		UCService.chatScreen.refreshMessages(true);
	}

	/**
	 * Deletes an incoming voice-record message by its recvdate string and then refreshes the chat
	 * screen.
	 */
	void deleteOtherRecord(View view, Context context, Cursor cursor) {
		UCService.chatDb.deleteMessage(cursor.getString(cursor.getColumnIndex("recvdate")));
		RelativeLayout ll = (RelativeLayout) view.findViewWithTag("ll_other_record");
		ll.removeView(view);
		UCService.chatScreen.messageAdapter.notifyDataSetChanged();
		UCService.chatScreen.refreshMessages(true);
	}

	/**
	 * Deletes an incoming file message by its recvdate string and then refreshes the chat screen.
	 */
	void deleteOtherFile(View view, Context context, Cursor cursor) {
		UCService.chatDb.deleteMessage(cursor.getString(cursor.getColumnIndex("recvdate")));
		RelativeLayout ll = (RelativeLayout) view.findViewWithTag("ll_other_file");
		ll.removeView(view);
		UCService.chatScreen.messageAdapter.notifyDataSetChanged();
		UCService.chatScreen.refreshMessages(true);
	}

	/**
	 * The image is looked up in the cache by its message URL first. On a miss, ImageFetchTask
	 * downloads it off the main thread and the list is drawn again once it is cached.
	 */
	void bindOtherImage(View view, Context context, Cursor cursor) {
		// Only the incoming image section is shown. bindView has already hidden every other
		// section.
		RelativeLayout ll = (RelativeLayout) view.findViewWithTag("ll_other_image");
		ll.setVisibility(View.VISIBLE);
		String fromjid = cursor.getString(cursor.getColumnIndex("fromjid"));

		WebView profileview = (WebView) view.findViewWithTag("ll_other_image_profile");
		if(profileview != null) {
			profileview.setBackgroundColor(0);
			profileview.setFocusable(true);
			profileview.setFocusableInTouchMode(true);
			profileview.loadDataWithBaseURL(null, buildImageHtml(UCService.getContactTitle(fromjid)), "text/html",
					"utf-8", null);
			ContactTouchListener tql = new ContactTouchListener(this,fromjid);
			profileview.setOnTouchListener(tql);
		}
		
		ImageView iv = (ImageView) view.findViewWithTag("ll_other_image_image");
		// The long-press listener gets this row's view, context and cursor. The click listener
		// gets only the adapter.
		iv.setOnLongClickListener(new CopyDeleteLongClickListener(this, view, context, cursor));
		iv.setOnClickListener(new ImageLinkClickListener(this));

		try {
			String tmpMessage = cursor.getString(cursor.getColumnIndex("message"));
			TextView tvBrokenLink = (TextView) view.findViewWithTag("ll_other_image_link");
			// The message column holds the image URL. It is shown as link text and also used as
			// the cache key.
			tvBrokenLink.setText(tmpMessage);
			Log.v("SHBAE", ">>>>>"+tmpMessage);

			Drawable drawable = UCService.getCachedDrawable(tmpMessage);

			// On a cache miss, the name and time are filled in and the method returns early, so
			// the sizing code below runs only for cached images.
			if (drawable == null) {
				new Thread(new ImageFetchTask(this, tmpMessage)).start();
				TextView tv2 = (TextView) view.findViewWithTag("ll_other_image_name");

				tv2.setText(cursor.getString(cursor.getColumnIndex("fromname")));

				Date recvdate2 = null;

				recvdate2 = new Date(cursor.getLong(cursor.getColumnIndex("recvdate")));

				tv2 = (TextView) view.findViewWithTag("ll_other_image_recvdate");
				tv2.setText(DateFormat.format("a h:mm:ss", recvdate2).toString());
				return;
			}

			iv.setImageDrawable(drawable);

			ViewGroup.LayoutParams lp = iv.getLayoutParams();

			// Default display bounds are 320x240. When UCService.mode is below 500, they halve to
			// 160x120.
			int maxWidth = 320;
			int maxHeight = 240;

			if (UCService.mode < 500) {
				maxWidth = 160;
				maxHeight = 120;
}

			// Landscape images get maxWidth by maxHeight, portrait images get the bounds swapped,
			// and square images get maxHeight on both sides. With the default bounds, 800x600
			// becomes 320x240, 600x800 becomes 240x320 and 500x500 becomes 240x240.
			if (drawable.getIntrinsicWidth() > drawable.getIntrinsicHeight()) {
				lp.width = maxWidth;
				lp.height = maxHeight;
			} else {
				if (drawable.getIntrinsicWidth() < drawable.getIntrinsicHeight()) {
					lp.width = maxHeight;
					lp.height = maxWidth;
				} else {
					lp.width = maxHeight;
					lp.height = maxHeight;
				}
			}
			iv.setLayoutParams(lp);
		} catch (Exception e) {
		}

		TextView tv2 = (TextView) view.findViewWithTag("ll_other_image_name");

		tv2.setText(cursor.getString(cursor.getColumnIndex("fromname")));

		Date recvdate2 = null;

		recvdate2 = new Date(cursor.getLong(cursor.getColumnIndex("recvdate")));

		tv2 = (TextView) view.findViewWithTag("ll_other_image_recvdate");
		tv2.setText(DateFormat.format("a h:mm:ss", recvdate2).toString());
	}


	/**
	 * Shows the incoming video section with the sender name, time, link text and avatar, and wires
	 * the icon for click and long press.
	 */
	void bindOtherVideo(View view, Context context, Cursor cursor) {
		RelativeLayout ll = (RelativeLayout) view.findViewWithTag("ll_other_video");
		ll.setVisibility(View.VISIBLE);
		String fromjid = cursor.getString(cursor.getColumnIndex("fromjid"));

		TextView tv = (TextView) view.findViewWithTag("ll_other_video_name");

		tv.setText(cursor.getString(cursor.getColumnIndex("fromname")));

		Date recvdate = null;

		recvdate = new Date(cursor.getLong(cursor.getColumnIndex("recvdate")));

		tv = (TextView) view.findViewWithTag("ll_other_video_recvdate");
		tv.setText(DateFormat.format("a h:mm:ss", recvdate).toString());

		tv = (TextView) view.findViewWithTag("ll_other_video_link");
		// The message column holds the video link shown under the icon.
		tv.setText(cursor.getString(cursor.getColumnIndex("message")));

		WebView profileview = (WebView) view.findViewWithTag("ll_other_video_profile");
		if(profileview != null) {
			profileview.setBackgroundColor(0);
			profileview.setFocusable(true);
			profileview.setFocusableInTouchMode(true);
			profileview.loadDataWithBaseURL(null, buildImageHtml(UCService.getContactTitle(fromjid)), "text/html",
					"utf-8", null);
			ProfileTouchListener tql = new ProfileTouchListener(this,fromjid);
			profileview.setOnTouchListener(tql);
		}

		ImageView iv = (ImageView) view.findViewWithTag("ll_other_video_icon");
		iv.setOnClickListener(new VideoLinkClickListener(this));
		iv.setOnLongClickListener(new FileHistoryLongClickListener(this, view, context, cursor));
	}


	/**
	 * Shows the incoming voice-record section. The link text and icon listeners are set only
	 * inside the profile-view branch below, so they depend on that view being present.
	 */
	void bindOtherRecord(View view, Context context, Cursor cursor) {
		RelativeLayout ll = (RelativeLayout) view.findViewWithTag("ll_other_record");
		ll.setVisibility(View.VISIBLE);
		String fromjid = cursor.getString(cursor.getColumnIndex("fromjid"));

		TextView tv = (TextView) view.findViewWithTag("ll_other_record_name");

		tv.setText(cursor.getString(cursor.getColumnIndex("fromname")));

		Date recvdate = null;

		recvdate = new Date(cursor.getLong(cursor.getColumnIndex("recvdate")));

		tv = (TextView) view.findViewWithTag("ll_other_record_recvdate");
		tv.setText(DateFormat.format("a h:mm:ss", recvdate).toString());

		WebView profileview = (WebView) view.findViewWithTag("ll_other_record_profile");
		if(profileview != null) {
			profileview.setBackgroundColor(0);
			profileview.setFocusable(true);
			profileview.setFocusableInTouchMode(true);
			profileview.loadDataWithBaseURL(null, buildImageHtml(UCService.getContactTitle(fromjid)), "text/html",
					"utf-8", null);
			tv = (TextView) view.findViewWithTag("ll_other_record_link");
			tv.setText(cursor.getString(cursor.getColumnIndex("message")));
			MemberTouchListener ml = new MemberTouchListener(this,fromjid);
			profileview.setOnTouchListener(ml);

			ImageView iv = (ImageView) view.findViewWithTag("ll_other_record_icon");
			// Clicks go to AudioLinkClickListener, which is given this adapter and so can reach
			// the shared player and audio popup.
			iv.setOnClickListener(new AudioLinkClickListener(this));
			iv.setOnLongClickListener(new RecordLongClickListener(this, view, context, cursor));		}
	}

	/**
	 * Shows the incoming file section. The raw filename, filesize and URL go into their own views,
	 * and a second pair shows the name and the size as formatted by FileUtils.formatSize.
	 */
	void bindOtherFile(View view, Context context, Cursor cursor) {
		RelativeLayout ll = (RelativeLayout) view.findViewWithTag("ll_other_file");
		ll.setVisibility(View.VISIBLE);
		String fromjid = cursor.getString(cursor.getColumnIndex("fromjid"));

		TextView tv = (TextView) view.findViewWithTag("ll_other_file_name");

		tv.setText(cursor.getString(cursor.getColumnIndex("fromname")));

		Date recvdate = null;

		recvdate = new Date(cursor.getLong(cursor.getColumnIndex("recvdate")));

		tv = (TextView) view.findViewWithTag("ll_other_file_recvdate");
		tv.setText(DateFormat.format("a h:mm:ss", recvdate).toString());
		tv = (TextView) view.findViewWithTag("ll_other_file_filename");
		tv.setText(cursor.getString(cursor.getColumnIndex("filename")));
		tv = (TextView) view.findViewWithTag("ll_other_file_filesize");
		tv.setText(cursor.getString(cursor.getColumnIndex("filesize")));
		tv = (TextView) view.findViewWithTag("ll_other_file_fileurl");
		tv.setText(cursor.getString(cursor.getColumnIndex("message")));

		String fname = cursor.getString(cursor.getColumnIndex("filename"));
		String fsize = cursor.getString(cursor.getColumnIndex("filesize"));

		tv = (TextView) view.findViewWithTag("ll_other_file_view_filename");
		tv.setText(fname);
		tv = (TextView) view.findViewWithTag("ll_other_file_view_filesize");
		tv.setText(FileUtils.formatSize(fsize));

		WebView profileview = (WebView) view.findViewWithTag("ll_other_file_profile");
		if(profileview != null) {
			profileview.setBackgroundColor(0);
			profileview.setFocusable(true);
			profileview.setFocusableInTouchMode(true);
			profileview.loadDataWithBaseURL(null, buildImageHtml(UCService.getContactTitle(fromjid)), "text/html",
					"utf-8", null);

			String url = cursor.getString(cursor.getColumnIndex("message"));
			UserTouchListener ml = new UserTouchListener(this, fromjid);
			profileview.setOnTouchListener(ml);

			ImageView iv = (ImageView) view.findViewWithTag("ll_other_file_icon");
			// The icon resource is chosen by FileUtils.getMimeIcon from the message URL. Like the
			// listeners, it is set only when the profile view exists.
			int iconresid = FileUtils.getMimeIcon(url);
			iv.setImageResource(iconresid);
			iv.setOnClickListener(new FileLinkClickListener(this));
			iv.setOnLongClickListener(new FileLinkLongClickListener(this, view, context, cursor));
		}
	}

	/**
	 * Used for invite and out rows. It shows only the time and the message text, with no sender
	 * name or avatar.
	 */
	void bindSystemMessage(View view, Context context, Cursor cursor) {
		LinearLayout ll = (LinearLayout) view.findViewWithTag("ll_system");
		ll.setVisibility(View.VISIBLE);
		Date recvdate = new Date(cursor.getLong(cursor.getColumnIndex("recvdate")));
		TextView tv = (TextView) view.findViewWithTag("ll_system_recvdate");
		tv.setText(DateFormat.format("a h:mm:ss", recvdate).toString());
		tv = (TextView) view.findViewWithTag("ll_system_message");
		tv.setText(cursor.getString(cursor.getColumnIndex("message")));

		tv = (TextView) view.findViewWithTag("ll_system_message");
		// This looks the message view up again by the same tag and applies the preferred font
		// size.
		tv.setTextSize(UCService.prefs.getMsgFontSize());
	}

	/**
	 * Shows the outgoing text bubble. The key column is placed in its own view beside the message.
	 */
	void bindMeText(View view, Context context, Cursor cursor) {
		RelativeLayout ll = (RelativeLayout) view.findViewWithTag("ll_me_text");
		ll.setVisibility(View.VISIBLE);
		Date recvdate = new Date(cursor.getLong(cursor.getColumnIndex("recvdate")));
		TextView tv = (TextView) view.findViewWithTag("ll_me_date");
		tv.setText(DateFormat.format("a h:mm:ss", recvdate).toString());
		tv = (TextView) view.findViewWithTag("ll_me_text_key");
		tv.setText(cursor.getString(cursor.getColumnIndex("key")));
		tv = (TextView) view.findViewWithTag("ll_me_message");
		tv.setText(createEmoticonText(context, cursor.getString(cursor.getColumnIndex("message"))));
		tv.setTextSize(UCService.prefs.getMsgFontSize());
		// The long-press listener keeps this row's cursor, context and view for copy actions.
		tv.setOnLongClickListener(new MessageClipboardLongClickListener(this, cursor,context,view));
		int rc = cursor.getInt(cursor.getColumnIndex("notrecvcount"));

		// The count badge appears only when notrecvcount is above zero. Otherwise it is cleared
		// and hidden so a recycled row does not show an old count.
		if (rc > 0) {
			tv = (TextView) view.findViewWithTag("ll_me_notrecvcount");
			tv.setText(Integer.toString(rc));
			tv.setVisibility(View.VISIBLE);
			tv.setOnClickListener(new ShowPopupClickListener(this));
		} else {
			tv = (TextView) view.findViewWithTag("ll_me_notrecvcount");
			tv.setText("");
			tv.setVisibility(View.GONE);
		}
	}

	/**
	 * Deletes an own text message by its recvdate string and then refreshes the chat screen.
	 */
	void deleteMeText(View view, Context context, Cursor cursor) {
		UCService.chatDb.deleteMessage(cursor.getString(cursor.getColumnIndex("recvdate")));
		RelativeLayout ll = (RelativeLayout) view.findViewWithTag("ll_me_text");
		ll.removeView(view);
		UCService.chatScreen.messageAdapter.notifyDataSetChanged();
		UCService.chatScreen.refreshMessages(true);
	}

	/**
	 * Deletes an own image message by its recvdate string and then refreshes the chat screen.
	 */
	void deleteMeImage(View view, Context context, Cursor cursor) {
		UCService.chatDb.deleteMessage(cursor.getString(cursor.getColumnIndex("recvdate")));
		RelativeLayout ll = (RelativeLayout) view.findViewWithTag("ll_me_image");
		ll.removeView(view);
		UCService.chatScreen.messageAdapter.notifyDataSetChanged();
		UCService.chatScreen.refreshMessages(true);
	}

	/**
	 * Shows the outgoing image with the same cache lookup and sizing rules as bindOtherImage, but
	 * without an early return, so the badge is always updated.
	 */
	void bindMeImage(View view, Context context, Cursor cursor) {
		RelativeLayout ll = (RelativeLayout) view.findViewWithTag("ll_me_image");
		ll.setVisibility(View.VISIBLE);
		Date recvdate = new Date(cursor.getLong(cursor.getColumnIndex("recvdate")));
		TextView tv = (TextView) view.findViewWithTag("ll_me_image_date");
		tv.setText(DateFormat.format("a h:mm:ss", recvdate).toString());
		tv = (TextView) view.findViewWithTag("ll_me_image_link");
		tv.setText(cursor.getString(cursor.getColumnIndex("message")));

		// Replaces the adapter's stored context with the one passed to this bind call.
		appContext = context;
		ImageView iv = (ImageView) view.findViewWithTag("ll_me_image_image");
		iv.setOnClickListener(new ImageLinkClickListener2(this));
		iv.setOnLongClickListener(new CopyDeleteLongClickListener2(this, view, context, cursor));

		String imageurl = cursor.getString(cursor.getColumnIndex("message"));

		// A cached image is shown at once. On a miss, ImageFetchTask downloads it off the main
		// thread and the list is drawn again once it is cached.
		Drawable drawable = UCService.getCachedDrawable(imageurl);
		if (drawable == null)
			new Thread(new ImageFetchTask(this, imageurl)).start();
		else {
			try {
				iv.setImageDrawable(drawable);
				ViewGroup.LayoutParams lp = iv.getLayoutParams();

				// Same bounds as the incoming image: 320x240, or 160x120 when UCService.mode is
				// below 500, swapped for portrait images and square on maxHeight.
				int maxWidth = 320;
				int maxHeight = 240;

				if (UCService.mode < 500) {
					maxWidth = 160;
					maxHeight = 120;
				}

				if (drawable.getIntrinsicWidth() > drawable.getIntrinsicHeight()) {
					lp.width = maxWidth;
					lp.height = maxHeight;
				} else {
					if (drawable.getIntrinsicWidth() < drawable
							.getIntrinsicHeight()) {
						lp.width = maxHeight;
						lp.height = maxWidth;
					} else {
						lp.width = maxHeight;
						lp.height = maxHeight;
					}
				}
				iv.setLayoutParams(lp);
			}
			catch (Exception e) {
			}
		}

		// notrecvcount decides whether the badge appears. A value of zero or less hides it.
		int rc = cursor.getInt(cursor.getColumnIndex("notrecvcount"));

		if (rc > 0) {
			tv = (TextView) view.findViewWithTag("ll_me_image_notrecvcount");
			tv.setText(Integer.toString(rc));
			tv = (TextView) view.findViewWithTag("ll_me_image_notrecvcount");
			tv.setText(Integer.toString(rc));
			tv.setVisibility(View.VISIBLE);
			tv.setOnClickListener(new KeyPopupClickListener(this, cursor));
		} else {
			tv = (TextView) view.findViewWithTag("ll_me_image_notrecvcount");
			tv.setText("");
			tv.setVisibility(View.GONE);
		}
	}

	/**
	 * Deletes an own video message by its recvdate string and then refreshes the chat screen.
	 */
	void deleteMeVideo(View view, Context context, Cursor cursor) {
		UCService.chatDb.deleteMessage(cursor.getString(cursor.getColumnIndex("recvdate")));
		LinearLayout ll = (LinearLayout) view.findViewWithTag("ll_me_video");
		ll.removeView(view);
		UCService.chatScreen.messageAdapter.notifyDataSetChanged();
		UCService.chatScreen.refreshMessages(true);
	}

	/**
	 * Shows the outgoing video section with its time and link. The count badge opens
	 * KeyPopupShowClickListener with this row's cursor.
	 */
	void bindMeVideo(View view, Context context, Cursor cursor) {
		LinearLayout ll = (LinearLayout) view.findViewWithTag("ll_me_video");
		ll.setVisibility(View.VISIBLE);
		Date recvdate = new Date(cursor.getLong(cursor.getColumnIndex("recvdate")));
		TextView tv = (TextView) view.findViewWithTag("ll_me_video_date");
		tv.setText(DateFormat.format("a h:mm:ss", recvdate).toString());
		tv = (TextView) view.findViewWithTag("ll_me_video_link");
		tv.setText(cursor.getString(cursor.getColumnIndex("message")));
		ImageView iv = (ImageView) view.findViewWithTag("ll_me_video_video");
		iv.setOnClickListener(new VideoLinkClickListener2(this));
		iv.setOnLongClickListener(new ItemDeleteLongClickListener(this, view, context, cursor));
		int rc = cursor.getInt(cursor.getColumnIndex("notrecvcount"));
		if (rc > 0) {
			tv = (TextView) view.findViewWithTag("ll_me_video_notrecvcount");
			tv.setText(Integer.toString(rc));
			tv.setVisibility(View.VISIBLE);
			tv.setOnClickListener(new KeyPopupShowClickListener(this, cursor));
		} else {
			tv = (TextView) view.findViewWithTag("ll_me_video_notrecvcount");
			tv.setText("");
			tv.setVisibility(View.GONE);
		}
	}

	/**
	 * Every message type uses the same row layout, and bindView picks the visible section.
	 * attachToRoot is false because the list view attaches the returned row itself.
	 */
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.row_chatting, parent, false);

		return view;
	}

	/**
	 * Shows the outgoing voice-record section. The badge is updated before the link and icon
	 * listeners are set.
	 */
	void bindMeRecord(View view, Context context, Cursor cursor) {
		LinearLayout ll = (LinearLayout) view.findViewWithTag("ll_me_record");
		ll.setVisibility(View.VISIBLE);
		Date recvdate = new Date(cursor.getLong(cursor.getColumnIndex("recvdate")));
		TextView tv = (TextView) view.findViewWithTag("ll_me_record_date");
		tv.setText(DateFormat.format("a h:mm:ss", recvdate).toString());
		int rc = cursor.getInt(cursor.getColumnIndex("notrecvcount"));
		if (rc > 0) {
			tv = (TextView) view.findViewWithTag("ll_me_record_notrecvcount");
			tv.setText(Integer.toString(rc));
			tv.setVisibility(View.VISIBLE);
			tv.setOnClickListener(new KeyLoadClickListener(this, cursor));
		} else {
			tv = (TextView) view.findViewWithTag("ll_me_record_notrecvcount");
			tv.setText("");
			tv.setVisibility(View.GONE);
		}
		tv = (TextView) view.findViewWithTag("ll_me_record_link");
		tv.setText(cursor.getString(cursor.getColumnIndex("message")));
		ImageView iv = (ImageView) view.findViewWithTag("ll_me_record_icon");
		// Clicks go to RecordPlayClickListener, which is given this adapter and so can reach the
		// shared player.
		iv.setOnClickListener(new RecordPlayClickListener(this));
		iv.setOnLongClickListener(new ItemMenuLongClickListener(this, view, context, cursor));
	}

	/**
	 * Deletes an own record message by its recvdate string and then refreshes the chat screen.
	 */
	void deleteMeRecord(View view, Context context, Cursor cursor) {
		UCService.chatDb.deleteMessage(cursor.getString(cursor.getColumnIndex("recvdate")));
		LinearLayout tv = (LinearLayout) view.findViewWithTag("ll_me_record");
		tv.removeView(view);
		UCService.chatScreen.messageAdapter.notifyDataSetChanged();
		UCService.chatScreen.refreshMessages(true);
	}

	/**
	 * Shows the outgoing file section. The raw filesize string goes to one view and the version
	 * formatted by FileUtils.formatSize goes to the visible one.
	 */
	void bindMeFile(View view, Context context, Cursor cursor) {
		LinearLayout ll = (LinearLayout) view.findViewWithTag("ll_me_file");
		ll.setVisibility(View.VISIBLE);
		Date recvdate = new Date(cursor.getLong(cursor.getColumnIndex("recvdate")));
		TextView tv = (TextView) view.findViewWithTag("ll_me_file_date");
		tv.setText(DateFormat.format("a h:mm:ss", recvdate).toString());
		int rc = cursor.getInt(cursor.getColumnIndex("notrecvcount"));
		if (rc > 0) {
			tv = (TextView) view.findViewWithTag("ll_me_file_notrecvcount");
			tv.setText(Integer.toString(rc));
			tv.setVisibility(View.VISIBLE);
			tv.setOnClickListener(new ThreadKeyClickListener(this, cursor));
		} else {
			tv = (TextView) view.findViewWithTag("ll_me_file_notrecvcount");
			tv.setText("");
			tv.setVisibility(View.GONE);
		}
		String url = cursor.getString(cursor.getColumnIndex("message"));
		String fname = cursor.getString(cursor.getColumnIndex("filename"));
		String fsize = cursor.getString(cursor.getColumnIndex("filesize"));

		tv = (TextView) view.findViewWithTag("ll_me_file_filename");
		tv.setText(fname);
		tv = (TextView) view.findViewWithTag("ll_me_file_filesize");
		tv.setText(fsize);
		tv = (TextView) view.findViewWithTag("ll_me_file_fileurl");
		tv.setText(url);

		tv = (TextView) view.findViewWithTag("ll_me_file_view_filename");
		tv.setText(fname);
		tv = (TextView) view.findViewWithTag("ll_me_file_view_filesize");
		tv.setText(FileUtils.formatSize(fsize));

		ImageView iv = (ImageView) view.findViewWithTag("ll_me_file_icon");
		// The icon resource is picked by FileUtils.getMimeIcon from the message URL.
		int iconresid = FileUtils.getMimeIcon(url);
		iv.setImageResource(iconresid);
		iv.setOnClickListener(new FileLinkClickListener2(this));
		iv.setOnLongClickListener(new FileMenuLongClickListener(this, view, context, cursor));
	}

	/**
	 * Deletes an own file message by its recvdate string and then refreshes the chat screen.
	 */
	void deleteMeFile(View view, Context context, Cursor cursor) {
		UCService.chatDb.deleteMessage(cursor.getString(cursor.getColumnIndex("recvdate")));
		LinearLayout tv = (LinearLayout) view.findViewWithTag("ll_me_file");
		tv.removeView(view);
		UCService.chatScreen.messageAdapter.notifyDataSetChanged();
		UCService.chatScreen.refreshMessages(true);
	}

}
