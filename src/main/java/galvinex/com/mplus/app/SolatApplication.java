/*
 * Extends the base application's startup. After the superclass runs, it starts the shared
 * initializers and gives each non-main process its own WebView data directory. It then branches on
 * the process name: a process whose name contains azan sets up WorkManager with its own
 * configuration, and every other process calls fetchAd(0) on a new AppOpenManager.
 */
package galvinex.com.mplus.app;

import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import androidx.work.Configuration;

import galvinex.com.news.ads.ie.AppOpenManager;

import unnamed.AdConfig;
import unnamed.AppInitializer;
import unnamed.Bootstrap;
import unnamed.Logger;
import unnamed.PostcardPoster;
import androidx.work.WorkManager;
import kotlin.text.StringsKt;

public final class SolatApplication extends com.galvinex.solat.SolatApplication {

    @Override public void onCreate() {
        super.onCreate();

        AppInitializer.init(this);
        Bootstrap.INSTANCE.start();
        PostcardPoster.INSTANCE.listen();


        final String processName = getCurrentProcessName();
        // From Android 9, processes cannot share one WebView data directory, so the suffix keeps
        // the main process and the others apart.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (!getPackageName().equals(processName)) { // Processes other than the main one get their own WebView data directory.
                WebView.setDataDirectorySuffix(processName);
            }
        }

        AdConfig.enabled = false;

        Logger.enabled = AdConfig.isEnabled();
        Logger.log("SolatApp", "process: " + processName);

        // The substring match is case-sensitive.
        if (StringsKt.contains(processName, "azan", false)) {
            Configuration config = new Configuration.Builder()
                    .setMinimumLoggingLevel(AdConfig.isEnabled() ? Log.VERBOSE : Log.ERROR)
                    .build();
            WorkManager.initialize(this, config);
        } else {
            new AppOpenManager(this).fetchAd(0);
        }


    }
}
