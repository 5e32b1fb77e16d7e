/*
 * Shows one image. A remote image is drawn in a WebView through generated HTML; when the "weburl"
 * extra is "NO", the built-in profile picture is shown in a zoomable ImageView instead. The HTML
 * scales the image to the full width in portrait and the full height in landscape, and
 * onConfigurationChanged reloads it on rotation. The menu key opens saveDialog while the WebView
 * is visible and closeDialog otherwise. startLoadingThread runs ImageDownloadTask on a new thread,
 * and loadingDialog is prepared in onCreate as a spinner that cannot be cancelled.
 */
package com.melrario.android.clovis.xrostalk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import imagezoom.ImageZoomAttacher;

public class lo_image_viewer extends Activity{

	ProfileMediaCloseDialog closeDialog;
	ProgressDialog loadingDialog;
	
	ImageZoomAttacher imageAttacher;
	String imageUrl="";
	
	Bitmap bitmap;
	WebView webView = null;
	ImageViewerSaveDialog saveDialog = null;
	
	boolean isLoaded = false;
	String pendingUrl = "";

	//Handler to listen finish of thread
	Handler messageHandler=new ImageViewerHandler(lo_image_viewer.this);
	
	//escape a value for use inside a quoted HTML attribute
	private static String escapeAttribute(String value) {
		// String.valueOf turns null into "null". The ampersand is replaced first so the & inside
		// the later entities is not escaped again; for example a"b&c becomes a&quot;b&amp;c.
		return String.valueOf(value).replace("&", "&amp;").replace("\"", "&quot;")
				.replace("<", "&lt;").replace(">", "&gt;");
	}
	
	/**
	 * Centres the image in a full-size table with width 100%, so it fills the screen width and
	 * keeps its aspect ratio. Used at start and in portrait.
	 */
	public String buildFitWidthHtml(String fileUrl) {
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("<HTML>");
		buffer.append("<HEAD></HEAD>");
		buffer.append("<BODY>");
		buffer.append("<TABLE width=\"100%\" height=\"100%\">");
		buffer.append("<tr><td align=\"center\" valign=\"center\">");
		buffer.append("<img width=\"100%\" src=\"" + escapeAttribute(fileUrl) + "\"/>");
		buffer.append("</td></tr></TABLE>");
		buffer.append("</BODY>");
		buffer.append("</HTML>");
		
		return buffer.toString();
	}
	
	/**
	 * Same page with height 100%, so the image fills the height instead. Used in landscape.
	 */
	public String buildFitHeightHtml(String fileUrl) {
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("<HTML>");
		buffer.append("<HEAD></HEAD>");
		buffer.append("<BODY>");
		buffer.append("<TABLE width=\"100%\" height=\"100%\">");
		buffer.append("<tr><td align=\"center\" valign=\"center\">");
		buffer.append("<img height=\"100%\" src=\"" + escapeAttribute(fileUrl) + "\"/>");
		buffer.append("</td></tr></TABLE>");
		buffer.append("</BODY>");
		buffer.append("</HTML>");
		
		return buffer.toString();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) { 
	    super.onConfigurationChanged(newConfig);
	    
	    //Checks the orientation of the screen
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
        	// Portrait reloads the fit-width page and landscape the fit-height page; any other
        	// orientation value leaves the current page as it is.
        	webView.loadDataWithBaseURL(null, buildFitWidthHtml(imageUrl), "text/html", "utf-8", null);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
        	webView.loadDataWithBaseURL(null, buildFitHeightHtml(imageUrl), "text/html", "utf-8", null);
        }
	}
	
	//start loading thread
	void startLoadingThread(){
		// Each call starts a fresh thread, and the task receives this activity.
		new Thread(new ImageDownloadTask(lo_image_viewer.this)).start();
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lo_image_viewer);
		
		saveDialog = new ImageViewerSaveDialog(lo_image_viewer.this,this,R.style.Transparency_dialog);
		saveDialog.getWindow().setGravity(Gravity.BOTTOM);
		
		closeDialog=new ProfileMediaCloseDialog(lo_image_viewer.this,this,R.style.Transparency_dialog);
		closeDialog.getWindow().setGravity(Gravity.BOTTOM);
		
		ImageView imageView = (ImageView) findViewById(R.id.lo_image_viewer_imageview);
		
		Bundle extras = this.getIntent().getExtras();
        imageUrl=extras.getString("weburl");
		
		webView = (WebView) findViewById(R.id.lo_image_viewer_webview);
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		
		webView.getSettings().setUseWideViewPort(true);

		// With caching off, every load fetches the image again.
		webView.getSettings().setCacheMode(
				WebSettings.LOAD_NO_CACHE);

		// Transparent background, so the layout behind shows around the image.
		webView.setBackgroundColor(0x00000000);

		webView.setFocusableInTouchMode(true);
		
		webView.setOnLongClickListener(new ImageViewerMenuLongClickListener(this));
		webView.setOnTouchListener(new ImageViewerTouchListener(this));

		//set attacher (for zoom on imageview)
		imageAttacher = new ImageZoomAttacher(imageView);
		
		imageView.setOnLongClickListener(new ImageViewerLongClickListener(this));
		imageView.setOnClickListener(new ImageViewerClickListener(this));
		
		// The literal "NO" in the weburl extra selects the built-in profile image and hides the
		// WebView. Any other value is treated as an image URL and loaded into the WebView.
		if(imageUrl.equals("NO")){
			//show profile pic, hide web view
			imageView.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			
			//profile pic take dir from build-in resource
			imageView.setImageResource(R.drawable.profile_img);
			
		}else{
			imageView.setVisibility(View.GONE);
			webView.loadDataWithBaseURL(null, buildFitWidthHtml(imageUrl), "text/html", "utf-8", null);
		}
		
		// A spinner with a loading message; setCancelable(false) keeps it up until code dismisses
		// it.
		loadingDialog = new ProgressDialog(lo_image_viewer.this);
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.setMessage(getResources().getString(R.string.tong_msg65));
		loadingDialog.setCancelable(false);

	}

	@Override
	protected void onDestroy() {
		// Dismisses the save dialog so it does not outlive the activity's window.
		saveDialog.dismiss();
		
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes with the slide animation, and menu picks the popup according to which view
		// is visible. Both cases still fall through to super.onKeyDown.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			//close
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}else if(keyCode==KeyEvent.KEYCODE_MENU){
			//show popup menu
			
			if(webView.getVisibility()==View.VISIBLE){
				saveDialog.show();
			}else{
				closeDialog.show();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
