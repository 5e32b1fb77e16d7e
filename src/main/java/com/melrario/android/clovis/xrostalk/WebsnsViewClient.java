/*
 * Keeps link navigation inside the lo_websns WebView; a URL starting with cfxclose: finishes the
 * activity instead of loading.
 */
package com.melrario.android.clovis.xrostalk;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebsnsViewClient extends WebViewClient {
	final lo_websns websns;
	WebsnsViewClient(lo_websns websns){
		this.websns = websns;
	}
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {       
		if(url.startsWith("cfxclose:")) {
        	websns.finish();                      
	     }else{
	    	 //open in internal browser not android default browser
	     	 view.loadUrl(url); 
	     }
	   // Returning true tells the WebView the host handled the URL itself.
	   return true;
    }
}
