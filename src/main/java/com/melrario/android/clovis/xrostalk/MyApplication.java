/*
 * Keeps the application context in a static field set in onCreate, so code without a Context of
 * its own can reach resources and system services. GCMIntentService uses it when building
 * notifications.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        MyApplication.context = getApplicationContext();
    }

    /**
     * Returns null if called before the application's onCreate has run.
     */
    public static Context getAppContext() {
        return MyApplication.context;
    }
	
}
