/*
 * Stand-in for com.melrario.android.common.TemplateUtils of the maker's shared library (no registry
 * serves it): fills the placeholder that the app's web URLs carry, "[%logintoken%]", with the login
 * token the app keeps (key "login_token" of its settings file "Preferences.pref", see PreferenceStore).
 */
package com.melrario.android.common;

import android.content.Context;

import com.melrario.android.clovis.xrostalk.MyApplication;

public final class TemplateUtils {

    private TemplateUtils() {
    }

    public static String replaceTokens(String url) {
        Context context = MyApplication.getAppContext();
        if (url == null || context == null) {
            return url;
        }
        String token = context.getSharedPreferences("Preferences.pref", Context.MODE_PRIVATE)
                .getString("login_token", "");
        return url.replace("[%logintoken%]", token);
    }
}
