/*
 * Moves the app's Firebase Cloud Messaging subscription from one topic to another on the
 * IntentService worker thread, then records the outcome and announces it. Callers go through
 * startTopicUpdate, which packs the old and new topic names into the "pre" and "now" extras.
 * onHandleIntent reads them back through updateTopics, stores a success flag in the default shared
 * preferences, and sends a local "registrationComplete" broadcast in every case.
 */
package galvinex.com.news.fcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class RegistrationIntentService extends IntentService {

    public RegistrationIntentService() {
        super("RegIntentService");
    }

    /**
     * Either topic may be null, and a null one is skipped; for example, pre = null and now =
     * "sports" only subscribes.
     */
    public static void startTopicUpdate(Context context, String pre, String now) {
        Intent intent = new Intent(context, RegistrationIntentService.class);
        intent.putExtra("pre", pre);
        intent.putExtra("now", now);
        context.startService(intent);
    }

    private void updateTopics(Intent intent) throws IOException {
        final String pre = intent.getStringExtra("pre");
        String now = intent.getStringExtra("now");
        // The unsubscribe request is issued before the subscribe, so an old and a new topic can
        // both be handled in one pass.
        if (pre != null) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(pre);
        }

        if (now != null) {
            FirebaseMessaging.getInstance().subscribeToTopic(now);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // "sentTokenToServer" is true when updateTopics returns without throwing and false when it
        // throws.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            updateTopics(intent);
            sharedPreferences.edit().putBoolean("sentTokenToServer", true).apply();
        } catch (Exception e) {
            sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
        }
        // Broadcast that registration has completed.
        Intent registrationComplete = new Intent("registrationComplete");
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

}
