/*
 * Extends the shared start-up. DefaultApplication first records the instance and starts
 * ActiveAndroid. This class then runs the app-wide initializers, analytics, the FileDownloader
 * setup and an NTP time sync. All of these run from onCreate, once per process. The time sync runs
 * off the main thread and only prints its failures.
 */
package galvinex.com.common;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatDelegate;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.instacart.library.truetime.TrueTime;
import com.liulishuo.filedownloader.services.DownloadMgrInitialParams;

import csu.org.dependency.volley.DefaultApplication;

import java.net.Proxy;
import java.util.List;

import unnamed.AppInitializer;
import unnamed.Analytics;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;

public abstract class CommonApplication extends DefaultApplication {
    /**
     * Runs the sync in an AsyncTask so that the network call stays off the main thread.
     */
    private void syncNetworkTime() {

        new TimeSyncTask().execute();

    }

    /**
     * Gives FileDownloader a URL-connection creator with 15-second connect and read timeouts that
     * bypasses any system proxy.
     */
    private void initNetwork() {
        DownloadMgrInitialParams.InitCustomMaker initMaker = new DownloadMgrInitialParams.InitCustomMaker();
        FileDownloadUrlConnection.Configuration connectionConfig = new FileDownloadUrlConnection.Configuration()
                .connectTimeout(15000)
                .readTimeout(15000)
                .proxy(Proxy.NO_PROXY);
        FileDownloadUrlConnection.Creator connectionCreator = new FileDownloadUrlConnection.Creator(connectionConfig);
        FileDownloader.init(getApplicationContext(), initMaker.connectionCreator(connectionCreator));
    }

    /**
     * Looks for this pid among the running processes. Returns "" when the service or the process
     * list is unavailable, or when no entry matches.
     */
    protected String getCurrentProcessName() {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) return "";
        List<ActivityManager.RunningAppProcessInfo> infos = manager.getRunningAppProcesses();
        if (infos != null && infos.size() > 0) {
            for (ActivityManager.RunningAppProcessInfo appProcess : infos) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        }
        return "";
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AppInitializer.init(this);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true); //设置所有Activity支持VectorDrawable

        // The SDK is initialized before activateApp, which depends on it.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        Analytics.init(this);
        initNetwork();
        syncNetworkTime();
    }

    private class TimeSyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // TrueTime queries the NTP host with a 7-second timeout and keeps its result in shared
            // preferences. Any exception is only printed.
            try {
                TrueTime.build()
                        .withNtpHost("time.google.com")
                        .withLoggingEnabled(false)
                        .withSharedPreferencesCache(CommonApplication.this)
                        .withConnectionTimeout(7000).initialize();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
