/*
 * Stand-in for com.melrario.android.common.PresenceIcon of the maker's shared library (no registry serves
 * it; its twin name PresenceIcons is joined here): the app's drawable for a presence code.
 * Codes: -1 offline, 0 online, 1 away, 2 busy, 3 on a call, 4 in a meeting, other offline;
 * 7 phone app on, 8 phone app off (the FMC presence, also given as the text "on"/other).
 * Drawables: presence_online, presence_away, presence_busy, presence_incall, presence_meeting,
 * presence_offline (looked up by name), phonebook_indicatebar_fmc_stat_connt / _disconnt.
 */
package com.melrario.android.common;

import com.melrario.android.clovis.xrostalk.R;

public final class PresenceIcon {

    private PresenceIcon() {
    }

    public static int getIcon(int code) {
        switch (code) {
            case 0:
                return FileUtils.drawable("presence_online");
            case 1:
                return FileUtils.drawable("presence_away");
            case 2:
                return FileUtils.drawable("presence_busy");
            case 3:
                return FileUtils.drawable("presence_incall");
            case 4:
                return FileUtils.drawable("presence_meeting");
            case 7:
                return R.drawable.phonebook_indicatebar_fmc_stat_connt;
            case 8:
                return R.drawable.phonebook_indicatebar_fmc_stat_disconnt;
            default:
                return FileUtils.drawable("presence_offline");
        }
    }

    /** The FMC presence as text: "on" is on, anything else off. */
    public static int getIcon(String fmcPresence) {
        return getIcon("on".equals(fmcPresence) ? 7 : 8);
    }
}
