/*
 * A dimmed, translucent dialog that shows a 3x3 grid of buttons, each opening a configured web
 * page in the payment screen's WebView. onCreate finds and wires the nine buttons, then
 * parseMenuItems fills the label, url and icon arrays from the stored menu string, and
 * updateButtons applies them. updateButtons must run after the buttons are assigned, because every
 * button field is null until onCreate sets it. onClick maps the tapped button to its grid index,
 * loads the url without its marker prefix, sets the screen title and dismisses the dialog.
 */
package com.melrario.android.clovis.xrostalk;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.melrario.android.common.TemplateUtils;

public class WebMenuDialog extends Dialog implements View.OnClickListener {
	/**
	 * Supplies the menu string and the language index; parseMenuItems reads both each time it
	 * runs.
	 */
	PreferenceStore config = new PreferenceStore(); 
 	/**
 	 * Parallel arrays indexed by grid position, in row-major order: 0 to 2 are the top row, 3 to 5
 	 * the middle and 6 to 8 the bottom. The menu string may hold at most ten entries, because
 	 * entry i is written straight to slot i, and slot 9 has no button.
 	 */
 	String labels[] = new String[10];
 	/**
 	 * Every stored url begins with the "cfxurl" marker, which getUrl strips out.
 	 */
 	String urls[] = new String[10];
 	/**
 	 * Icon numbers are kept as text and parsed with Integer.parseInt only when the buttons are
 	 * drawn, so they must be integers.
 	 */
 	String iconIds[] = new String[10]; 
 	
 	/**
 	 * A button named menuRC sits at index (R-1)*3 + (C-1); for example, menu23Button is index 5.
 	 */
 	Button menu11Button = null;
 	Button menu12Button = null;
 	Button menu13Button = null;
 	
 	Button menu21Button = null;
 	Button menu22Button = null;
 	Button menu23Button = null;
 	
 	Button menu31Button = null;
 	Button menu32Button = null;
 	Button menu33Button = null;

	public WebMenuDialog(Context context, int theme) {
		// The dialog always uses the platform's translucent no-title theme, so the dim set in
		// onCreate is what darkens the screen behind it.
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
	}
	
	/**
	 * Icon numbers 0 to 4 map to webimg0 through webimg4. Any other number returns null, which
	 * leaves the button without a top icon.
	 */
	public Drawable getIcon(int num){
		Drawable icon = null;
		
		switch(num){
		case 0:
			icon = MyApplication.getAppContext().getResources().getDrawable(R.drawable.webimg0);
			break;
		case 1:
			icon = MyApplication.getAppContext().getResources().getDrawable(R.drawable.webimg1);
			break;
		case 2:
			icon = MyApplication.getAppContext().getResources().getDrawable(R.drawable.webimg2);
			break;
		case 3:
			icon = MyApplication.getAppContext().getResources().getDrawable(R.drawable.webimg3);
			break;
		case 4:
			icon = MyApplication.getAppContext().getResources().getDrawable(R.drawable.webimg4);
			break;
		}
		return icon;
	}
	
	/**
	 * For each of the nine positions, a non-null label sets the text and a top icon, using icon 0
	 * when no id was given. A null label makes the button INVISIBLE, so it keeps its grid cell and
	 * cannot be tapped.
	 */
	void updateButtons() {
		if(labels[0] != null) {
			menu11Button.setText(labels[0]);
			if(iconIds[0]!=null){
				menu11Button.setCompoundDrawablesWithIntrinsicBounds(null, getIcon(Integer.parseInt(iconIds[0])), null, null);
			}
			else{
				menu11Button.setCompoundDrawablesWithIntrinsicBounds(null, getIcon(0), null, null);
			}
		}
		else menu11Button.setVisibility(View.INVISIBLE);
		if(labels[1] != null) {
			menu12Button.setText(labels[1]);
			if(iconIds[1]!=null){
				menu12Button.setCompoundDrawablesWithIntrinsicBounds(null, getIcon(Integer.parseInt(iconIds[1])), null, null);
			}
			else{
				menu12Button.setCompoundDrawablesWithIntrinsicBounds(null, getIcon(0), null, null);
			}
		}
		else menu12Button.setVisibility(View.INVISIBLE);
		if(labels[2] != null) {
			menu13Button.setText(labels[2]);
			if(iconIds[2]!=null){
				menu13Button.setCompoundDrawablesWithIntrinsicBounds(null, getIcon(Integer.parseInt(iconIds[2])), null, null);
			}
			else{
				menu13Button.setCompoundDrawablesWithIntrinsicBounds(null, getIcon(0), null, null);
			}
		}
		else menu13Button.setVisibility(View.INVISIBLE);
		if(labels[3] != null) {
			menu21Button.setText(labels[3]);
			if(iconIds[3]!=null){
				menu21Button.setCompoundDrawablesWithIntrinsicBounds(null, getIcon(Integer.parseInt(iconIds[3])), null, null);
			}
			else{
				menu21Button.setCompoundDrawablesWithIntrinsicBounds(null, getIcon(0), null, null);
			}
		}
		else menu21Button.setVisibility(View.INVISIBLE);
		if(labels[4] != null) {
			menu22Button.setText(labels[4]);
			if(iconIds[4]!=null){
				menu22Button.setCompoundDrawablesWithIntrinsicBounds(null, getIcon(Integer.parseInt(iconIds[4])), null, null);
			}
			else{
				menu22Button.setCompoundDrawablesWithIntrinsicBounds(null, getIcon(0), null, null);
			}
		}
		else menu22Button.setVisibility(View.INVISIBLE);
		if(labels[5] != null) {
			menu23Button.setText(labels[5]);
			if(iconIds[5]!=null){
				menu23Button.setCompoundDrawablesWithIntrinsicBounds(null, getIcon(Integer.parseInt(iconIds[5])), null, null);
			}
			else{
				menu23Button.setCompoundDrawablesWithIntrinsicBounds(null, getIcon(0), null, null);
			}
		}
		else menu23Button.setVisibility(View.INVISIBLE);
		if(labels[6] != null) {
			menu31Button.setText(labels[6]);
			if(iconIds[6]!=null){
				menu31Button.setCompoundDrawablesWithIntrinsicBounds(null, getIcon(Integer.parseInt(iconIds[6])), null, null);
			}
			else{
				menu31Button.setCompoundDrawablesWithIntrinsicBounds(null, getIcon(0), null, null);
			}
		}
		else menu31Button.setVisibility(View.INVISIBLE);
		if(labels[7] != null) {
			menu32Button.setText(labels[7]);
			if(iconIds[7]!=null){
				menu32Button.setCompoundDrawablesWithIntrinsicBounds(null, getIcon(Integer.parseInt(iconIds[7])), null, null);
			}
			else{
				menu32Button.setCompoundDrawablesWithIntrinsicBounds(null, getIcon(0), null, null);
			}
		}
		else menu32Button.setVisibility(View.INVISIBLE);
		if(labels[8] != null) {
			menu33Button.setText(labels[8]);
			if(iconIds[8]!=null){
				menu33Button.setCompoundDrawablesWithIntrinsicBounds(null, getIcon(Integer.parseInt(iconIds[8])), null, null);
			}
			else{
				menu33Button.setCompoundDrawablesWithIntrinsicBounds(null, getIcon(0), null, null);
			}
		}
		else menu33Button.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * replace removes every occurrence of the marker, including one inside the resolved url. The
	 * index must be one that parseMenuItems filled, and only those buttons are visible and
	 * clickable.
	 */
	String getUrl(int num) {
		return urls[num].toString().replace("cfxurl", "");
	}
	
	// Menu info: entries separated by "!!", fields by ",", localized labels by "&&"
	void parseMenuItems() {
		
		// An empty menu string parses nothing, so every label stays null and updateButtons hides
		// all nine buttons.
		if(config.getGuiWebmenuInfo().length()>0)
		{
			String webmenustring[] = config.getGuiWebmenuInfo().split("!!");
			
			for(int i=0; i<webmenustring.length; i++)
			{
				// Each entry needs at least a label and a url, because index 1 is read
				// unconditionally; the third field, the icon, is optional.
				String disassembled[] = webmenustring[i].split(",");
				String splitlabel[] = disassembled[0].split("&&");
				
				// The language index chosen for the device name selects one of the "&&" parts and
				// must be smaller than the number of parts. For example, "A&&B" with index 1 gives
				// "B".
				if(splitlabel.length > 1)
				{
					int index = config.indexOfLanguageSort(UCService.deviceName);
					labels[i] = splitlabel[index];
				}
				else
					labels[i] = splitlabel[0];
				
				// Tokens in the url are resolved by TemplateUtils.replaceTokens before the marker
				// is put in front.
				urls[i] = "cfxurl" + TemplateUtils.replaceTokens(disassembled[1]);
				
				// With no icon field, the slot stays null and updateButtons falls back to icon 0.
				if(disassembled.length > 2)
					iconIds[i] = disassembled[2]; 
			}
		}
	}
	
	@Override 
	public void onClick(View view) {
		// Each case uses the index of the tapped button's grid position. A null label leaves the
		// current title unchanged, and every case dismisses the dialog last.
		switch (view.getId()) {
		case R.id.lo_web_menu1_1:
			// This reaches the WebView through the static UCService.paymentScreen, which must be
			// set whenever this menu is shown.
			UCService.paymentScreen.webView.loadUrl(getUrl(0));
			if(labels[0] != null)
				UCService.paymentScreen.setTitleText(labels[0]);
			this.dismiss();
			break;
		case R.id.lo_web_menu1_2:
			UCService.paymentScreen.webView.loadUrl(getUrl(1));
			if(labels[1] != null)
				UCService.paymentScreen.setTitleText(labels[1]);
			this.dismiss();
			break;
		case R.id.lo_web_menu1_3:
			UCService.paymentScreen.webView.loadUrl(getUrl(2));
			if(labels[2] != null)
				UCService.paymentScreen.setTitleText(labels[2]);
			this.dismiss();
			break;
		case R.id.lo_web_menu2_1:
			if(labels[3] != null)
				UCService.paymentScreen.setTitleText(labels[3]);
			UCService.paymentScreen.webView.loadUrl(getUrl(3));
			this.dismiss();
			break;
		case R.id.lo_web_menu2_2:
			if(labels[4] != null)
				UCService.paymentScreen.setTitleText(labels[4]);
			UCService.paymentScreen.webView.loadUrl(getUrl(4));
			this.dismiss();
			break;
		case R.id.lo_web_menu2_3:
			if(labels[5] != null)
				UCService.paymentScreen.setTitleText(labels[5]);
			UCService.paymentScreen.webView.loadUrl(getUrl(5));
			this.dismiss();
			break;
		case R.id.lo_web_menu3_1:
			if(labels[6] != null)
				UCService.paymentScreen.setTitleText(labels[6]);
			UCService.paymentScreen.webView.loadUrl(getUrl(6));
			this.dismiss();
			break;
		case R.id.lo_web_menu3_2:
			if(labels[7] != null)
				UCService.paymentScreen.setTitleText(labels[7]);
			UCService.paymentScreen.webView.loadUrl(getUrl(7));
			this.dismiss();
			break;
		case R.id.lo_web_menu3_3:
			if(labels[8] != null)
				UCService.paymentScreen.setTitleText(labels[8]);
			UCService.paymentScreen.webView.loadUrl(getUrl(8));
			this.dismiss();
			break;
		}
	}
	
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
	    // A fresh LayoutParams replaces the window's attributes as a whole, here only to dim what
	    // lies behind at 0.8.
	    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
	    lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
	    lp.dimAmount  = 0.8f;
	    getWindow().setAttributes(lp);
	    
		// The layout must be set before the findViewById calls below, or they return null.
		setContentView(R.layout.custom_dialog_webmenu);
		menu11Button = (Button)findViewById(R.id.lo_web_menu1_1);
		menu11Button.setOnClickListener(this); 
		menu12Button = (Button)findViewById(R.id.lo_web_menu1_2);
		menu12Button.setOnClickListener(this);
		menu13Button = (Button)findViewById(R.id.lo_web_menu1_3);
		menu13Button.setOnClickListener(this);
		 
		menu21Button = (Button)findViewById(R.id.lo_web_menu2_1);
		menu21Button.setOnClickListener(this);
		menu22Button = (Button)findViewById(R.id.lo_web_menu2_2);
		menu22Button.setOnClickListener(this); 
		menu23Button = (Button)findViewById(R.id.lo_web_menu2_3);
		menu23Button.setOnClickListener(this);
		 
		menu31Button = (Button)findViewById(R.id.lo_web_menu3_1);
		menu31Button.setOnClickListener(this); 
		menu32Button = (Button)findViewById(R.id.lo_web_menu3_2);
		menu32Button.setOnClickListener(this); 
		menu33Button = (Button)findViewById(R.id.lo_web_menu3_3);
		menu33Button.setOnClickListener(this);
		
		// The arrays must be filled before updateButtons reads them, and both steps need the
		// buttons found above.
		parseMenuItems();
		
		updateButtons(); 
	}

	
}
