/*
 * Stand-in for the separate phone app (a host program that is not rebuilt here) on the side the
 * messenger binds to with the action "com.melrario.android.xrosaidl.simpleAidl"
 * (MainActivity.bindAidlService). onBind returns a SimpleAidlStub that keeps what the messenger tells it
 * (account and server, settings, lock, codecs, calls asked for) and answers the state queries from that:
 * - status (queryStatus/getStatus/getClovisState): 1 = registered, after configureAll with a phone number
 *   and a server, until reset or disconnect; 0 = not registered;
 * - isReady: an account has been configured; isCalling / isSnsControlled: a call asked for (makeCall,
 *   requestCall) is going on, until stop, prepareCellularCall or reset;
 * - getState: the stand-in's version; getVersion: its service name;
 * - the app lock as reported (onUnlocked / onLockFailed) is kept under "lastUnlock" / "lockFailed";
 * - each call asked for (makeCall, requestCall) is also recorded as an outgoing row of the phone app's call
 *   log, PhoneAppCallLogProvider, when that provider is registered.
 * Tests and the start register it with Robolectric for that action, e.g.
 *   Intent i = new Intent("com.melrario.android.xrosaidl.simpleAidl");
 *   Service s = Robolectric.setupService(PhoneAppStandInService.class);
 *   shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(i,
 *       new ComponentName(application, PhoneAppStandInService.class), s.onBind(i));
 */
package com.melrario.android.aidl;

import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps in a map and two flags what the messenger tells it, and none of Phone's methods ever
 * throws RemoteException, while a binder call into a separate phone app can fail with
 * DeadObjectException, a RemoteException, once that app's process has died.
 */
public class PhoneAppStandInService extends Service {

    static final String VERSION = "1.0";
    static final String SERVICE_NAME = "phone app stand-in";

    private final Phone phone = new Phone();

    @Override
    public void onCreate() {
        super.onCreate();
        phone.callLog = getContentResolver();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return phone;
    }

    /** The phone app's side of SimpleAidl: what it was told, and the state that follows from it. */
    public static class Phone extends SimpleAidlStub {

        /** Settings as told, by the name of the messenger's setting they carry. */
        public final Map<String, Object> settings = new LinkedHashMap<String, Object>();
        /** Calls asked for: number, "video"/"voice", kind, second number. */
        public final List<String[]> calls = new ArrayList<String[]>();
        /** The phone app's call log (PhoneAppCallLogProvider), where each call asked for is recorded. */
        ContentResolver callLog;

        private boolean registered;
        private boolean calling;

        private synchronized void put(String name, Object value) {
            settings.put(name, value);
        }

        private synchronized String text(String name) {
            Object value = settings.get(name);
            return value == null ? "" : value.toString();
        }

        @Override
        public void configureAll(String fcnbr, String fcdpnm, String fcpd, String fcsrp, String fcsrpt,
                String fcdmn, String fcpxp, String fcpxpt, String tcp, String srtp, String srtp2, String tcp2,
                String fcaece, String fcaect, String fcsnp, String fcsnpt, String fcexr, boolean useVideoCall,
                String cfxPrefix) {
            synchronized (this) {
                put("fcnbr", fcnbr);
                put("fcdpnm", fcdpnm);
                put("fcpd", fcpd);
                put("fcsrp", fcsrp);
                put("fcsrpt", fcsrpt);
                put("fcdmn", fcdmn);
                put("fcpxp", fcpxp);
                put("fcpxpt", fcpxpt);
                put("isTcp", tcp);
                put("isSrtp", srtp);
                put("fcaece", fcaece);
                put("fcaect", fcaect);
                put("fcsnp", fcsnp);
                put("fcsnpt", fcsnpt);
                put("fcexr", fcexr);
                put("useVideoCall", useVideoCall);
                put("cfxPrefix", cfxPrefix);
                refreshStatus();
            }
        }

        @Override
        public void configure(String serverIp, String serverPort, String account, String companyName) {
            put("serverIp", serverIp);
            put("serverPort", serverPort);
            put("account", account);
            put("companyName", companyName);
        }

        @Override
        public void setSource(String fmcSource) {
            put("fmcSource", fmcSource);
        }

        @Override
        public void setLabel(String fmcLabel) {
            put("fmcLabel", fmcLabel);
        }

        @Override
        public void setCredentials(String fcntlk, String loginToken) {
            put("fcntlk", fcntlk);
            put("loginToken", loginToken);
        }

        @Override
        public synchronized void reset() {
            settings.clear();
            registered = false;
            calling = false;
        }

        @Override
        public synchronized void disconnect(boolean exit) {
            put("exit", exit);
            registered = false;
        }

        @Override
        public synchronized int queryStatus() {
            return registered ? 1 : 0;
        }

        @Override
        public int getStatus() {
            return queryStatus();
        }

        @Override
        public synchronized void refreshStatus() {
            registered = text("fcnbr").length() > 0 && text("fcsrp").length() > 0;
        }

        @Override
        public int getClovisState() {
            return queryStatus();
        }

        @Override
        public String getState() {
            return VERSION;
        }

        @Override
        public String getVersion() {
            return SERVICE_NAME;
        }

        @Override
        public synchronized boolean isReady() {
            return text("fcnbr").length() > 0;
        }

        @Override
        public void resume() {
            put("resumed", Boolean.TRUE);
        }

        @Override
        public synchronized boolean isSnsControlled() {
            return calling;
        }

        @Override
        public synchronized boolean isCalling() {
            return calling;
        }

        @Override
        public synchronized void makeCall(String number, boolean video, String kind, String secondNumber) {
            calls.add(new String[] { number, video ? "video" : "voice", kind, secondNumber });
            calling = true;
            if (callLog != null) {
                ContentValues row = new ContentValues();
                row.put("number", number);
                row.put("calltype", 0);
                row.put("date", System.currentTimeMillis());
                callLog.insert(PhoneAppCallLogProvider.CONTENT_URI, row);
            }
        }

        @Override
        public void requestCall(String number, boolean video, String kind, String secondNumber) {
            makeCall(number, video, kind, secondNumber);
        }

        @Override
        public synchronized void prepareCellularCall() {
            calling = false;
        }

        @Override
        public synchronized void stop() {
            calling = false;
        }

        @Override
        public void setActive(boolean alwaysCallOutFmc) {
            put("alwaysCallOutFmc", alwaysCallOutFmc);
        }

        @Override
        public void setEnabled(boolean backgroundRunFmc) {
            put("backgroundRunFmc", backgroundRunFmc);
        }

        @Override
        public void setVisible(boolean callAutoAnswer) {
            setCallAutoAnswer(callAutoAnswer);
        }

        @Override
        public void setLogging(boolean fmcDropCall) {
            setFmcDropCall(fmcDropCall);
        }

        @Override
        public void setMuted(boolean dropIncall) {
            setDropIncall(dropIncall);
        }

        @Override
        public void setDebug(boolean transferOutCall) {
            setTransferOutCall(transferOutCall);
        }

        @Override
        public void setShuffle(boolean showCallQuality) {
            setShowCallQuality(showCallQuality);
        }

        @Override
        public void setRepeat(boolean repeat) {
            put("repeat", repeat);
        }

        @Override
        public void setSessionTime(String lockPassword, long lastPasswordInput) {
            put("lockPassword", lockPassword);
            put("lastPasswordInput", lastPasswordInput);
        }

        @Override
        public void setLevel(int lockType) {
            setLockType(lockType);
        }

        @Override
        public void setNotify(boolean fmcSelectSetting) {
            setFmcSelectSetting(fmcSelectSetting);
        }

        @Override
        public void setTag(String videoCallType) {
            put("videoCallType", videoCallType);
        }

        @Override
        public void setVibrate(boolean usedLock) {
            setUsedLock(usedLock);
        }

        @Override
        public void setSilent(boolean useFuncallRecord) {
            put("useFuncallRecord", useFuncallRecord);
        }

        @Override
        public void setHost(String funcallRecordCode) {
            put("funcallRecordCode", funcallRecordCode);
        }

        @Override
        public void setPath(String funRssi) {
            put("funRssi", funRssi);
        }

        @Override
        public void setToken(String fmcQuality) {
            put("fmcQuality", fmcQuality);
        }

        @Override
        public void setCompressed(boolean useFunptt) {
            put("useFunptt", useFunptt);
        }

        @Override
        public void setCallAutoAnswer(boolean on) {
            put("callAutoAnswer", on);
        }

        @Override
        public void setFmcDropCall(boolean on) {
            put("fmcDropCall", on);
        }

        @Override
        public void setDropIncall(boolean on) {
            put("dropIncall", on);
        }

        @Override
        public void setTransferOutCall(boolean on) {
            put("transferOutCall", on);
        }

        @Override
        public void setShowCallQuality(boolean on) {
            put("showCallQuality", on);
        }

        @Override
        public void setFmcSelectSetting(boolean on) {
            put("fmcSelectSetting", on);
        }

        @Override
        public void setDropIncallTime(int startHour, int startMin, int finishHour, int finishMin, boolean exception) {
            put("dropCallTime", new int[] { startHour, startMin, finishHour, finishMin });
            put("useDropIncallException", exception);
        }

        @Override
        public void setDropInCallTime(int startHour, int startMin, int finishHour, int finishMin, boolean exception) {
            setDropIncallTime(startHour, startMin, finishHour, finishMin, exception);
        }

        @Override
        public void setAutoSetting(boolean on) {
            put("autoSetting", on);
        }

        @Override
        public void setAutoIncomming(boolean on) {
            put("autoIncomming", on);
        }

        @Override
        public void setAutoOutgoing(boolean on) {
            put("autoOutgoing", on);
        }

        @Override
        public void setIncomingVoiceSource(int source) {
            put("receiveVoiceSource", source);
        }

        @Override
        public void setOutgoingVoiceSource(int source) {
            put("sendVoiceSource", source);
        }

        @Override
        public void setVideoCodecs(String codecs) {
            put("videoCodecs", codecs);
        }

        @Override
        public void setAudioCodecs(String codecs) {
            put("audioCodecs", codecs);
        }

        @Override
        public void setUsedLock(boolean on) {
            put("usedLock", on);
        }

        @Override
        public void setLockType(int lockType) {
            put("lockType", lockType);
        }

        @Override
        public void setLockPassword(String password, int lockType) {
            put("lockPassword", password);
            setLockType(lockType);
        }

        @Override
        public void sendAccountInfo(String password, int lockType) {
            setLockPassword(password, lockType);
        }

        @Override
        public void onUnlocked(String password, int lockType) {
            put("lockFailed", Boolean.FALSE);
            put("lastUnlock", System.currentTimeMillis());
            setLockType(lockType);
        }

        @Override
        public void onLockFailed() {
            put("lockFailed", Boolean.TRUE);
        }
    }
}
