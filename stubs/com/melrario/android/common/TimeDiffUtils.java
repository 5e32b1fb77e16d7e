/*
 * Stand-in for com.melrario.android.common.TimeDiffUtils of the maker's shared library (no registry
 * serves it): the app-lock period check.
 */
package com.melrario.android.common;

public final class TimeDiffUtils {

    private TimeDiffUtils() {
    }

    /**
     * True when the lock period has run: at least periodMinutes minutes lie between last (the last
     * unlock, ms) and now (ms). The callers lock the app when it returns true.
     */
    public static boolean isWithinPeriod(long last, long now, int periodMinutes) {
        return now - last >= periodMinutes * 60000L;
    }
}
