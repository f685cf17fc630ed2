// Stand-in for the Facebook SDK's AppEventsLogger: app activation is written to the log, not sent anywhere.
package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

public class AppEventsLogger {
    private AppEventsLogger() {
    }

    public static void activateApp(Application application) {
        Log.i("AppEventsLogger", "fb_mobile_activate_app " + application.getPackageName());
    }
}
