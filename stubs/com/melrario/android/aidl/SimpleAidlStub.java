/*
 * Stand-in for com.melrario.android.aidl.SimpleAidlStub, the AIDL stub of the phone app's SimpleAidl
 * interface (no registry serves it). The phone app's binder extends it; asInterface turns the IBinder
 * that a bind hands the messenger into the SimpleAidl, as an AIDL stub does for a binder in the same
 * process. (A binder from another process would need the AIDL proxy, which the stand-in has not.)
 */
package com.melrario.android.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class SimpleAidlStub extends Binder implements SimpleAidl {

    static final String DESCRIPTOR = "com.melrario.android.aidl.SimpleAidl";

    protected SimpleAidlStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static SimpleAidl asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface local = obj.queryLocalInterface(DESCRIPTOR);
        if (local instanceof SimpleAidl) {
            return (SimpleAidl) local;
        }
        // A binder from another process gives null here, unlike an AIDL-generated Stub, which
        // wraps it in a Proxy.
        return null;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
