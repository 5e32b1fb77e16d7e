/*
 * Stand-in for com.melrario.android.aidl.FmcToClovisStub, the AIDL stub of the interface by which the
 * separate phone app calls the messenger (no registry serves it). The messenger's ServiceBinder extends
 * it and fmctoclovisAidlService returns it from onBind.
 */
package com.melrario.android.aidl;

import android.os.Binder;
import android.os.RemoteException;

/**
 * Unlike a generated AIDL stub, it has no onTransact, so remote calls reach none of these methods.
 */
public abstract class FmcToClovisStub extends Binder {

    public abstract void reset() throws RemoteException;

    public abstract void setLevel(int level) throws RemoteException;

    public abstract void setDelay(String password) throws RemoteException;

    public abstract void setFlag(String message, boolean flag) throws RemoteException;

    public abstract void setOption(String id, boolean sent, boolean delivered) throws RemoteException;

    public abstract void release() throws RemoteException;
}
