/*
 * Stand-in for com.melrario.android.common.SimInfo of the maker's shared library (no registry serves it).
 */
package com.melrario.android.common;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class SimInfo {

    private SimInfo() {
    }

    /** The SIM's operator (MCC+MNC), or "" when there is no SIM. */
    public static String readSimOperator(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephony == null ? null : telephony.getSimOperator();
        return operator == null ? "" : operator;
    }
}
