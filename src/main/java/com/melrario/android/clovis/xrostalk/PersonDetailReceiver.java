/*
 * Handles the app's broadcasts for the person detail screen: incoming chat and memo messages
 * become toasts, a roster addition shows a notice, a presence change for the shown contact updates
 * presence, and an IN_CID_MESSAGE fills the whole profile. The profile path copies the extras into
 * the activity's fields and sets up profileWebView again with a PersonDetailWebViewClient and an
 * ImageTouchListener. It then shows the photo, name, department, masked or plain phone numbers,
 * works and email, and finally adjusts the call buttons.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Toast;

class PersonDetailReceiver extends BroadcastReceiver {
	final lo_person_detail activity;
	PersonDetailReceiver(lo_person_detail activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		Log.d("lo_person_detail", "intent.getAction()" +  intent.getAction());
		if(intent.getAction().equals("com.melrario.android.clovis.action.IN_CHAT_MESSAGE")) {
			activity.showToast(0, intent.getStringExtra("from"),
				intent.getStringExtra("message"));
		} else if(intent.getAction().equals("com.melrario.android.clovis.action.IN_MEMO_MESSAGE")) {
			activity.showToast(1, intent.getStringExtra("from"),
				intent.getStringExtra("message"));
		} else if(intent.getAction().equals("com.melrario.android.clovis.action.ROSTER_ADDED")) {
			Toast.makeText(activity, activity.getResources().getString(R.string.tong_favourites_update), Toast.LENGTH_SHORT).show();
		} else if(intent.getAction().equals("com.melrario.android.clovis.action.PRESENCE_UPDATE")) {
			// Updates apply only when the broadcast's jid is the contact this screen shows.
			if(intent.getExtras().getString("jid").equals(activity.contactJid)) {
				String show = UCService.getPresenceStatus();
				String status = UCService.getMyJid();
				activity.updatePresence(status, show);
			}
		} else if(intent.getAction().equals("com.melrario.android.clovis.action.IN_CID_MESSAGE")) {
			Bundle b = intent.getExtras();
			b.getString("jid");
			String name = b.getString("name");
			String image = b.getString("image");
			String departname = b.getString("departname");
			String position = b.getString("position");
			String mobilenumberview = b.getString("mobilenumberview");
			String fulldepartname = b.getString("fulldepartname");
			String mobile = b.getString("mobile");
			String officepublic = b.getString("officepublic");
			String officeprivate = b.getString("officeprivate");
			String imageorg = b.getString("imageorg");
			String email = b.getString("email");
			String works = b.getString("works");
			
			// Null extras leave the earlier photo values in place, so a later message without
			// images keeps the old photo.
			if(image != null) activity.photoUrl = image;
			if(imageorg != null) activity.photoToken = imageorg;

		activity.profileWebView.setWebViewClient(new PersonDetailWebViewClient(activity, activity));
		activity.profileWebView.setFocusableInTouchMode(true);
		activity.profileWebView.setVerticalScrollbarOverlay(true);
		activity.profileWebView.clearCache(true);
		activity.profileWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		// A fresh ImageTouchListener is set each time; it reads photoToken and photoUrl when the
		// touch happens, not now.
		activity.profileWebView.setOnTouchListener(new ImageTouchListener(this));

		// A URL containing no_image counts as no photo, so the default drawable is shown instead
		// of the WebView.
		if(activity.photoUrl != null && activity.photoUrl.length() > 0 && !activity.photoUrl.contains("no_image")) {
			activity.profileImage.setVisibility(View.GONE);
			activity.profileWebView.setVisibility(View.VISIBLE);
			activity.profileWebView.setBackgroundColor(0);
			activity.profileWebView.setFocusable(true);
			activity.profileWebView.loadDataWithBaseURL(null, activity.buildImageHtml(activity.photoUrl), "text/html", "utf-8", null);
		} else {
			activity.profileImage.setVisibility(View.VISIBLE);
			activity.profileWebView.setVisibility(View.GONE);
			activity.profileImage.setImageResource(R.drawable.profile_img);
		}

		// With hidePosition set, the position is dropped; otherwise it follows the name after a
		// space when present.
		if(UCService.hidePosition == true) {
			if(name != null) {
				activity.nameView.setText(name);
			}
		} else {
			if(name != null && position != null) {
				activity.nameView.setText(name + " " + position);
			} else if(name != null) {
				activity.nameView.setText(name);
			}
		}

		// The full department name wins over the short one; if both are null or empty, the view is
		// hidden.
		if(fulldepartname != null && fulldepartname.length() > 0) {
			activity.departmentView.setText(fulldepartname);
			activity.departmentView.setVisibility(View.VISIBLE);
		} else if(departname != null && departname.length() > 0) {
			activity.departmentView.setText(departname);
			activity.departmentView.setVisibility(View.VISIBLE);
		} else activity.departmentView.setVisibility(View.GONE);
		if(mobile != null) activity.mobileNumber = PhoneNumberUtils.formatNumber(mobile);
		if(mobilenumberview != null) activity.mobileDisplayMode = mobilenumberview;

		// "N" means the mobile number is shown masked
		if(activity.mobileDisplayMode.equals("N") && activity.mobileNumber != null) {
			String mobileNumberDashed = activity.mobileNumber;
			if(mobileNumberDashed.length() > 0) {
				// Worked masking: "010-123-4567" keeps the first group and masks the second to its
				// own length, giving "010-***-****"; an undashed "01012345678" has a first group
				// longer than 4, giving "010-****-****".
				String[] numberDash = mobileNumberDashed.split("-");
				String limitNumber = numberDash[0];
				if(limitNumber.length() > 4) {
					activity.phoneNumberView.setText(mobileNumberDashed.substring(0, 3) + "-" + "****" + "-" + "****");
				} else {
					activity.phoneNumberView.setText(numberDash[0].toString() + "-" + (numberDash.length > 1 ? "****".substring(0, Math.min(4, numberDash[1].length())) : "****") + "-" + "****");
				}
			} else activity.phoneNumberView.setText(activity.mobileNumber);
		} else {
			activity.phoneNumberView.setText(activity.mobileNumber);
		}

		// A null extra keeps the previously stored number, which is still shown.
		if(officeprivate != null) activity.privateNumber = officeprivate;
		activity.privateNumberView.setText(activity.privateNumber);

		if(officepublic != null) activity.publicNumber = officepublic;
		if(officepublic != null) activity.publicNumberView.setText(PhoneNumberUtils.formatNumber(activity.publicNumber));
		else activity.publicNumberView.setText("");
		
		if(works != null) activity.worksView.setText(works);

		if(email != null) {
			// The email is also stored in lastNumber.
			activity.lastNumber = email;
			activity.emailView.setText(email);
		}

		// Buttons whose number is empty are hidden; nothing in this method shows them again except
		// the mobile button below.
		if(activity.privateNumber.length() <= 0) activity.privateCallButton.setVisibility(View.GONE);
		if(activity.mobileNumber.length() <= 0) activity.mobileCallButton.setVisibility(View.GONE);
		if(activity.publicNumber.length() <= 0) activity.publicCallButton.setVisibility(View.GONE);

		// On the user's own profile only the mobile button stays, restyled with the hidden_number
		// background.
		if(activity.contactJid.equals(activity.session.getJid())) {
			activity.mobileCallButton.setBackgroundResource(R.drawable.hidden_number);
			activity.mobileCallButton.setVisibility(View.VISIBLE);
			activity.privateCallButton.setVisibility(View.GONE);
			activity.publicCallButton.setVisibility(View.GONE);
		}
	}
}

}
