/*
 * Runs a dial pad. Digit, star and sharp buttons build a formatted number in dialText, and once
 * four digits are entered the device contacts are searched for a match. A number is dialed through
 * the bound service's makeCall, through a platform ACTION_CALL with a '#' prefix, or through a
 * plain tel: call; an empty field instead recalls the newest call-log number. Numbers also arrive
 * from the contact picker (request 0) or the call log screen (request 1) through onActivityResult,
 * and service status values reach CallStatusHandler through postHandlerMessage.
 */
package com.melrario.android.clovis.xrostalk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class lo_phonebook extends Activity implements View.OnClickListener {
	
	TextView dialText;
	/**
	 * Time of the Back press that armed the two-press exit; 0 means no press has been seen yet.
	 */
	long lastBackPressTime = 0;
	
	ImageButton starButton, sharpButton, backButton;
	ImageButton freezoneButton, threeGButton;
	ImageButton wifiButton;
	
	/**
	 * Written into dialText to clear it after a call is placed.
	 */
	String emptyText = "";
	/**
	 * Dash-free number last handed to makeCall.
	 */
	String dialedNumber = "";
	/**
	 * Indexed by digit. initDialPad fills slots 0 to 9, and inputDigit appends the tapped button's
	 * tag.
	 */
	ImageButton[] digitButtons = new ImageButton[10];
	
	PreferenceStore prefs = new PreferenceStore();
    
    LinearLayout searchLayout = null;
    LinearLayout searchListLayout = null;
    
    TextView contactNameText = null;
    TextView contactNumberText = null;
    Button showButton = null;
    
    ImageView fmcStatusIcon = null;
    boolean fmcStatusVisible = true;
    
    /**
     * Receives what=0 messages whose arg1 carries a status value.
     */
    Handler handler = new CallStatusHandler(this);
    
    /**
     * Registered in onCreate for the START_APPLICATION action.
     */
    final BroadcastReceiver startReceiver = new StartAppReceiver(this);
	    
    PhoneSearchDialog popupDialog;
    
    /**
     * Columns requested by lookupContact; only DISPLAY_NAME and NUMBER are read from the result.
     */
    String[] contactProjection = new String[] {
	    	ContactsContract.CommonDataKinds.Phone._ID,
	    	ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
	    	ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
	    	ContactsContract.CommonDataKinds.Phone.NUMBER
    };    
	    
    /**
     * Searches phone rows whose stored NUMBER contains the given digits (SQL LIKE with % on both
     * sides). Shows the first match's name and number and the total match count on showButton, and
     * hides the search row when the query gives no cursor or no rows. Example: "1234" with three
     * stored numbers containing it makes showButton read "3". The returned string is always empty,
     * so callers rely on the view changes.
     */
    public String lookupContact(String number) {
		String where = ContactsContract.CommonDataKinds.Phone.NUMBER + " LIKE ?";
		Cursor cursor = getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
				contactProjection, 
				where, 
				new String[] { "%" + number + "%" }, 
				null);
	    if (cursor == null) {
	    	searchLayout.setVisibility(View.INVISIBLE);
	    } else if (cursor.getCount() > 0) {
	    	searchLayout.setVisibility(View.VISIBLE);
	    	cursor.moveToFirst();
	    	int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
	    	int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
	    	String name = cursor.getString(nameIndex);
	    	String number1 = cursor.getString(numberIndex);
	    	contactNameText.setText(name);
	    	contactNumberText.setText(number1);
	    	showButton.setText(Integer.toString(cursor.getCount()));
	    }
	    else {
	    	searchLayout.setVisibility(View.INVISIBLE);
	    }
	    // Closing here covers both the match and the no-match branches.
	    if (cursor != null) {
	    	cursor.close();
	    }
	    return "";
    }

    /**
     * Binds the contact-match row. Tapping the row reformats dialText, and the count button opens
     * the contact picker.
     */
    void initSearchViews() {
    	searchLayout = (LinearLayout) findViewById(R.id.lo_phonebook_ll_search);
    	searchListLayout = (LinearLayout) findViewById(R.id.lo_phonebook_ll_searchlist);    	
    	searchListLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
				dialText.setText(PhoneNumberUtils.formatNumber(dialText.getText().toString()));
			}    		
    	});
    	contactNameText = (TextView) findViewById(R.id.lo_phonebook_tv_addrlist_name);
    	contactNumberText = (TextView) findViewById(R.id.lo_phonebook_tv_addrlist_number);
    	showButton = (Button) findViewById(R.id.lo_phonebook_bt_addrlist_show);
		showButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				openContactPicker();
			}
    	});
		popupDialog = new PhoneSearchDialog(lo_phonebook.this, this, R.style.Transparency_dialog);
    }

    /**
     * Passes iValue as arg1 of a what=0 message to CallStatusHandler.
     */
    public void postHandlerMessage(int iValue) {
        handler.sendMessage(Message.obtain(handler, 0, iValue, 0));
    }
    
	@SuppressLint("NewApi")
	void loadContactNumbers(Uri contactUri) {
        ArrayList<String> nums = new ArrayList<String>();
        
        Cursor cursor = managedQuery(contactUri, null, null, null, null);   
        while (cursor.moveToNext()) {
        	String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
        	// HAS_PHONE_NUMBER comes back as text; only "1" counts as having numbers.
        	String hasPhoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
			String hasTest = "false";
			if (hasPhoneNumber.equalsIgnoreCase("1")){
				hasTest = "true";
			}
        	boolean has_Phone = Boolean.parseBoolean(hasTest);
        	if (has_Phone){
        		// the contact has at least one phone number, collect them all
               	Cursor phoneCursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);                
               	while (phoneCursor.moveToNext()) {
               		nums.add(phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
               	}
               	phoneCursor.close();
        	}
        }    
        if(nums.size() <= 0) {
			Toast.makeText(this, getResources().getString(R.string.tong_msg11), Toast.LENGTH_SHORT).show(); 
        } else if(nums.size() == 1) {
        	String phoneNumber = nums.get(0);
        	// The first character picks the rule. With a leading '+', the locale's country code is
        	// replaced by '0'; otherwise a bare country code at the start becomes '0'. For
        	// example, under ko_KR "+82 10-1234-5678" becomes "010-1234-5678" and "821012345678"
        	// becomes "01012345678". Locales not listed leave the number as it is.
        	String countryCode = phoneNumber.substring(0, 1);		
        	String locale = getResources().getConfiguration().locale.toString();
        	String strippedNumber = phoneNumber.replace(" ", "");
			if(countryCode.equals("+")) {
				if(locale.equals("ko_KR")) {
					phoneNumber = strippedNumber.replace("+82", "0");
				} else if(locale.equals("en_US")||locale.equals("fr_CA")) {
					phoneNumber = strippedNumber.replace("+1", "0");
				} else if(locale.equals("ja_JP")) { 
					phoneNumber = strippedNumber.replace("+81", "0");
				} else if(locale.equals("zh_CN") || locale.equals("zh_TW")) {
					phoneNumber = strippedNumber.replace("+86", "0");
				} else if(locale.equals("en_GB")) {
					phoneNumber = strippedNumber.replace("+44", "0");
				} else if(locale.equals("fr_FR")) {
					phoneNumber = strippedNumber.replace("+33", "0");
				}
			} else {
				if(locale.equals("ko_KR")) {
					if(strippedNumber.startsWith("82")) {
						phoneNumber = "0" + strippedNumber.substring(2);
					}
				} else if(locale.equals("en_US")||locale.equals("fr_CA")) {
					if(strippedNumber.startsWith("1")) {
						phoneNumber = "0" + strippedNumber.substring(1);
					}
				} else if(locale.equals("ja_JP")) {
					if(strippedNumber.startsWith("81")) {
						phoneNumber = "0" + strippedNumber.substring(2);
					}
				} else if(locale.equals("zh_CN") || locale.equals("zh_TW")) {
					if(strippedNumber.startsWith("86")) {
						phoneNumber = "0" + strippedNumber.substring(2);
					}
				} else if(locale.equals("en_GB")) {
					if(strippedNumber.startsWith("44")) {
						phoneNumber = "0" + strippedNumber.substring(2);
					}
				} else if(locale.equals("fr_FR")) {
					if(strippedNumber.startsWith("33")) {
						phoneNumber = "0" + strippedNumber.substring(2);
					}
				}
			}			
			dialText.setText(PhoneNumberUtils.formatNumber(phoneNumber));
			// Formatting dashes are dropped before the length check, so the search starts at four
			// digits.
			String number = phoneNumber.replace("-", "");
			if (number.length() >= 4) {
				lookupContact(number);
			} else {
				searchLayout.setVisibility(View.INVISIBLE);
			}
        } else {
        	// With several numbers, the chosen one is dialed at once instead of being placed in
        	// the field.
        	View layout = getLayoutInflater().inflate(R.layout.list_popup, null);
        	
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(lo_phonebook.this)
			.setTitle(getResources().getString(R.string.tong_msg12))            
			.setView(layout)
			.setNegativeButton(getResources().getString(R.string.tong_cancel), null);        
               
            final AlertDialog alert = dialogBuilder.show();

            ListView lv = (ListView) layout.findViewWithTag("lv_popup");        
            lv.setAdapter(new PhoneNumberAdapter(this, R.layout.list_popup_row, nums));
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            	 public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					String number = (String) parent.getItemAtPosition(position);
					alert.cancel();
            	    // A call is made only while UCService.countBf is 0; otherwise a toast is shown
            	    // and nothing is dialed.
            	    if(UCService.countBf == 0) {
						String countryCode = number.substring(0, 1);
						
						String locale = getResources().getConfiguration().locale.toString();
						// Same locale rewrite as the single-number case above.
						number = number.replace(" ", "");
						if(countryCode.equals("+")) {
							if(locale.equals("ko_KR")) {
								number = number.replace("+82", "0");
							} else if(locale.equals("en_US")||locale.equals("fr_CA")) {
								number = number.replace("+1", "0");
							} else if(locale.equals("ja_JP")) { 
								number = number.replace("+81", "0");
							} else if(locale.equals("zh_CN") || locale.equals("zh_TW")) {
								number = number.replace("+86", "0");
							} else if(locale.equals("en_GB")) {
								number = number.replace("+44", "0");
							} else if(locale.equals("fr_FR")) {
								number = number.replace("+33", "0");
							}
						} else {
							if(locale.equals("ko_KR")) {
								if(number.startsWith("82")) {
									number = "0" + number.substring(2);
								}
							} else if(locale.equals("en_US")||locale.equals("fr_CA")) {
								if(number.startsWith("1")) {
									number = "0" + number.substring(1);
								}
							} else if(locale.equals("ja_JP")) {
								if(number.startsWith("81")) {
									number = "0" + number.substring(2);
								}
							} else if(locale.equals("zh_CN") || locale.equals("zh_TW")) {
								if(number.startsWith("86")) {
									number = "0" + number.substring(2);
								}
							} else if(locale.equals("en_GB")) {
								if(number.startsWith("44")) {
									number = "0" + number.substring(2);
								}
							} else if(locale.equals("fr_FR")) {
								if(number.startsWith("33")) {
									number = "0" + number.substring(2);
								}
							}
						}
	                	dialedNumber = number;
	                    try {
	                    	// The call is skipped while the service is not bound. Exceptions from
	                    	// makeCall are swallowed, and the field is cleared either way.
	                    	if(UCService.mainActivity.aidlService != null) {
	                    		UCService.mainActivity.aidlService.makeCall(dialedNumber, false, "dial", "");
	                    	}
	                    } catch (Exception e1) {
	                    }
	                    dialText.setText(emptyText);
	                    searchLayout.setVisibility(View.INVISIBLE);
            		} else {
            			Toast.makeText(lo_phonebook.this, getResources().getString(R.string.tong_voip_msg2), Toast.LENGTH_SHORT).show();
            		}	
        	     }
            });
        }
	}

	/**
	 * Appends the button's tag or deletes one character, reformats with
	 * PhoneNumberUtils.formatNumber, then runs the contact search once the dash-free text has at
	 * least four characters. isDelete is unboxed, so it must not be null.
	 */
	public void inputDigit(ImageButton buttonView, Boolean isDelete) {
		StringBuilder sb = new StringBuilder();
		sb.append(dialText.getText().toString());
		if (isDelete) {
			int length = sb.length();
			if (length != 0) 
				if (sb.charAt(length-1) == '-') {
					sb.deleteCharAt(length-1);
					sb.deleteCharAt(length-2);
				} else {
					sb.deleteCharAt(length-1);
				}
		} else {
			sb.append(buttonView.getTag());
		}
		
		dialText.setText(PhoneNumberUtils.formatNumber(sb.toString()));
		
		String number = sb.toString().replace("-", "");
		if (number.length() >= 4) {
			lookupContact(number);
		} else {
			searchLayout.setVisibility(View.INVISIBLE);
		}
	}
	
    /**
     * Shows prefs.getFcnbr() as the title when the layout has a title view.
     */
    void updateTitle() {
    	TextView title = (TextView)findViewById(R.id.lo_phonebook_title);
    	if (title != null) {
    		title.setText(prefs.getFcnbr());
    	}    	
    }
    
    /**
     * Looks up the keypad views and wires them to onClick. The 3G button appears only when
     * UCService.flagQ is set. The wifi call button appears only when isUseFmcDialer is true, and
     * it shows the plain call icon when flagQ is off.
     */
    void initDialPad() {
    	digitButtons[0] = (ImageButton)findViewById(R.id.lo_phonebook_bt0);
    	digitButtons[1] = (ImageButton)findViewById(R.id.lo_phonebook_bt1);
    	digitButtons[2] = (ImageButton)findViewById(R.id.lo_phonebook_bt2);
    	digitButtons[3] = (ImageButton)findViewById(R.id.lo_phonebook_bt3);
    	digitButtons[4] = (ImageButton)findViewById(R.id.lo_phonebook_bt4);
    	digitButtons[5] = (ImageButton)findViewById(R.id.lo_phonebook_bt5);
    	digitButtons[6] = (ImageButton)findViewById(R.id.lo_phonebook_bt6);
    	digitButtons[7] = (ImageButton)findViewById(R.id.lo_phonebook_bt7);
    	digitButtons[8] = (ImageButton)findViewById(R.id.lo_phonebook_bt8);
    	digitButtons[9] = (ImageButton)findViewById(R.id.lo_phonebook_bt9);
    	
    	for (int i = 0; i < 10; i++) {
    		digitButtons[i].setOnClickListener(this);
    	}
    	
    	starButton = (ImageButton)findViewById(R.id.lo_phonebook_bt_star);
    	sharpButton = (ImageButton)findViewById(R.id.lo_phonebook_bt_sharp);
    	backButton = (ImageButton)findViewById(R.id.lo_phonebook_bt_back);
    	freezoneButton = (ImageButton)findViewById(R.id.lo_phonebook_bt_freezone);
    	freezoneButton.setOnClickListener(this);    	
    	threeGButton = (ImageButton)findViewById(R.id.lo_phonebook_bt_3g);
    	wifiButton = (ImageButton)findViewById(R.id.lo_phonebook_bt_wifi);
    	
    	if(UCService.flagQ){
        	threeGButton.setVisibility(View.VISIBLE);
        	threeGButton.setOnClickListener(this);    	
    	}else{
    		threeGButton.setVisibility(View.GONE);
    	}
    	
    	starButton.setOnClickListener(this);
    	sharpButton.setOnClickListener(this);
    	backButton.setOnClickListener(this);
    	if (!prefs.isUseFmcDialer()) {
    		wifiButton.setVisibility(View.GONE);
    	} else {
    		wifiButton.setVisibility(View.VISIBLE);
        	if(!UCService.flagQ){
        		wifiButton.setImageResource(R.drawable.icon_dial_action_call);
        	}
        	wifiButton.setOnClickListener(this);
        	// A long press on the call button with an empty field fills in the newest call-log
        	// number without dialing.
        	wifiButton.setOnLongClickListener(new View.OnLongClickListener() {
				public boolean onLongClick(View view) {
					String dialedString = dialText.getText().toString();
					if (dialedString == null || dialedString.length() == 0) {
						String number = getLastCallNumber();
						dialText.setText(PhoneNumberUtils.formatNumber(number));
					}
					return true;
				}
        	});
    	}
    	
    	((Button)findViewById(R.id.lo_phonebook_search)).setOnClickListener(this);
    	((Button)findViewById(R.id.lo_phonebook_calllog)).setOnClickListener(this);
    	
    	// A long press on backspace clears the whole field.
    	backButton.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View view) {
				dialText.setText("");
				return true;
			}
    	});    	
    }
    
    /**
     * Places a call through the bound service with dashes removed. Dialing the user's own
     * prefs.getFcnbr() number is refused with a toast, and the field is cleared after both an
     * attempt and a refusal. An empty field recalls the newest call-log number instead. While
     * countBf is nonzero, only a toast is shown.
     */
    void dialNumber() {
    	if(UCService.countBf == 0) {
    		if(dialText.getText().toString().length() > 0) {		
	    		dialedNumber = dialText.getText().toString();
	    		dialedNumber = dialedNumber.replace("-", "");
	    		if (!prefs.getFcnbr().equals(dialedNumber)) {
	                try {
	                	if(UCService.mainActivity.aidlService != null) {
	                		UCService.mainActivity.aidlService.makeCall(dialedNumber, false, "dial", "");
	                	}
	                } catch (Exception e) {
	                }
	    		} else {
					Toast.makeText(this, getResources().getString(R.string.tong_msg120), Toast.LENGTH_SHORT).show(); // 자신 FMCNBR 번호는 호처리 되지 않습니다.
	    		}
	    		dialText.setText(emptyText);
	    		searchLayout.setVisibility(View.INVISIBLE);
    		} else {
    			String number = getLastCallNumber();
    			dialText.setText(PhoneNumberUtils.formatNumber(number));
    		}
    	} else {
    		Toast.makeText(this, getResources().getString(R.string.tong_voip_msg2), Toast.LENGTH_SHORT).show();
    	}
    }
    
	/**
	 * Reads the newest row of the call-log provider, ordered by date descending. Returns "" when
	 * the query gives no cursor or no rows.
	 */
	String getLastCallNumber() {
		String number = "";
		Uri uri = Uri.parse("content://com.melrario.android.xrosfmc.MyContentProvider/simple_calllog");
		Cursor cursor = getContentResolver().query(
				uri, 
				new String[] {"_id", 
				"number", 
				"date"},
				null,
				null,
				"date DESC");
		if (cursor == null) {
			// ERROR
		} else if (cursor.moveToFirst() == true) {
			int numberIdx = cursor.getColumnIndex("number");
			number = cursor.getString(numberIdx);
			cursor.close();
		} else {
			// empty
			cursor.close();
		}
		return number;
	}
	
	/**
	 * Posts status 0 to the handler, then asks the bound service to refresh; any exception is
	 * ignored.
	 */
	void refreshFmcStatus() {
		try {
			postHandlerMessage(0);
			if(UCService.mainActivity.aidlService != null) {
				UCService.mainActivity.aidlService.refreshStatus();
			}
		} catch(Exception e) {
			
		}   
	}
	
	/**
	 * Request code 1 sends the returned "number" extra to the call-log branch of onActivityResult.
	 */
	void openCallLog() {
		Intent intent = new Intent(lo_phonebook.this, lo_calllog.class);
		UCService.active = true;
		startActivityForResult(intent, 1);
	}
	
	/**
	 * Request code 0 sends the picked contact URI to loadContactNumbers.
	 */
	void openContactPicker() {
		UCService.active = true;
		try {
			Intent myIntent = new Intent(Intent.ACTION_PICK); 
			myIntent.setType(android.provider.ContactsContract.Contacts.CONTENT_TYPE);
			UCService.active = true;
			startActivityForResult(myIntent, 0);
		} catch (Exception e) {
			UCService.active = true;
		}
	}		

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {	
		// Only RESULT_OK results are used; a cancelled pick leaves the field unchanged.
		if(resultCode== RESULT_OK) {
			String ddNumber;
			switch(requestCode) {
			case 0: 
				Uri contactData = data.getData();				
				loadContactNumbers(contactData);
				break;
			case 1:
				ddNumber = data.getExtras().getString("number");
				dialText.setText(PhoneNumberUtils.formatNumber(ddNumber));
				// Same four-digit search threshold as typed input.
				ddNumber = ddNumber.replace("-", "");
				if (ddNumber.length() >= 4) {
					lookupContact(ddNumber);
				} else {
					searchLayout.setVisibility(View.INVISIBLE);
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	};
    
    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
    	case R.id.lo_phonebook_bt_freezone:
    		// With isUseFmsDialer on, this button places a platform call; otherwise it opens the
    		// contact insert screen with the current number.
    		if (prefs.isUseFmsDialer()) {
        		if (dialText.getText().toString().length() > 0) {
        			String number = dialText.getText().toString().replace("-", "");
        			// Numbers already starting with 9 go out unchanged. Otherwise a 9 is prefixed
        			// to: 9 or more digits not starting with 01 (0212345678 → 90212345678); 8
        			// digits starting with 1 (15881234 → 915881234); and 5 or more digits starting
        			// with anything but 0, 1 or 9 (23456 → 923456). Numbers starting with 01 and
        			// short codes stay as typed.
        			if (number.startsWith("9")) {
        				// nop
        			} else {
        				if (number.startsWith("01") == false && number.length() >= 9) {
        					// 9를 붙인다.
        					number = "9" + number;
        				} else if (number.length() == 8 && number.startsWith("1")) {
        					// 대표번호 - 1588, 1600, 1899, ...
        					// 9를 붙인다.
        					number = "9" + number;
        				} else if (number.length() >= 5 && number.startsWith("0") == false && number.startsWith("1") == false && number.startsWith("9") == false) {
        					// 9를 붙인다.
        					number = "9" + number;
        				}
        			}
        			// The number goes out as "#" + number in the scheme-specific part of a tel:
        			// URI, with "#" also given as the fragment.
        			String callUri = "#" + number;
        			Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", callUri, "#"));
        			UCService.active = true;
        			startActivity(intent);
        			dialText.setText(emptyText);
        			searchLayout.setVisibility(View.INVISIBLE);
        		} else {
        			// An empty field recalls the last number from the call-log provider.
        			String number = getLastCallNumber();
        			dialText.setText(PhoneNumberUtils.formatNumber(number));
        		}
    		} else {
    			if (dialText.getText().toString().length() > 0) {
    				String number = dialText.getText().toString().replace("-", "");    				
    	            // Opens the platform contact editor prefilled with the dash-free number and an
    	            // empty name; an empty field does nothing.
    	            Intent intent = new Intent(Intent.ACTION_INSERT);
    	            intent.setType(android.provider.ContactsContract.Contacts.CONTENT_TYPE);
    	            intent.putExtra(android.provider.ContactsContract.Intents.Insert.NAME, "");
    	            intent.putExtra(android.provider.ContactsContract.Intents.Insert.PHONE, number);
    	            UCService.active = true;
    	            startActivity(intent);
        		}
    		}
			break;
    	case R.id.lo_phonebook_search: {
				openContactPicker();
			}
			break;
		case R.id.lo_phonebook_calllog : {
				openCallLog();
			}
			break;
    	case R.id.lo_phonebook_bt_3g:
    		// Dials the field text as shown, dashes included, through ACTION_CALL.
    		if (dialText.getText().toString().length() > 0) {
				Intent i = new Intent(Intent.ACTION_CALL);
            	i.setData(Uri.parse("tel:" + dialText.getText().toString()));
				UCService.active = true;
				startActivity(i);
				dialText.setText(emptyText);
				searchLayout.setVisibility(View.INVISIBLE);
    		} else {
    			String number = getLastCallNumber();
    			dialText.setText(PhoneNumberUtils.formatNumber(number));
    		}
    		break;
    	case R.id.lo_phonebook_bt_wifi: {
    			dialNumber();
    		}
    		break;

    	case R.id.lo_phonebook_bt0:
    	case R.id.lo_phonebook_bt1:
    	case R.id.lo_phonebook_bt2:
    	case R.id.lo_phonebook_bt3:
    	case R.id.lo_phonebook_bt4:
    	case R.id.lo_phonebook_bt5:
    	case R.id.lo_phonebook_bt6:
    	case R.id.lo_phonebook_bt7:
    	case R.id.lo_phonebook_bt8:
    	case R.id.lo_phonebook_bt9:
    	// Star and sharp share the digit path; inputDigit appends whatever tag the button carries.
    	case R.id.lo_phonebook_bt_star:
    	case R.id.lo_phonebook_bt_sharp:    		
    		// 입력
    		inputDigit((ImageButton)v, false);
    		break;
    	case R.id.lo_phonebook_bt_back:
    		// 1개 삭제
    		inputDigit((ImageButton)v, true);    		
    		break;
    	// The status icon only gets this listener when fmcStatusVisible made onCreate attach it.
    	case R.id.lo_phonebook_iv_fmcstatus:
    		refreshFmcStatus();
    		break;
    	}
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(">> ServiceConnection <<", "onCreate()");
        UCService.phonebookScreen = this;
        
        // FLAG_SECURE keeps the window content out of screenshots and non-secure displays while
        // isUseFundrm is on.
        if (prefs.isUseFundrm()) {
        	getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
       
        // flagT picks one of two layouts; both must supply every id looked up below.
        if(UCService.flagT){
        	setContentView(R.layout.lo_phonebook_gg);
        }else{
        	setContentView(R.layout.lo_phonebook);
        }           
        
        dialText = (TextView)findViewById(R.id.lo_phonebook_tv_dial);        
        
        initDialPad();
        prefs.initialize(this);
        
        // startReceiver handles this broadcast action from here on.
        IntentFilter filter = new IntentFilter("com.melrario.android.clovis.action.START_APPLICATION");
        registerReceiver(startReceiver, filter);
        
        fmcStatusIcon = (ImageView)findViewById(R.id.lo_phonebook_iv_fmcstatus);
        if (fmcStatusVisible) {
        	fmcStatusIcon.setVisibility(View.VISIBLE);
        	fmcStatusIcon.setOnClickListener(this);
        } else {
        	fmcStatusIcon.setVisibility(View.INVISIBLE);
        }
        // lookupContact writes to these views, so they must be bound before the first key press
        // reaches it.
        initSearchViews();    
    }	
    
    @Override
    protected void onDestroy() {    	
    	super.onDestroy();
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Two-press Back. The first press, or one more than 2000 ms after the last, only arms the
		// timer and shows a hint toast. A second press within 2000 ms finishes the activity or
		// goes home, depending on isBackkeyEnd. Example: presses at 10000 and 11500 ms exit, while
		// presses at 10000 and 12500 ms just re-arm. Back is always consumed.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			long currentTime = System.currentTimeMillis();
			if (lastBackPressTime == 0) {
				lastBackPressTime = currentTime;
				if(prefs.isBackkeyEnd()) { 
					Toast.makeText(this, getResources().getString(R.string.tong_msg144), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, getResources().getString(R.string.tong_msg115), Toast.LENGTH_SHORT).show();
				}
			} else {
				// 뒤로키 두번 정책
				if (currentTime - lastBackPressTime < 2000) {				
					if(prefs.isBackkeyEnd()) {
						this.finish();
					} else {
						Intent intent = new Intent();
		            	intent.setAction(Intent.ACTION_MAIN);
		            	intent.addCategory(Intent.CATEGORY_HOME);
		            	UCService.active = true;
						startActivity(intent);
					}
				} else {
					lastBackPressTime = currentTime;
					if(prefs.isBackkeyEnd()) { 
						Toast.makeText(this, getResources().getString(R.string.tong_msg144), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(this, getResources().getString(R.string.tong_msg115), Toast.LENGTH_SHORT).show();
					}
				}
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
    @Override
    protected void onPause() {
        // phonebookScreen is cleared while paused and set again in onResume, so it points here
        // only while the screen is in front.
        UCService.phonebookScreen = null;
		UCService.setIdle(false);
        super.onPause();
    }

    @Override
    protected void onResume() {
        UCService.phonebookScreen = this;      
        
        
        // Pushes the service's current status to the handler, or 0 when the service is not bound,
        // so CallStatusHandler gets a fresh value on each return.
        try {
	    	if(UCService.mainActivity.aidlService != null) {
		    	postHandlerMessage(UCService.mainActivity.aidlService.getStatus());
	    	}
	    	else {
	    		postHandlerMessage(0);
	    	}
        } catch (RemoteException ex) {
    		ex.printStackTrace();
        }    	
		UCService.setIdle(true);
		((TextView)findViewById(R.id.lo_phonebook_title)).setText(prefs.getFcnbr());
        super.onResume();
    }
}
