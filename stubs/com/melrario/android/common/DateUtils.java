/*
 * Stand-in for com.melrario.android.common.DateUtils of the maker's shared library (no registry serves it).
 */
package com.melrario.android.common;

import java.util.Calendar;

public final class DateUtils {

    private DateUtils() {
    }

    /** True when the two times (ms) fall on different calendar days in the local time zone. */
    public static boolean isDifferentDay(long first, long second) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(first);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(second);
        return a.get(Calendar.YEAR) != b.get(Calendar.YEAR)
                || a.get(Calendar.DAY_OF_YEAR) != b.get(Calendar.DAY_OF_YEAR);
    }
}
