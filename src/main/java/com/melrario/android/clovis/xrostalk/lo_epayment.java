/*
 * Hosts a web-based payment page in a horizontally sliding layout whose hidden side holds a button
 * menu built from a stored preference. onCreate builds the menu before the WebView loads anything,
 * because buildMenu sets homeUrl from the first menu entry. Each menu button carries its target in
 * its view tag; onClick loads that URL and then clicks the menu button to slide the menu closed.
 * The back key walks the web history first, then needs a second press within two seconds to finish
 * or go home. onActivityResult passes a picked file back through uploadCallback.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melrario.android.common.TemplateUtils;

public class lo_epayment extends Activity implements View.OnClickListener{

	static public boolean paymentActive=false;
	PreferenceStore prefs = new PreferenceStore();
	
	MyHorizontalScrollView scrollView;
	View menuView;
	View paymentView;
	
	WebMenuDialog progressDialog;
	/**
	 * Pending file-chooser callback. onActivityResult answers it once for request code 1 and then
	 * clears it, so a later result cannot reach the same callback.
	 */
	ValueCallback uploadCallback;
	/**
	 * Set by buildMenu from the first menu entry, after token replacement.
	 */
	String homeUrl;
	
	CustomProgressDialog menuDialog = null;
	WebView webView = null;
	EpaymentWebViewClient webViewClient = new EpaymentWebViewClient(lo_epayment.this);
	JsDialogChromeClient webChromeClient = new JsDialogChromeClient(lo_epayment.this);
	
	/**
	 * Time of the first back press in the current two-second window; 0 means no press has been
	 * recorded yet.
	 */
	long lastBackPressTime = 0;
	int menuItemCount = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		prefs.initialize(lo_epayment.this);
		
		// Publishes this activity on UCService as the current payment screen.
		UCService.paymentScreen=lo_epayment.this;
		
		//show menu screen
		LayoutInflater inflater = LayoutInflater.from(this);
		View containerView = inflater.inflate(R.layout.horz_scroll_etc_web, null);
		setContentView(containerView);
		
		//init scroll view
		scrollView = (MyHorizontalScrollView) findViewById(R.id.myScrollView);
		menuView = findViewById(R.id.menu);
		
		// Must run before loadUrl below, since it fills homeUrl.
		buildMenu();
		
		//normal screen 
		paymentView = inflater.inflate(R.layout.lo_epayment, null);
		((TextView) paymentView.findViewById(R.id.lo_epayment_title)).setText(UCService.pendingJid);
		
		//transparent placeholder in front of the payment page
		TextView shadowText = new TextView(this);
		shadowText.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		// The transparent view comes first and the payment page second in the order handed to the
		// scroll view.
		View[] whatToScroll = new View[] {shadowText, paymentView};
		
		menuDialog = new CustomProgressDialog(this, R.style.Transparency_dialog);
		menuDialog.setCancelable(false);
		
		webView = (WebView) paymentView.findViewById(R.id.lo_epayment_webview);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(webChromeClient);
		
		webView.getSettings().setUseWideViewPort(true);
		
		//load url 
		webView.loadUrl(homeUrl);
		
		progressDialog = new WebMenuDialog(this, R.style.Transparency_dialog);
		
		//bind refresh button
		((Button) paymentView.findViewById(R.id.lo_epayment_refresh)).setOnClickListener(new EpaymentReloadListener(lo_epayment.this));
		
		//bind menu button
		Button menuButton=(Button) paymentView.findViewById(R.id.lo_epayment_menu);
		menuButton.setOnClickListener(new EpaymentShowListener(lo_epayment.this));
		
		scrollView.addViews(whatToScroll, 1, new ButtonWidthAdjuster(menuButton));
		
	}
	
	void setTitleText(String title){
		((TextView) paymentView.findViewById(R.id.lo_epayment_title)).setText(title);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history. With no history left, a first press stores its
		// time and shows a hint: tong_msg144 when back-key-end is on, tong_msg115 otherwise. A
		// second press within 2000 ms either finishes the activity or launches the home screen
		// with active set. Example: presses at 5000 and 6500 differ by 1500, so the second one
		// acts; at 5000 and 7500 the gap of 2500 only restarts the window. Every back press is
		// consumed by returning true.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			//go back in the web history, otherwise require a second press
			
			if(webView.canGoBack()){
				webView.goBack();
			}else{
				//double click to go back
				long currentTime = System.currentTimeMillis();
			
				if(lastBackPressTime==0){
					lastBackPressTime=currentTime;
					
					if(prefs.isBackkeyEnd()){
						Toast.makeText(this, getResources().getString(R.string.tong_msg144), Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(this, getResources().getString(R.string.tong_msg115), Toast.LENGTH_SHORT).show();
					}
				}else if(currentTime-lastBackPressTime<2000){
					if(prefs.isBackkeyEnd()){
						//close wrapper activity
						finish();
					}else{
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_MAIN);
						intent.addCategory(Intent.CATEGORY_HOME);
					
						UCService.active = true;
						startActivity(intent);
					}
				
				}else{
					lastBackPressTime=currentTime;
					
					if(prefs.isBackkeyEnd()){
						Toast.makeText(this, getResources().getString(R.string.tong_msg144), Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(this, getResources().getString(R.string.tong_msg115), Toast.LENGTH_SHORT).show();
					}
				}
			}
		}else{
			return super.onKeyDown(keyCode, event);
		}
		
		return true;
	}
		
	/**
	 * Parses the stored menu string. Entries are split on "!!" and each entry is "name,url". A
	 * name may hold language variants split on "&&", and one is picked with
	 * prefs.indexOfLanguageSort. Example: "Home,u1!!Pay&&Pagar,u2" gives two buttons, and the
	 * first sets homeUrl to u1 after token replacement. Each tag is "cfxurl" plus the URL, and a
	 * final cancel button tagged "hide" closes the menu. Nothing is built when the preference is
	 * empty.
	 */
	void buildMenu(){
		if(prefs.getGuiWebmenuInfo().length()>0){
			//parse info
			String[] menuArray=prefs.getGuiWebmenuInfo().split("!!");
			LinearLayout container=(LinearLayout) findViewById(R.id.menu);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			
			menuItemCount = menuArray.length;
			
			//create each block and append to container
			for(int i=0;i<menuArray.length;i++){
				//split name and url
				String[] item=menuArray[i].split(",");
				
				if(i==0){
					//set default page URL = first url
					homeUrl=TemplateUtils.replaceTokens(item[1]);
				}
				
				Button btn = new Button(this);
				
				//multi lang .check
				String[] nameArray=item[0].split("&&");
				if(nameArray.length>1){
					//multi lang
					btn.setText(nameArray[prefs.indexOfLanguageSort(UCService.deviceName)]);
				}else{
					//non lang
					btn.setText(nameArray[0]);
				}
				
				btn.setTag("cfxurl"+TemplateUtils.replaceTokens(item[1]));
				
				btn.setBackgroundResource(R.drawable.person_detail_popup_bt_bg);
				
				//bind onClickListener
				btn.setOnClickListener(this);
				// One LayoutParams object is shared by every button, so each gets the same
				// 10-pixel left and top margins.
				param.leftMargin=10;
				param.topMargin=10;
				container.addView(btn, param);
			}
			
			//add close button
			Button btn = new Button(this);
			btn.setText(getResources().getString(R.string.tong_cancel));
			
			btn.setTag("hide");
			
			btn.setBackgroundResource(R.drawable.person_detail_popup_bt_bg);
			
			//bind onClickListener
			btn.setOnClickListener(this);
			param.leftMargin=10;
			param.topMargin=10;
			container.addView(btn, param);
		}
	}
	
	@Override
	public void onClick(View v) {
		// The tags set in buildMenu choose the action. A cfxurl tag loads its URL and then closes
		// the menu; hide only closes it. A null or any other tag does nothing. Closing is done by
		// performing a click on the menu button.
		if(v.getTag() != null) {
			if(v.getTag().toString().startsWith("cfxurl")) {
				//load URL
				String urlStr = v.getTag().toString().replace("cfxurl", "");
				
				webView.loadUrl(urlStr);
				
				//close menu
				Button menuButton=(Button) paymentView.findViewById(R.id.lo_epayment_menu);
				menuButton.performClick();
				
			}else if(v.getTag().toString().equals("hide")) {
				//close menu
				Button menuButton=(Button) paymentView.findViewById(R.id.lo_epayment_menu);
				menuButton.performClick();
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		// Only request code 1 with a waiting callback is handled. A cancelled pick or missing data
		// sends null, so the page is still told that the chooser ended.
		if (requestCode == 1 && uploadCallback != null) {
			Uri result = data == null || resultCode != RESULT_OK ? null: data.getData();
		
			uploadCallback.onReceiveValue(result);
			uploadCallback = null;
		} 
	}
}
