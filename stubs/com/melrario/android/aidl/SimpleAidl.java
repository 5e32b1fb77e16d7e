/*
 * Stand-in for com.melrario.android.aidl.SimpleAidl, the binder interface of the separate phone app
 * (an AIDL interface in that app's library; no registry serves it). It holds the methods the messenger
 * calls on the phone app, with the argument types its call sites pass. The phone app itself is a host
 * program; PhoneAppStandInService plays it here.
 */
package com.melrario.android.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface SimpleAidl extends IInterface {

    // account and server
    void configureAll(String fcnbr, String fcdpnm, String fcpd, String fcsrp, String fcsrpt, String fcdmn,
            String fcpxp, String fcpxpt, String tcp, String srtp, String srtp2, String tcp2, String fcaece,
            String fcaect, String fcsnp, String fcsnpt, String fcexr, boolean useVideoCall, String cfxPrefix)
            throws RemoteException;

    void configure(String serverIp, String serverPort, String account, String companyName) throws RemoteException;

    void setSource(String fmcSource) throws RemoteException;

    void setLabel(String fmcLabel) throws RemoteException;

    void setCredentials(String fcntlk, String loginToken) throws RemoteException;

    void reset() throws RemoteException;

    void disconnect(boolean exit) throws RemoteException;

    // state
    int queryStatus() throws RemoteException;

    int getStatus() throws RemoteException;

    void refreshStatus() throws RemoteException;

    int getClovisState() throws RemoteException;

    String getState() throws RemoteException;

    String getVersion() throws RemoteException;

    boolean isReady() throws RemoteException;

    void resume() throws RemoteException;

    boolean isSnsControlled() throws RemoteException;

    boolean isCalling() throws RemoteException;

    // calls
    void makeCall(String number, boolean video, String kind, String secondNumber) throws RemoteException;

    void requestCall(String number, boolean video, String kind, String secondNumber) throws RemoteException;

    void prepareCellularCall() throws RemoteException;

    void stop() throws RemoteException;

    // settings pushed by MainActivity after login
    void setActive(boolean alwaysCallOutFmc) throws RemoteException;

    void setEnabled(boolean backgroundRunFmc) throws RemoteException;

    void setVisible(boolean callAutoAnswer) throws RemoteException;

    void setLogging(boolean fmcDropCall) throws RemoteException;

    void setMuted(boolean dropIncall) throws RemoteException;

    void setDebug(boolean transferOutCall) throws RemoteException;

    void setShuffle(boolean showCallQuality) throws RemoteException;

    void setRepeat(boolean repeat) throws RemoteException;

    void setSessionTime(String lockPassword, long lastPasswordInput) throws RemoteException;

    void setLevel(int lockType) throws RemoteException;

    void setNotify(boolean fmcSelectSetting) throws RemoteException;

    void setTag(String videoCallType) throws RemoteException;

    void setVibrate(boolean usedLock) throws RemoteException;

    void setSilent(boolean useFuncallRecord) throws RemoteException;

    void setHost(String funcallRecordCode) throws RemoteException;

    void setPath(String funRssi) throws RemoteException;

    void setToken(String fmcQuality) throws RemoteException;

    void setCompressed(boolean useFunptt) throws RemoteException;

    // settings pushed by the setup screens
    void setCallAutoAnswer(boolean on) throws RemoteException;

    void setFmcDropCall(boolean on) throws RemoteException;

    void setDropIncall(boolean on) throws RemoteException;

    void setTransferOutCall(boolean on) throws RemoteException;

    void setShowCallQuality(boolean on) throws RemoteException;

    void setFmcSelectSetting(boolean on) throws RemoteException;

    void setDropIncallTime(int startHour, int startMin, int finishHour, int finishMin, boolean exception)
            throws RemoteException;

    void setDropInCallTime(int startHour, int startMin, int finishHour, int finishMin, boolean exception)
            throws RemoteException;

    void setAutoSetting(boolean on) throws RemoteException;

    void setAutoIncomming(boolean on) throws RemoteException;

    void setAutoOutgoing(boolean on) throws RemoteException;

    void setIncomingVoiceSource(int source) throws RemoteException;

    void setOutgoingVoiceSource(int source) throws RemoteException;

    void setVideoCodecs(String codecs) throws RemoteException;

    void setAudioCodecs(String codecs) throws RemoteException;

    // app lock
    void setUsedLock(boolean on) throws RemoteException;

    void setLockType(int lockType) throws RemoteException;

    void setLockPassword(String password, int lockType) throws RemoteException;

    void sendAccountInfo(String password, int lockType) throws RemoteException;

    void onUnlocked(String password, int lockType) throws RemoteException;

    void onLockFailed() throws RemoteException;
}
