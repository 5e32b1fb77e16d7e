/*
 * Keeps the app's persistent settings in one private SharedPreferences file, held in a static
 * field that every instance shares. initialize must run first with a Context to open that file.
 * After that, most setters open an editor, write one key and commit synchronously, and most
 * getters read one key with a fixed default. Some values go through putEncryptedString and
 * getDecryptedString, which wrap CryptoUtil and fall back to the unencrypted value when encryption
 * or decryption throws. For a group of string values, the setter deletes an entry whose key name
 * comes from a string resource, then writes the encrypted value under a fixed key; the matching
 * getter reads the fixed key first and may fall back to the resource-named entry.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Instances carry only constants of their own. All reads and writes go through the static prefs,
 * so once initialize has run on any instance, every instance sees the same stored values.
 */
public class PreferenceStore {
	
	/**
	 * Stays null until initialize is called. Setters with a null check silently skip their write
	 * while it is null. The other setters, and every getter, throw NullPointerException on their
	 * first access to prefs.
	 */
	public static SharedPreferences prefs = null;
	
	/**
	 * Name of the file opened by initialize. MODE_PRIVATE makes it readable only by the calling
	 * app.
	 */
	public final String prefFileName			= "Preferences.pref";
	
	/**
	 * Key under which setServiceKey stores its int value. Every other key in this class is written
	 * inline as a literal or looked up from a string resource.
	 */
	private final String serviceKeyName			= "service key";
	
	// 숫자의 코드값
	public final int codeZero 					= 0;
	public final int codeOne 					= 1;
	public final int codeTwo 					= 2;
	/**
	 * The sentinel -1 lies outside the 0 to 2 range of the other three codes, so it cannot be
	 * mistaken for any of them.
	 */
	public final int codeNone 					= -1;
	
	/*** preferences start ***/
	
	public int initialize(Context paramContext) {
		// Opens the file only on the first call. Later calls, even with a different Context, keep
		// using the instance already stored in the static field. The method always returns 0, so
		// its result says nothing about success.
		if (prefs == null) {
			prefs =  paramContext.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
		}
		return 0;
	}
	/**
	 * Writes nothing when initialize has not run yet, instead of throwing. Many setters below
	 * share this guard, but not all of them.
	 */
	public void setServiceKey(int key) {
		if (prefs != null) {
			SharedPreferences.Editor localEditor = prefs.edit();
			localEditor.putInt(serviceKeyName, key);
			// commit writes to disk synchronously before returning. Its boolean result is not
			// checked here or in any other setter.
			localEditor.commit();
		}
	}
	
	/**
	 * Goes through putEncryptedString, which has no null check, so this throws if called before
	 * initialize. getCompanyName reads the value back through getDecryptedString.
	 */
	public void setCompanyName(String key) {
		putEncryptedString("company_name", key);
	}
	
	public void setServiceName(String value)
	{
		if (prefs != null)
		{
			SharedPreferences.Editor localEditor = prefs.edit();
			localEditor.putString("ServiceName", value);
			localEditor.commit();
		}
	}
	
	public void setCheckProvision(boolean value)
	{
		if (prefs != null)
		{
			SharedPreferences.Editor localEditor = prefs.edit();
			localEditor.putBoolean("check_provision", value);
			localEditor.commit();
		}
	}
	
	public void setMnuTypeVersion(String value)
	{
		if (prefs != null)
		{
			SharedPreferences.Editor localEditor = prefs.edit();
			localEditor.putString("MnuTypeVersion", value);
			localEditor.commit();
		}
	}
	
	/**
	 * Stored encrypted under "account"; getAccount reverses the encryption with an empty-string
	 * default.
	 */
	public void setAccount(String account) {
		putEncryptedString("account", account);
	}
	
	public void setRecvPushNotification(boolean recvPushNotification) {
		if (prefs != null) {
			SharedPreferences.Editor localEditor = prefs.edit();
			localEditor.putBoolean("recv_push_notification", recvPushNotification);
			localEditor.commit();
		}
	}

	public void setSoundNotification(boolean soundNotification) {
		if (prefs != null) {
			SharedPreferences.Editor localEditor = prefs.edit();
			localEditor.putBoolean("sound_notification", soundNotification);
			localEditor.commit();
		}
	}

	public void setVibrationNotification(boolean vibrationNotification) {
		if (prefs != null) {
			SharedPreferences.Editor localEditor = prefs.edit();
			localEditor.putBoolean("vibration_notification", vibrationNotification);
			localEditor.commit();
		}
	}
	
	/**
	 * From here on, many setters dereference prefs without a guard, so they require initialize to
	 * have run; otherwise prefs.edit() throws NullPointerException.
	 */
	public void setShowCallQuality(boolean showCallQuality){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("show_call_quality", showCallQuality);
		editor.commit();
	}
	
	public void setCodecView(boolean codecView){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("codec_view", codecView);
		editor.commit();
	}
	
	public void setMainActivity(boolean main){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("mainactivity", main);
		editor.commit();
	}
	
	/**
	 * Reports false until setMainActivity has stored true.
	 */
	public boolean isMainActivity(){
		return prefs.getBoolean("mainactivity", false);
	}
	
	/**
	 * Stored as plain text rather than through putEncryptedString; getC2dmAccount reads it back
	 * with an empty-string default.
	 */
	public void setC2dmAccount(String account){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("c2dmaccount", account);
		editor.commit();
	}
	
	public String getC2dmAccount(){
		// Returns a new String equal to the stored value, or "" when the key was never written.
		return new String(prefs.getString("c2dmaccount",""));
	}
	
	public void setC2dmAuth(String auth){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("c2dmauth", auth);
		editor.commit();
	}
	
	public String getC2dmAuth(){
		return new String(prefs.getString("c2dmauth",""));
	}
	
	public void setFmcInfoView(boolean fmcInfoView){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("fmc_info_view", fmcInfoView);
		editor.commit();
	}
	
	public void setFmcSelectSetting(boolean fmcSelectSetting){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("fmc_select_setting", fmcSelectSetting);
		editor.commit();
	}
	
	public void setPresenceDisplay(boolean presenceDisplay){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("presence_display", presenceDisplay);
		editor.commit();
	}
	
	public void setAddressInfo(boolean addressInfo){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("is_addressinfo", addressInfo);
		editor.commit();
	}
	
	public void setMyPositionName(String myPositionName){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("mypositionname", myPositionName);
		editor.commit();
	}
	
	public void setMyDepartName(String myDepartName){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("mydepartname", myDepartName);
		editor.commit();
	}
	
	public void setMyName(String myName){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("myname", myName);
		editor.commit();
	}
	
	/**
	 * Stored encrypted, so it must be read through getMyImageLink, which decrypts it, rather than
	 * through prefs.getString.
	 */
	public void setMyImageLink(String imageLink){
		putEncryptedString("myimagelink", imageLink);
	}

	/**
	 * Runs in two committed steps. It first deletes the entry whose key name is the globaltext4
	 * string resource, then stores the new value encrypted under "fcnbr". getFcnbr falls back to
	 * that resource-named entry only when "fcnbr" decrypts to an empty string, so after this
	 * setter runs, the fallback no longer finds the older entry.
	 */
	public void setFcnbr(String fcnbr) {
		SharedPreferences.Editor editor = prefs.edit();
		// The key name is resolved through the application context, so
		// MyApplication.getAppContext() must return a usable Context whenever this setter runs.
		editor.remove(MyApplication.getAppContext().getResources().getString(R.string.globaltext4));
		editor.commit();
		putEncryptedString("fcnbr", fcnbr);
	}
	
	public void setJid(String jid) {
		putEncryptedString("jid", jid);
	}
	
	/**
	 * The login token is kept as plain text under "login_token"; getLoginToken returns it with an
	 * empty default.
	 */
	public void setLoginToken(String value)
	{
		if (prefs != null)
		{
			SharedPreferences.Editor localEditor = prefs.edit();
			localEditor.putString("login_token", value);
			localEditor.commit();
		}
	}
	
	/**
	 * This null check comes before putEncryptedString, which calls prefs.edit() with no check of
	 * its own. Before initialize, this setter therefore does nothing instead of throwing. The URL
	 * and JID setters below use the same guard.
	 */
	public void setXmppFrom(String value)
	{
		if (prefs != null)
		{
			putEncryptedString("xmpp_from", value);
		}
	}
	
	public void setAppUrl(String value)
	{
		if (prefs != null)
		{
			putEncryptedString("appurl", value);
		}
	}
	
	public void setCommonWebUrl(String value)
	{
		if (prefs != null)
		{
			putEncryptedString("commonweburl", value);
		}
	}
	
	public void setFileUploadUrl(String value)
	{
		if (prefs != null)
		{
			putEncryptedString("file_upload_url", value);
		}
	}
	
	public void setImageUploadUrl(String value)
	{
		if (prefs != null)
		{
			putEncryptedString("image_upload_url", value);
		}
	}
	
	public void setMyJid(String value)
	{
		if (prefs != null)
		{
			putEncryptedString("my_jid", value);
		}
	}
	
	/**
	 * Uses the same remove-then-encrypt order as setFcnbr, with globaltext1. Unlike getFcnbr,
	 * getFcpd has no fallback. The globaltext1 entry can be read only through getLegacyFcpd, which
	 * returns "" once this setter has removed it.
	 */
	public void setFcpd(String fcpd) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(MyApplication.getAppContext().getResources().getString(R.string.globaltext1));
		editor.commit();
		putEncryptedString("fcpd", fcpd);
	}
	
	/**
	 * Pairs the globaltext2 entry with "lalpd". After this runs, getLegacyLalpd finds nothing and
	 * returns "", and getLalpd returns the newly stored value.
	 */
	public void setLalpd(String lalpd) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(MyApplication.getAppContext().getResources().getString(R.string.globaltext2));
		editor.commit();
		putEncryptedString("lalpd", lalpd);
	}
	
	public void setKatmp(boolean Iskatmp) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("Iskatmp", Iskatmp);
		editor.commit();
	}
	
	/**
	 * Pairs the globaltext3 entry with "psd". getLegacyPsd reads the removed entry without any
	 * decryption, while getPsd decrypts the fixed key.
	 */
	public void setPsd(String psd) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(MyApplication.getAppContext().getResources().getString(R.string.globaltext3));
		editor.commit();
		putEncryptedString("psd", psd);
	}
	
	/**
	 * When never written, getNoticeRepeat returns 0 and getNoticePeriod returns 30.
	 */
	public void setNoticeRepeat(int noticeRepeat) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("notice_repeat", noticeRepeat);
		editor.commit();
	}

	public void setNoticePeriod(int noticePeriod) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("notice_period", noticePeriod);
		editor.commit();
	}

	public void setBackkeyEnd(boolean backeyEnd) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("backkey_end", backeyEnd);
		editor.commit();
	}
	
	/**
	 * Accepts only "Y" and "N", compared case-sensitively: "Y" stores true and "N" stores false.
	 * Any other string, such as "y" or "", leaves the previous value in place and commits an empty
	 * edit. A null argument throws NullPointerException from equals.
	 */
	public void setUseSsl(String use_ssl)
	{
		if (prefs != null)
		{
			SharedPreferences.Editor localEditor = prefs.edit();
			if(use_ssl.equals("Y"))
				localEditor.putBoolean("use_ssl", true);
			else if(use_ssl.equals("N"))
				localEditor.putBoolean("use_ssl", false);
			localEditor.commit();
		}
	}
	
	/**
	 * Uses the same Y/N mapping as setUseSsl. isUseFmcDialer reports true while nothing has been
	 * stored.
	 */
	public void setUseFmcDialer(String use_fmc_dialer)
	{
		if (prefs != null)
		{
			SharedPreferences.Editor localEditor = prefs.edit();
			if(use_fmc_dialer.equals("Y"))
				localEditor.putBoolean("use_fmc_dialer", true);
			else if(use_fmc_dialer.equals("N"))
				localEditor.putBoolean("use_fmc_dialer", false);
			localEditor.commit();
		}
	}

	/**
	 * Uses the same Y/N mapping. isUseFmsDialer defaults to false, the opposite of the FMC dialer
	 * default.
	 */
	public void setUseFmsDialer(String use_fms_dialer)
	{
		if (prefs != null)
		{
			SharedPreferences.Editor localEditor = prefs.edit();
			if(use_fms_dialer.equals("Y"))
				localEditor.putBoolean("use_fms_dialer", true);
			else if(use_fms_dialer.equals("N"))
				localEditor.putBoolean("use_fms_dialer", false);
			localEditor.commit();
		}
	}
	
	public void setActiveServerIp(String active_server_ip)
	{
		if (prefs != null)
		{
			SharedPreferences.Editor localEditor = prefs.edit();
			localEditor.putString("active_server_ip", active_server_ip);
			localEditor.commit();
		}
	}
	
	/**
	 * The port arrives as text and is parsed before anything is written. For example, "5223"
	 * stores the int 5223. A non-numeric value makes Integer.parseInt throw NumberFormatException
	 * out of this method before commit, so the stored port stays unchanged. getActiveServerPort
	 * returns 5222 when no port was ever stored.
	 */
	public void setActiveServerPort(String active_server_port)
	{
		if (prefs != null)
		{
			SharedPreferences.Editor localEditor = prefs.edit();
			localEditor.putInt("active_server_port", Integer.parseInt(active_server_port));
			localEditor.commit();
		}
	}
	
	public void setStandByServerIp(String stand_by_server_ip)
	{
		if (prefs != null)
		{
			SharedPreferences.Editor localEditor = prefs.edit();
			localEditor.putString("stand_by_server_ip", stand_by_server_ip);
			localEditor.commit();
		}
	}
	
	/**
	 * Follows the same parsing rule as setActiveServerPort; getStandByServerPort also defaults to
	 * 5222.
	 */
	public void setStandByServerPort(String stand_by_server_port)
	{
		if (prefs != null)
		{
			SharedPreferences.Editor localEditor = prefs.edit();
			localEditor.putInt("stand_by_server_port", Integer.parseInt(stand_by_server_port));
			localEditor.commit();
		}
	}
	
	
	/**
	 * Uses the same remove-then-encrypt pairing as setFcnbr, here globaltext7 with "fcexr".
	 * getFcexr falls back to the globaltext7 entry while "fcexr" decrypts to an empty string.
	 */
	public void setFcexr(String fcexr) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(MyApplication.getAppContext().getResources().getString(R.string.globaltext7));
		editor.commit();
		putEncryptedString("fcexr", fcexr);
	}
	
	public void setFcpxp(String fcpxp) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(MyApplication.getAppContext().getResources().getString(R.string.globaltext5));
		editor.commit();
		putEncryptedString("fcpxp", fcpxp);
	}
	
	public void setFcpxpt(String fcpxpt) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(MyApplication.getAppContext().getResources().getString(R.string.globaltext6));
		editor.commit();
		putEncryptedString("fcpxpt", fcpxpt);
	}
	
	/**
	 * The resource numbers do not follow the order of the setters: fcsnp uses globaltext9 and
	 * fcsnpt uses globaltext8. Each getter falls back to the same resource entry that its setter
	 * removes, and the two sides must stay matched if either changes.
	 */
	public void setFcsnp(String fcsnp) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(MyApplication.getAppContext().getResources().getString(R.string.globaltext9));
		editor.commit();
		putEncryptedString("fcsnp", fcsnp);
	}
	
	public void setFcsnpt(String fcsnpt) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(MyApplication.getAppContext().getResources().getString(R.string.globaltext8));
		editor.commit();
		putEncryptedString("fcsnpt", fcsnpt);
	}
	
	/**
	 * fcsrp uses globaltext15 and fcsrpt uses globaltext12; the getters getFcsrp and getFcsrpt use
	 * the same numbers.
	 */
	public void setFcsrp(String fcsrp) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(MyApplication.getAppContext().getResources().getString(R.string.globaltext15));
		editor.commit();
		putEncryptedString("fcsrp", fcsrp);
	}
	
	public void setFcsrpt(String fcsrpt) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(MyApplication.getAppContext().getResources().getString(R.string.globaltext12));
		editor.commit();
		putEncryptedString("fcsrpt", fcsrpt);
	}
	
	/**
	 * fcaect and fcaece use globaltext10 and 11, and fcdmn and fcdpnm use 14 and 13, mirrored in
	 * their getters.
	 */
	public void setFcaect(String fcaect) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(MyApplication.getAppContext().getResources().getString(R.string.globaltext10));
		editor.commit();
		putEncryptedString("fcaect", fcaect);
	}
	
	public void setFcaece(String fcaece) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(MyApplication.getAppContext().getResources().getString(R.string.globaltext11));
		editor.commit();
		putEncryptedString("fcaece", fcaece);
	}
	
	public void setFcdmn(String fcdmn) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(MyApplication.getAppContext().getResources().getString(R.string.globaltext14));
		editor.commit();
		putEncryptedString("fcdmn", fcdmn);
	}
	
	public void setFcdpnm(String fcdpnm) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(MyApplication.getAppContext().getResources().getString(R.string.globaltext13));
		editor.commit();
		putEncryptedString("fcdpnm", fcdpnm);
	}
	
	public void setFcntlk(String fcntlk) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(MyApplication.getAppContext().getResources().getString(R.string.globaltext16));
		editor.commit();
		putEncryptedString("fcntlk", fcntlk);
	}
	
	public void setServiceLogin(boolean servicelogin) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("service_login", servicelogin);
		editor.commit();
	}
	
	public void setServiceConnected(boolean serviceconnected) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("service_connected", serviceconnected);
		editor.commit();
	}
	
	public void setServiceReconnecting(boolean servicereconnecting) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("service_reconnecting", servicereconnecting);
		editor.commit();
	}
	
	/**
	 * isUseFmc reports true until false is stored here.
	 */
	public void setUseFmc(boolean fmc) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("use_fmc", fmc);
		editor.commit();
	}
	
	/**
	 * The drop-call window is stored as four separate ints for start and finish hour and minute.
	 * The getters default to a 9:00 start and an 18:00 finish. No range check is made, so any int
	 * is stored as given.
	 */
	public void setDropCallStartHour(int drop_call_start_hour) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("drop_call_start_hour", drop_call_start_hour);
		editor.commit();
	}
	
	public void setDropCallStartMin(int drop_call_start_min) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("drop_call_start_min", drop_call_start_min);
		editor.commit();
	}
	
	public void setDropCallFinishHour(int drop_call_finish_hour) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("drop_call_finish_hour", drop_call_finish_hour);
		editor.commit();
	}
	
	public void setDropCallFinishMin(int drop_call_finish_min) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("drop_call_finish_min", drop_call_finish_min);
		editor.commit();
	}
	
	public void setCallAutoAnswer(boolean callautoanswer) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("call_auto_answer", callautoanswer);
		editor.commit();
	}
	
	public void setBackgroundRunFmc(boolean backgroundRunFmc) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("background_run_fmc", backgroundRunFmc);
		editor.commit();
	}
	
	/**
	 * The key is spelled "recevicevoicesource". getReceiveVoiceSource reads the same spelling, so
	 * a rename must change both places together.
	 */
	public void setReceiveVoiceSource(int receiveVoiceSource){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("recevicevoicesource", receiveVoiceSource);
		editor.commit();
	}
	
	public void setSendVoiceSource(int sendVoiceSource){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("sendvoicesource", sendVoiceSource);
		editor.commit();
	}
	
	public void setUseDropIncallException(boolean use_drop_incall_exception){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("use_drop_incall_exception", use_drop_incall_exception);
		editor.commit();
	}
	
	/**
	 * Stored as a string, not parsed; getIsTcp returns "1" when unset.
	 */
	public void setIsTcp(String is_tcp) 
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("IS_TCP", is_tcp);
		editor.commit();
	}
	
	/**
	 * Stored as a string; getIsSrtp returns "RTP" when unset.
	 */
	public void setIsSrtp(String is_srtp)
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("IS_SRTP", is_srtp);
		editor.commit();
	}

	public void setFuncallPickupCode(String code){
		if (prefs != null)
		{
			SharedPreferences.Editor localEditor = prefs.edit();
			localEditor.putString("funcallpickupcode", code);
			localEditor.commit();
		}
	}
	
	public void setFuncallRecordCode(String code){
		if (prefs != null)
		{
			SharedPreferences.Editor localEditor = prefs.edit();
			localEditor.putString("funcallrecordcode", code);
			localEditor.commit();
		}
	}
	
	public void setLoginBackgroundImage(String login_background_image)
	{
		if (prefs != null)
		{
			SharedPreferences.Editor localEditor = prefs.edit();
			localEditor.putString("login_background_image", login_background_image);
			localEditor.commit();
		}
	}
	
	/**
	 * Stores whatever long value the caller passes. getLastPasswordInput returns 0 when nothing
	 * has been stored.
	 */
	public void setLastPasswordInput(long time){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("lastpassword_input", time);
		editor.commit();
	}
	
	public void setDefaultDepartLocation(String default_depart_location){
		if (prefs != null)
		{
			SharedPreferences.Editor localEditor = prefs.edit();
			localEditor.putString("default_depart_location", default_depart_location);
			localEditor.commit();
		}
	}

	/**
	 * The tab, SNS, list and broadcast setters from here on store plain strings, each under its
	 * own key. The tab, SNS and list getters default to "". Only the webmenu value in this group
	 * is encrypted.
	 */
	public void setGuiTab1Info(String gui_tab1_info) {
		if (prefs != null)
		{
			SharedPreferences.Editor localEditor = prefs.edit();
			localEditor.putString("gui_tab1_info", gui_tab1_info);
			localEditor.commit();
		}
	}

	public void setGuiTab2Info(String gui_tab2_info) {
		if (prefs != null)
		{
			SharedPreferences.Editor localEditor = prefs.edit();
			localEditor.putString("gui_tab2_info", gui_tab2_info);
			localEditor.commit();
		}
	}

	public void setGuiTab3Info(String gui_tab3_info) {
		if (prefs != null)
		{
			SharedPreferences.Editor localEditor = prefs.edit();
			localEditor.putString("gui_tab3_info", gui_tab3_info);
			localEditor.commit();
		}
	}

	public void setGuiTab4Info(String gui_tab4_info) {
		if (prefs != null)
		{
			SharedPreferences.Editor localEditor = prefs.edit();
			localEditor.putString("gui_tab4_info", gui_tab4_info);
			localEditor.commit();
		}
	}

	public void setGuiTab5Info(String gui_tab5_info) {
		if (prefs != null)
		{
			SharedPreferences.Editor localEditor = prefs.edit();
			localEditor.putString("gui_tab5_info", gui_tab5_info);
			localEditor.commit();
		}
	}

	public void setGuiTab6Info(String gui_tab6_info) {
		if (prefs != null)
		{
			SharedPreferences.Editor localEditor = prefs.edit();
			localEditor.putString("gui_tab6_info", gui_tab6_info);
			localEditor.commit();
		}
	}

	/**
	 * Builds a list by appending to the stored webmenu value, and does nothing before initialize.
	 */
	public void appendGuiWebmenuInfo(String gui_webmenu_info) 
	{
		if (prefs != null)
		{
			// The existing value is read through getDecryptedString, so it is plain text when the
			// new entry is joined on. The combined string is then encrypted again as one value.
			String old = getGuiWebmenuInfo();
			// Adds the "!!" separator only when something is already stored. For example,
			// appending "b" to "a" stores "a!!b", while appending "b" to an empty value stores
			// just "b".
			if(old.length() > 0)
				old = old + "!!";
			putEncryptedString("gui_webmenu_info", old+gui_webmenu_info);
		}
	}
	/**
	 * Writes "" directly instead of through putEncryptedString, and has no null check, so it
	 * throws before initialize. The next getGuiWebmenuInfo passes this unencrypted value to
	 * CryptoUtil.decrypt and returns it unchanged if that call throws.
	 */
	public void clearGuiWebmenuInfo()
	{
		SharedPreferences.Editor localEditor = prefs.edit();
		localEditor.putString("gui_webmenu_info", "");
		localEditor.commit();
	}
	
	public void setGuiSns1Info(String gui_sns1_info) {
		if (prefs != null)
		{
			SharedPreferences.Editor localEditor = prefs.edit();
			localEditor.putString("gui_sns1_info", gui_sns1_info);
			localEditor.commit();
		}
	}

	public void setGuiSns2Info(String gui_sns2_info) {
		if (prefs != null)
		{
			SharedPreferences.Editor localEditor = prefs.edit();
			localEditor.putString("gui_sns2_info", gui_sns2_info);
			localEditor.commit();
		}
	}

	public void setGuiList1Info(String gui_list1_info) {
		if (prefs != null)
		{
			SharedPreferences.Editor localEditor = prefs.edit();
			localEditor.putString("gui_list1_info", gui_list1_info);
			localEditor.commit();
		}
	}

	public void setGuiList2Info(String gui_list2_info) {
		if (prefs != null)
		{
			SharedPreferences.Editor localEditor = prefs.edit();
			localEditor.putString("gui_list2_info", gui_list2_info);
			localEditor.commit();
		}
	}

	public void setGuiBroadcast1Info(String gui_broadcast1_info) {
		if (prefs != null)
		{
			SharedPreferences.Editor localEditor = prefs.edit();
			localEditor.putString("gui_broadcast1_info", gui_broadcast1_info);
			localEditor.commit();
		}
	}
	
	public void setGuiBroadcast2Info(String gui_broadcast2_info) {
		if (prefs != null)
		{
			SharedPreferences.Editor localEditor = prefs.edit();
			localEditor.putString("gui_broadcast2_info", gui_broadcast2_info);
			localEditor.commit();
		}
	}
	
	/**
	 * Uses the same Y/N mapping as setUseSsl. isUseFunlock reports true until "N" is stored.
	 */
	public void setUseFunlock(String funlock) {
		if (prefs != null)
		{
			SharedPreferences.Editor localEditor = prefs.edit();
			if(funlock.equals("Y"))
				localEditor.putBoolean("use_funlock", true);
			else if(funlock.equals("N"))
				localEditor.putBoolean("use_funlock", false);
			localEditor.commit();
		}
	}

	public void setUseFundrm(String fundrm) {
		if (prefs != null)
		{
			SharedPreferences.Editor localEditor = prefs.edit();
			if(fundrm.equals("Y"))
				localEditor.putBoolean("use_fundrm", true);
			else if(fundrm.equals("N"))
				localEditor.putBoolean("use_fundrm", false);
			localEditor.commit();
		}
	}

	public void setUseFuncallPickup(String funcallpickup) {
		if (prefs != null)
		{
			SharedPreferences.Editor localEditor = prefs.edit();
			if(funcallpickup.equals("Y"))
				localEditor.putBoolean("use_funcallpickup", true);
			else if(funcallpickup.equals("N"))
				localEditor.putBoolean("use_funcallpickup", false);
			localEditor.commit();
		}
	}

	/**
	 * Writes the key "use_funcallrecord"; isUseFuncallRecord defaults to true.
	 */
	public void setUseFuncallRecord(String func_call_record) {
		if (prefs != null)
		{
			SharedPreferences.Editor localEditor = prefs.edit();
			if(func_call_record.equals("Y"))
				localEditor.putBoolean("use_funcallrecord", true);
			else if(func_call_record.equals("N"))
				localEditor.putBoolean("use_funcallrecord", false);
			localEditor.commit();
		}
	}
	
	/**
	 * isUseVideoCall defaults to false, so video calling reads as off until "Y" is stored.
	 */
	public void setUseVideoCall(String videocall) {
		if (prefs != null)
		{
			SharedPreferences.Editor localEditor = prefs.edit();
			if(videocall.equals("Y"))
				localEditor.putBoolean("use_video_call", true);
			else if(videocall.equals("N"))
				localEditor.putBoolean("use_video_call", false);
			localEditor.commit();
		}
	}

	public void setUseFunblf(String funblf) {
		if (prefs != null)
		{
			SharedPreferences.Editor localEditor = prefs.edit();
			if(funblf.equals("Y"))
				localEditor.putBoolean("use_funblf", true);
			else if(funblf.equals("N"))
				localEditor.putBoolean("use_funblf", false);
			localEditor.commit();
		}
	}
	
	/**
	 * setFunNative writes "funnative" and setUseFunNative writes "use_funnative". These are
	 * separate flags with opposite defaults: true for isFunNative and false for isUseFunNative.
	 */
	public void setFunNative(String funnative) {
		if (prefs != null)
		{
			SharedPreferences.Editor localEditor = prefs.edit();
			if(funnative.equals("Y"))
				localEditor.putBoolean("funnative", true);
			else if(funnative.equals("N"))
				localEditor.putBoolean("funnative", false);
			localEditor.commit();
		}
	}
	
	public void setUseFunNative(String funnative) {
		if (prefs != null)
		{
			SharedPreferences.Editor localEditor = prefs.edit();
			if(funnative.equals("Y"))
				localEditor.putBoolean("use_funnative", true);
			else if(funnative.equals("N"))
				localEditor.putBoolean("use_funnative", false);
			localEditor.commit();
		}
	}

	public void setUseFunptt(String funptt) {
		if (prefs != null)
		{
			SharedPreferences.Editor localEditor = prefs.edit();
			if(funptt.equals("Y"))
				localEditor.putBoolean("use_funptt", true);
			else if(funptt.equals("N"))
				localEditor.putBoolean("use_funptt", false);
			localEditor.commit();
		}
	}

	public void setCodecInfo(String codec_info) {
		if (prefs != null)
		{
			SharedPreferences.Editor localEditor = prefs.edit();
			localEditor.putString("Codec_Info", codec_info);
			localEditor.commit();
		}
	}
	
	public void setVideoCodecInfo(String vidcodec_info) {
		if (prefs != null)
		{
			SharedPreferences.Editor localEditor = prefs.edit();
			localEditor.putString("VideoCodec_Info", vidcodec_info);
			localEditor.commit();
		}
	}

	/**
	 * Kept as text; getFunRssi returns "-10" and getFmcQuality returns "-1" when nothing is
	 * stored.
	 */
	public void setFunRssi(String funrssi) {
		if (prefs != null)
		{
			SharedPreferences.Editor localEditor = prefs.edit();
			localEditor.putString("funrssi", funrssi);
			localEditor.commit();
		}
	}
	
	public void setFmcQuality(String fmcquality) {
		if (prefs != null)
		{
			SharedPreferences.Editor localEditor = prefs.edit();
			localEditor.putString("fmcquality", fmcquality);
			localEditor.commit();
		}
	}
	
	public void setCfxPrefix(String cfxPrefix) {
		if (prefs != null)
		{
			SharedPreferences.Editor localEditor = prefs.edit();
			localEditor.putString("cfxprefix", cfxPrefix);
			localEditor.commit();
		}
	}
	
	public void setGuiDefaultShow(String gui_default_show) {
		if (prefs != null)
		{
			SharedPreferences.Editor localEditor = prefs.edit();
			localEditor.putString("gui_default_show", gui_default_show);
			localEditor.commit();
		}
	}
	
	public void setGuiListTabClick(String gui_listtab_click) {
		if (prefs != null)
		{
			SharedPreferences.Editor localEditor = prefs.edit();
			localEditor.putString("gui_listtab_click", gui_listtab_click);
			localEditor.commit();
		}
	}
	
	/**
	 * Expects language names joined by "&&". indexOfLanguageSort splits on that separator to find
	 * a language's position.
	 */
	public void setGuiLanguageSort(String gui_language_sort) {
		if (prefs != null)
		{
			SharedPreferences.Editor localEditor = prefs.edit();
			localEditor.putString("gui_language_sort", gui_language_sort);
			localEditor.commit();
		}
	}
	
	public void setMsgSendByEnter(boolean msg_send_by_enter) {
		SharedPreferences.Editor localEditor = prefs.edit();
		localEditor.putBoolean("msg_send_by_enter", msg_send_by_enter);
		localEditor.commit();
	}

	public void setSendImagePath(String sendimagepath)
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("sendimagepath", sendimagepath);
		editor.commit();
	}
	
	public void setVideoCallType(String videoCallType)
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("videocalltype", videoCallType);
		editor.commit();
	}
	
	public void setSearchType(int searchtype) {
		if (prefs != null) {
			SharedPreferences.Editor localEditor = prefs.edit();
			localEditor.putInt("searchtype", searchtype);
			localEditor.commit();
		}
	}
	
	/**
	 * getDbVersion returns 0 until a version is stored, so a stored 0 and no stored version read
	 * the same.
	 */
	public void setDbVersion(int dbversion) {
		if (prefs != null) {
			SharedPreferences.Editor localEditor = prefs.edit();
			localEditor.putInt("dbversion", dbversion);
			localEditor.commit();
		}
	}
	
	public void setNWebTitle(String nwebtitle)
	{
		if (prefs != null)
		{
			SharedPreferences.Editor localEditor = prefs.edit();
			localEditor.putString("nwebtitle", nwebtitle);
			localEditor.commit();
		}
	}
	
	public void setNWebUrl(String nweburl)
	{
		if (prefs != null)
		{
			SharedPreferences.Editor localEditor = prefs.edit();
			localEditor.putString("nweburl", nweburl);
			localEditor.commit();
		}
	}
	
	public void setNotiMemoInfo(String notimemoinfo)
	{
		if (prefs != null)
		{
			SharedPreferences.Editor localEditor = prefs.edit();
			localEditor.putString("notimemoinfo", notimemoinfo);
			localEditor.commit();
		}
	}
	
	public void setNotiMemoInfoTime(String notimemoinfoTime)
	{
		if (prefs != null)
		{
			SharedPreferences.Editor localEditor = prefs.edit();
			localEditor.putString("notimemoinfoTime", notimemoinfoTime);
			localEditor.commit();
		}
	}
	
	public void setSearchTypeOrg(int searchtypeorg) {
		SharedPreferences.Editor localEditor = prefs.edit();
		localEditor.putInt("searchtypeorg", searchtypeorg);
		localEditor.commit();
	}
	
	public void setUseLcr(boolean use_lcr) {
		SharedPreferences.Editor localEditor = prefs.edit();
		localEditor.putBoolean("use_lcr", use_lcr);
		localEditor.commit();
	}

	public void setAutoSetting(boolean isauto){
		SharedPreferences.Editor localEditor = prefs.edit();
		localEditor.putBoolean("autosetting", isauto);
		localEditor.commit();
	}
	
	/**
	 * The key is spelled "autoincomming" both here and in isAutoIncomming; a rename must change
	 * both.
	 */
	public void setAutoIncomming(boolean isIncomming){
		SharedPreferences.Editor localEditor = prefs.edit();
		localEditor.putBoolean("autoincomming", isIncomming);
		localEditor.commit();
	}
	
	public void setAutoOutgoing(boolean isOutgoing){
		SharedPreferences.Editor localEditor = prefs.edit();
		localEditor.putBoolean("autooutgoing", isOutgoing);
		localEditor.commit();
	}
	
	/**
	 * isFmcDropCall and isTransferOutCall both default to true, while isDropIncall defaults to
	 * false.
	 */
	public void setFmcDropCall(boolean fmcDropcall) {
		SharedPreferences.Editor localEditor = prefs.edit();
		localEditor.putBoolean("fmc_dropcall", fmcDropcall);
		localEditor.commit();
	}
	
	public void setTransferOutCall(boolean transferoutcall) {
		SharedPreferences.Editor localEditor = prefs.edit();
		localEditor.putBoolean("transferoutcall", transferoutcall);
		localEditor.commit();
	}
	
	public void setDropIncall(boolean dropincall) {
		SharedPreferences.Editor localEditor = prefs.edit();
		localEditor.putBoolean("dropIncall", dropincall);
		localEditor.commit();
	}
	
	public void setFmcState(boolean hasFmcState) {
		if (prefs != null) {
			SharedPreferences.Editor localEditor = prefs.edit();
			localEditor.putBoolean("fmc_state", hasFmcState);
			localEditor.commit();
		}
	}

	public void setHomekeyFlag(boolean homekeyFlag) {
		SharedPreferences.Editor localEditor = prefs.edit();
		localEditor.putBoolean("homekey_flag", homekeyFlag);
		localEditor.commit();
	}
	public void setCompanyCode(String companycode) {
		SharedPreferences.Editor localEditor = prefs.edit();
		localEditor.putString("company_code", companycode);
		localEditor.commit();
	}
	/**
	 * Stored as plain text; getKavValue returns "1" when unset.
	 */
	public void setKavValue(String kavvalue) {
		SharedPreferences.Editor localEditor = prefs.edit();
		localEditor.putString("kavvalue", kavvalue);
		localEditor.commit();
	}
	
	public void setFileExplorerSortType(int fileExplorerSortType) {
		SharedPreferences.Editor localEditor = prefs.edit();
		localEditor.putInt("file_explorer_sort_type", fileExplorerSortType);
		localEditor.commit();
	}
	
	public void setCellularInfoView(String cellularinfoview) {
		if (prefs != null)
		{
			SharedPreferences.Editor localEditor = prefs.edit();
			localEditor.putString("cellularinfoview", cellularinfoview);
			localEditor.commit();
		}
	}
	
	public void setFmcVideoSize(String fmcVideoSize) {
		SharedPreferences.Editor localEditor = prefs.edit();
		localEditor.putString("FMC_VIDEO_SIZE", fmcVideoSize);
		localEditor.commit();
	}
	
	public void setFmcAppVersionServer(String fmc_server_version) {
		SharedPreferences.Editor localEditor = prefs.edit();
		localEditor.putString("fmcappversion_server", fmc_server_version);
		localEditor.commit();
	}
	
	public void setAppVersionServer(String server_version) {
		SharedPreferences.Editor localEditor = prefs.edit();
		localEditor.putString("appversion_server", server_version);
		localEditor.commit();
	}
	
	public void setFmcVersion(String fmcversion) {
		SharedPreferences.Editor localEditor = prefs.edit();
		localEditor.putString("fmcversion", fmcversion);
		localEditor.commit();
	}
	
	public void setFmcSource(String fmcsource) {
		SharedPreferences.Editor localEditor = prefs.edit();
		localEditor.putString("fmcsource", fmcsource);
		localEditor.commit();
	}
	
	public void setFmcLabel(String fmclabel) {
		SharedPreferences.Editor localEditor = prefs.edit();
		localEditor.putString("fmclabel", fmclabel);
		localEditor.commit();
	}
	
	public void setVpnUrl(String set_vpn_url) {
		SharedPreferences.Editor localEditor = prefs.edit();
		localEditor.putString("vpn_url", set_vpn_url);
		localEditor.commit();
	}
	
	public void setUseVpn(boolean useVpn) {
		SharedPreferences.Editor localEditor = prefs.edit();
		localEditor.putBoolean("use_vpn", useVpn);
		localEditor.commit();
	}
	
	public void setVpnUpdateUrl(String vpnUpdateUdl) {
		SharedPreferences.Editor localEditor = prefs.edit();
		localEditor.putString("vpn_update_url", vpnUpdateUdl);
		localEditor.commit();
	}
	
	/**
	 * Stored encrypted and read back through getFmcAppUrl. The null check keeps putEncryptedString
	 * from running before initialize.
	 */
	public void setFmcAppUrl(String fmcAppUrl) {
		if (prefs != null)
		{
			putEncryptedString("fmcappurl", fmcAppUrl);
		}
	}
	
	/**
	 * getFmcAppUpgrade returns "N" when nothing has been stored.
	 */
	public void setFmcAppUpgrade(String fmcAppUpgrade) {
		if (prefs != null)
		{
			SharedPreferences.Editor localEditor = prefs.edit();
			localEditor.putString("fmcappupgrade", fmcAppUpgrade);
			localEditor.commit();
		}
	}

	/**
	 * Stores the lock type as given; getLockType returns 6 when it was never set.
	 */
	public void setLockType(int lockType) {
		SharedPreferences.Editor localEditor = prefs.edit();
		localEditor.putInt("lock_type", lockType);
		localEditor.commit();
	}
	
	public void setMsgFontSize(int msg_font_size)
	{
		SharedPreferences.Editor localEditor = prefs.edit();
		localEditor.putInt("msg_font_size", msg_font_size);
		localEditor.commit();
	}
	
	public void setUsedLock(boolean used_lock) {
		if (prefs != null) {
			SharedPreferences.Editor localEditor = prefs.edit();
			localEditor.putBoolean("used_lock", used_lock);
			localEditor.commit();
		}
	}
	
	public void setBasicFavorites(boolean basic_favorites) {
		if (prefs != null) {
			SharedPreferences.Editor localEditor = prefs.edit();
			localEditor.putBoolean("basic_favorites", basic_favorites);
			localEditor.commit();
		}
	}
	
	// Stores the value encrypted; falls back to the plain value if encryption fails
	public void putEncryptedString(String keyword, String value)
	{
		// Has no null check on prefs, so callers that can run before initialize must guard it
		// themselves, as setXmppFrom does. One editor and one commit serve both branches, so
		// exactly one value is written, whichever branch runs.
		SharedPreferences.Editor editor = prefs.edit();
		try 
		{
			String var = CryptoUtil.encrypt(value);
			editor.putString(keyword, var);
		} 
		catch (Exception e) 
		{
			// Storing the plaintext keeps the value from being lost when encryption throws. When
			// it is read back, getDecryptedString returns the raw text if decrypt throws on it.
			editor.putString(keyword, value);
			e.printStackTrace();
		}
		editor.commit();
	}

	/*** preferences end ***/
	
	/*** get preferrence start ***/
	
	public String getCompanyCode() {
		// The company code is stored and returned as plain text, unlike the company name, which
		// goes through decryption.
		return new String(prefs.getString("company_code", ""));
	}
	
	public String getCompanyName() {
		return getDecryptedString("company_name", "");
	}
	
	public boolean isRecvPushNotification() {
		// The push, sound and vibration notification flags all default to true, so each is on
		// until a setter stores false.
		return prefs.getBoolean("recv_push_notification", true);
	}
	
	public boolean isSoundNotification() {
		return prefs.getBoolean("sound_notification", true);
	}

	public boolean isVibrationNotification() {
		return prefs.getBoolean("vibration_notification", true);
	}
	
	public boolean isShowCallQuality() {
		return prefs.getBoolean("show_call_quality", true);
	}
	
	public boolean isCodecView() {
		return prefs.getBoolean("codec_view", false);
	}
	
	public boolean isFmcInfoView() {
		return prefs.getBoolean("fmc_info_view", true);
	}
	public boolean isFmcSelectSetting(){
		return prefs.getBoolean("fmc_select_setting", false);
	}
	
	public boolean isAddressInfo() {
		return prefs.getBoolean("is_addressinfo", false);
	}
	
	public boolean isCheckProvision() {
		return prefs.getBoolean("check_provision", false);
	}
	
	public boolean isAlwaysCallOutFmc() {
		return prefs.getBoolean("always_call_out_fmc", false);
	}
	
	public String getAccount() {
		return getDecryptedString("account", "");
	}
	
	public String getPhoneNumber() {
		return new String(prefs.getString("phonenumber", ""));
	}
	
	public String getMyName() {
		return new String(prefs.getString("myname", ""));
	}
	
	public String getFcnbr() {
		// Checks the fixed key first. Only when that decrypts to an empty string does it read the
		// entry named by globaltext4, also through getDecryptedString. When "fcnbr" holds a value,
		// it is read and decrypted twice: once for the length test and once for the result.
		return (getDecryptedString("fcnbr", "").length()>0?getDecryptedString("fcnbr", ""):getDecryptedString(MyApplication.getAppContext().getResources().getString(R.string.globaltext4),""));
	}
	
	public String getJid() {
		return getDecryptedString("jid", "");
	}
	
	public String getLegacyFcpd() {
		// Reads the resource-named entry without decryption. It returns the entry exactly as
		// stored, or "" once setFcpd has removed it.
		return new String(prefs.getString(MyApplication.getAppContext().getResources().getString(R.string.globaltext1),"")); 
	}
	
	public String getFcpd() {
		// Does not look at the globaltext1 entry. That entry is reachable only through
		// getLegacyFcpd.
		return getDecryptedString("fcpd", "");
	}
	
	public String getLegacyLalpd() {
		return new String(prefs.getString(MyApplication.getAppContext().getResources().getString(R.string.globaltext2),""));
	}
	
	public String getLalpd() {
		return getDecryptedString("lalpd", "");
	}
	
	public boolean isKatmp() {
		return prefs.getBoolean("Iskatmp", false);
	}
	
	public String getLegacyPsd() {
		return new String(prefs.getString(MyApplication.getAppContext().getResources().getString(R.string.globaltext3),""));
	}
	
	public String getPsd() {
		return getDecryptedString("psd", "");
	}
	
	public String getFcsnpt() {
		// Uses the same two-stage lookup as getFcnbr, with globaltext8 as the fallback key. The
		// getters from here through getFcpxpt repeat this pattern, each with the resource entry
		// its setter removes.
		return (getDecryptedString("fcsnpt", "").length()>0?getDecryptedString("fcsnpt", ""):getDecryptedString(MyApplication.getAppContext().getResources().getString(R.string.globaltext8),""));
	}
	
	public String getFcsnp() {
		return (getDecryptedString("fcsnp", "").length()>0?getDecryptedString("fcsnp", ""):getDecryptedString(MyApplication.getAppContext().getResources().getString(R.string.globaltext9),""));
	}
	
	public String getFcaect() {
		return (getDecryptedString("fcaect", "").length()>0?getDecryptedString("fcaect", ""):getDecryptedString(MyApplication.getAppContext().getResources().getString(R.string.globaltext10),""));
	}

	public String getFcaece() {
		return (getDecryptedString("fcaece", "").length()>0?getDecryptedString("fcaece", ""):getDecryptedString(MyApplication.getAppContext().getResources().getString(R.string.globaltext11),""));
	}
	
	public String getFcsrpt() {
		return (getDecryptedString("fcsrpt", "").length()>0?getDecryptedString("fcsrpt", ""):getDecryptedString(MyApplication.getAppContext().getResources().getString(R.string.globaltext12),""));
	}
	
	public String getFcdpnm() {
		return (getDecryptedString("fcdpnm", "").length()>0?getDecryptedString("fcdpnm", ""):getDecryptedString(MyApplication.getAppContext().getResources().getString(R.string.globaltext13),""));
	}
	
	public String getFcdmn() {
		return (getDecryptedString("fcdmn", "").length()>0?getDecryptedString("fcdmn", ""):getDecryptedString(MyApplication.getAppContext().getResources().getString(R.string.globaltext14),""));
	}
	
	public String getFcsrp() {
		return (getDecryptedString("fcsrp", "").length()>0?getDecryptedString("fcsrp", ""):getDecryptedString(MyApplication.getAppContext().getResources().getString(R.string.globaltext15),""));
	}
	
	public String getFcntlk() {
		return (getDecryptedString("fcntlk", "").length()>0?getDecryptedString("fcntlk", ""):getDecryptedString(MyApplication.getAppContext().getResources().getString(R.string.globaltext16),""));
	}
	
	public String getFcexr() {
		return (getDecryptedString("fcexr", "").length()>0?getDecryptedString("fcexr", ""):getDecryptedString(MyApplication.getAppContext().getResources().getString(R.string.globaltext7),""));
	}
	
	public String getFcpxp() {
		return (getDecryptedString("fcpxp", "").length()>0?getDecryptedString("fcpxp", ""):getDecryptedString(MyApplication.getAppContext().getResources().getString(R.string.globaltext5),""));
	}
	
	public String getFcpxpt() {
		return (getDecryptedString("fcpxpt", "").length()>0?getDecryptedString("fcpxpt", ""):getDecryptedString(MyApplication.getAppContext().getResources().getString(R.string.globaltext6),""));
	}
	
	public String getAppUrl() {
		return getDecryptedString("appurl", "");
	}
	
	public String getCommonWebUrl() {
		return getDecryptedString("commonweburl", "");
	}
	
	public String getFileUploadUrl() {
		return getDecryptedString("file_upload_url", "");
	}
	
	public String getImageUploadUrl() {
		return getDecryptedString("image_upload_url", "");
	}
	
	public String getMyImageLink() {
		return getDecryptedString("myimagelink", "");
	}
	
	public boolean isAutoAppDrop() {
		// UCService.flagT only chooses the default used when "auto_app_drop" has never been
		// stored. A stored value is returned either way.
		if (UCService.flagT) {
			return prefs.getBoolean("auto_app_drop", true);
		} else {
			return prefs.getBoolean("auto_app_drop", false);
		}
	}
	
	public boolean isBackkeyEnd() {
		// Follows the same rule as isAutoAppDrop: a value written by setBackkeyEnd overrides the
		// default chosen by the flag.
		if (UCService.flagT) {
			return prefs.getBoolean("backkey_end", true);
		} else {
			return prefs.getBoolean("backkey_end", false);
		}
	}
	
	public String getKavValue()	{
		return new String(prefs.getString("kavvalue", "1"));
	}
	
	public boolean isUseFmc() {
		return prefs.getBoolean("use_fmc", true);
	}
	
	public boolean isBackgroundRunFmc() {
		return prefs.getBoolean("background_run_fmc", true);
	}
	
	public boolean isFmcDropCall() {
		return prefs.getBoolean("fmc_dropcall", true);
	}
	
	public boolean isDropIncall() {
		return prefs.getBoolean("dropIncall", false);
	}
	
	public boolean isMsgSendByEnter() {
		return prefs.getBoolean("msg_send_by_enter", false);
	}
	
	public boolean isTransferOutCall() {
		return prefs.getBoolean("transferoutcall", true);
	}
	
	public boolean isFmcState() {
		return prefs.getBoolean("fmc_state", false);
	}
	
	public boolean isHomekeyFlag() {
		return prefs.getBoolean("homekey_flag", false);
	}
	
	public boolean isBasicFavorites() {
		return prefs.getBoolean("basic_favorites", true);
	}
	
	public boolean isUsedLock(){
		return prefs.getBoolean("used_lock", false);		
	}
	
	public boolean isUseFmcDialer() 
	{
		// The funlock, fundrm, funcallrecord and funptt flags below also default to true, while
		// the FMS dialer and video call flags default to false.
		return prefs.getBoolean("use_fmc_dialer", true);
	}

	public boolean isUseFmsDialer() 
	{
		return prefs.getBoolean("use_fms_dialer", false);
	}
	
	public boolean isUseFunlock() 
	{
		return prefs.getBoolean("use_funlock", true);
	}

	public boolean isUseFundrm() 
	{
		return prefs.getBoolean("use_fundrm", true);
	}

	public boolean isUseFuncallRecord() 
	{
		return prefs.getBoolean("use_funcallrecord", true);
	}
	
	public boolean isUseVideoCall() 
	{
		return prefs.getBoolean("use_video_call", false);
	}

	public boolean isUseFunptt() 
	{
		return prefs.getBoolean("use_funptt", true);
	}
	
	public String getFuncallRecordCode(){
		return prefs.getString("funcallrecordcode", "");
	}
	
	public String getCfxPrefix(){
		return prefs.getString("cfxprefix", "");
	}
	
	public boolean isFunNative(){
		return prefs.getBoolean("funnative", true);
	}
	
	public boolean isUseFunNative()
	{
		return prefs.getBoolean("use_funnative", false);
	}
	
	public String getFunRssi()
	{
		return prefs.getString("funrssi", "-10");
	}
	
	public String getFmcQuality()
	{
		return prefs.getString("fmcquality", "-1");
	}
	
	public int getNoticeRepeat(){
		return prefs.getInt("notice_repeat", 0);
	}
	
	public int getNoticePeriod(){
		return prefs.getInt("notice_period", 30);
	}
	
	public boolean isAutoSetting(){
		return prefs.getBoolean("autosetting", false);
	}
	
	public boolean isAutoIncomming()
	{
		return prefs.getBoolean("autoincomming", false);
	}

	public boolean isAutoOutgoing()
	{
		return prefs.getBoolean("autooutgoing", false);
	}
	
	public boolean isAutoRestart() {
		return prefs.getBoolean("auto_restart", true);
	}
	
	public int getDropCallStartHour() {
		// Together with getDropCallFinishHour, the defaults give a 9:00 to 18:00 window when
		// nothing has been stored.
		return prefs.getInt("drop_call_start_hour", 9);
	}
	
	public int getDropCallStartMin() {
		return prefs.getInt("drop_call_start_min", 0);
	}
	
	public int getDropCallFinishHour() {
		return prefs.getInt("drop_call_finish_hour", 18);
	}
	
	public int getDropCallFinishMin() {
		return prefs.getInt("drop_call_finish_min", 0);
	}

	public int getAutoAppDropStartHour() {
		// The auto-app-drop window uses its own keys, with the same 9:00 to 18:00 defaults as the
		// drop-call window.
		return prefs.getInt("auto_app_drop_start_hour", 9);
	}
	
	public int getAutoAppDropStartMin() {
		return prefs.getInt("auto_app_drop_start_min", 0);
	}
	
	public int getAutoAppDropFinishHour() {
		return prefs.getInt("auto_app_drop_finish_hour", 18);
	}
	
	public int getAutoAppDropFinishMin() {
		return prefs.getInt("auto_app_drop_finish_min", 0);
	}
	
	public boolean isCallAutoAnswer() {
		return prefs.getBoolean("call_auto_answer", false);
	}

	//최종 패스워드를 입력한 시간
	public long getLastPasswordInput() {
		return prefs.getLong("lastpassword_input", 0L);
	}

	public int getReceiveVoiceSource()
	{
		// Reads the key with the same "recevicevoicesource" spelling used by
		// setReceiveVoiceSource.
		return prefs.getInt("recevicevoicesource", 0);
	}
	
	public int getSendVoiceSource()
	{
		return prefs.getInt("sendvoicesource", 0);
	}
	
	public boolean isUseDropIncallException()
	{
		return prefs.getBoolean("use_drop_incall_exception", false);
	}
	
	public boolean isUseAutoAppDropException()
	{
		return prefs.getBoolean("use_auto_app_drop_exception", false);
	}
	
	public String getSendImagePath(){
		return new String(prefs.getString("sendimagepath", ""));
	}
	
	public String getVideoCallType(){
		return prefs.getString("videocalltype", "");
	}
	
	public int getSearchType(){
		return prefs.getInt("searchtype", 0);
	}
	
	public int getDbVersion(){
		return prefs.getInt("dbversion", 0);
	}
	
	public String getNWebTitle(){
		return prefs.getString("nwebtitle", "");
	}
	
	public String getNWebUrl(){
		return prefs.getString("nweburl", "");
	}
	
	public int getSearchTypeOrg(){
		return prefs.getInt("searchtypeorg", 0);
	}
	
	public String getLoginToken(){
		return prefs.getString("login_token", "");
	}
	
	public String getXmppFrom(){
		return getDecryptedString("xmpp_from", "");
	}
	
	public String getMyJid(){
		return getDecryptedString("my_jid", "");
	}
	
	public String getGuiTab1Info(){
		return prefs.getString("gui_tab1_info", "");
	}
	public String getGuiTab2Info(){
		return prefs.getString("gui_tab2_info", "");
	}
	public String getGuiTab3Info(){
		return prefs.getString("gui_tab3_info", "");
	}
	public String getGuiTab4Info(){
		return prefs.getString("gui_tab4_info", "");
	}
	public String getGuiTab5Info(){
		return prefs.getString("gui_tab5_info", "");
	}
	public String getGuiTab6Info(){
		return prefs.getString("gui_tab6_info", "");
	}
	public String getGuiWebmenuInfo(){
		// Decrypts the whole "!!"-joined list written by appendGuiWebmenuInfo. Splitting it into
		// entries is left to the caller.
		return getDecryptedString("gui_webmenu_info", "");
	}
	public String getGuiSns1Info(){
		return prefs.getString("gui_sns1_info", "");
	}
	public String getGuiSns2Info(){
		return prefs.getString("gui_sns2_info", "");
	}
	public String getGuiList1Info(){
		return prefs.getString("gui_list1_info", "");
	}
	public String getGuiList2Info(){
		return prefs.getString("gui_list2_info", "");
	}
	public String getGuiDefaultShow(){
		return prefs.getString("gui_default_show", "");
	}
	public String getGuiListTabClick(){
		// Defaults to "none" rather than "", unlike the other GUI getters.
		return prefs.getString("gui_listtab_click", "none");
	}
	/**
	 * Splits the stored list on "&&" and returns the zero-based position of the first exact,
	 * case-sensitive match. A missing language, an empty list and a match in first place all
	 * return 0, so these cases look the same to a caller. For example, with "ko&&en&&ja" stored,
	 * "en" gives 1 and "fr" gives 0.
	 */
	public int indexOfLanguageSort(String language){
		int idx = 0;
		String sort = prefs.getString("gui_language_sort", "");
		
		if(sort.length() > 0){
			for(String lang : sort.split("&&")){
				if(lang.equals(language)){
					return idx;
				}
				++idx;
			}
		}
		
		return 0;
	}
	public int getLockType(){
		return prefs.getInt("lock_type", 6);
	}
	
	public String getIsTcp() 
	{
		return new String(prefs.getString("IS_TCP", "1"));
	}
	
	public String getMnuTypeVersion() 
	{
		return prefs.getString("MnuTypeVersion", "");
	}
	
	public String getIsSrtp() 
	{
		return new String(prefs.getString("IS_SRTP", "RTP"));
	}
	
	public String getActiveServerIp(){
		return prefs.getString("active_server_ip", "");
	}
	
	public int getActiveServerPort(){
		// Returns 5222 when setActiveServerPort has never stored a parsed port.
		return prefs.getInt("active_server_port", 5222);
	}
	
	public String getStandByServerIp(){
		return prefs.getString("stand_by_server_ip", "");
	}
	
	public int getStandByServerPort(){
		return prefs.getInt("stand_by_server_port", 5222);
	}
	
	public String getLoginBackgroundImage()
	{
		return prefs.getString("login_background_image", "");
	}
	
	public int getMsgFontSize()
	{
		// Returns 13 when no font size has been stored.
		return prefs.getInt("msg_font_size", 13);
	}
	
	public String getCodecInfo()
	{
		return prefs.getString("Codec_Info", "");
	}
	
	public String getVideoCodecInfo()
	{
		return prefs.getString("VideoCodec_Info", "");
	}
	
	public String getCellularInfoView()
	{
		return prefs.getString("cellularinfoview", "");
	}
	
	public String getFmcAppUrl()
	{
		return getDecryptedString("fmcappurl", "");
	}
	
	public String getFmcAppVersionServer() 
	{
		return new String(prefs.getString("fmcappversion_server", ""));
	}
	
	public String getAppVersionServer() 
	{
		return new String(prefs.getString("appversion_server", ""));
	}
	
	public String getFmcVersion()
	{
		return new String(prefs.getString("fmcversion", ""));
	}
	
	public String getFmcAppUpgrade()
	{
		return prefs.getString("fmcappupgrade", "N");
	}
	
	public String getFmcVideoSize()
	{
		// When unset, the default returned is the literal text
		// "pref_preferred_video_size_qvga_key" rather than a size value.
		return new String(prefs.getString("FMC_VIDEO_SIZE","pref_preferred_video_size_qvga_key"));
	}
	
	public int getFileExplorerSortType(){
		return prefs.getInt("file_explorer_sort_type", 0);
	}
	
	/*** get preferrence end ***/
	
	// Reads the stored value and decrypts it; returns the raw value if decryption fails
	public String getDecryptedString(String keyword, String defaultValue)
	{
		// The default also passes through CryptoUtil.decrypt. For a missing key, the result is
		// therefore what decrypt makes of the default, or the default itself if decrypt throws.
		String var = prefs.getString(keyword, defaultValue);
		
		// Exceptions from decrypt are printed and not rethrown, so getters built on this method
		// return the raw stored value instead of failing.
		try {
			var = CryptoUtil.decrypt(var);
		} catch (Exception e) {
			e.printStackTrace();
		}
		 
		return var;
	}
}
