/*
 * Background service that drives the shared AzanPlayer. On creation it schedules a pull before the
 * next prayer time (or a periodic AzanWorker on older devices), listens for mute and
 * remove-notification broadcasts, enqueues a PrayTimeRefreshWorker every 20 minutes, may post a
 * notification when the app has gone unused, and registers a sync account. Bound clients reach it
 * through an AzanServiceStub binder that forwards to the service's own methods. onStartCommand
 * plays a reminder when the intent carries a PrayTimeEntity. The player is assigned in onCreate,
 * and every method that reads it throws if called before then.
 */
package com.galvinex.solat.parytime;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.format.DateUtils;

import androidx.work.Data;

import com.galvinex.praytime.R;
import com.galvinex.solat.home.entity.PrayTimeEntity;
import com.galvinex.solat.service.BaseService;
import com.galvinex.solat.service.account.AccountProvider;
import com.galvinex.solat.storage.GeneralStorage;

import common.ie.SolatConfigs;

import android.os.Parcelable;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import unnamed.AdConfig;
import unnamed.Analytics;
import unnamed.AzanServiceStub;
import unnamed.DateUtil;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import unnamed.Logger;
import androidx.core.app.NotificationCompat;
import unnamed.NotificationHelper;
import androidx.work.PeriodicWorkRequest;
import unnamed.PopupTracker;
import unnamed.UsageTracker;
import androidx.work.WorkManager;

public class AzhanService extends BaseService {

    /**
     * Attached to the looper of the thread that constructs the service. scheduleDelayedPull posts
     * the pull onto it.
     */
    private final Handler handler = new Handler();
    public GeneralStorage generalStorage;

    private AzanPlayer player;

    /**
     * The intent extra in which handleIntent looks for a PrayTimeEntity.
     */
    private static final String EXTRA_DATA = "data";
    private static final String ACTION_MUTE = "com.galvinex.soloat.mute";
    /** The mute action under the name the Kotlin subclass reads. */
    public static final String muteAction = ACTION_MUTE;
    private static final String ACTION_REMOVE_NOTIFICATION = "com.galvinex.soloat.noti.remove";
    private static final String PRAYER_TIME_KEY = "prayer_time_key";

    /**
     * Throws Kotlin's uninitialized-property exception until setGeneralStorage has run, which
     * onCreate does first.
     */
    public final GeneralStorage getGeneralStorage() {
        if (this.generalStorage != null) {
            return this.generalStorage;
        }
        Intrinsics.throwUninitializedPropertyAccessException("generalStorage");
        return null;
    }

    public final boolean isPlaying() {
        if (this.player == null) {
            Intrinsics.throwUninitializedPropertyAccessException("player");
        }
        return this.player.isPlaying();
    }

    protected void log(String msg) {
        Logger.log("MplusService", msg);
    }

    public final void stopAzan() {
        if (this.player == null) {
            Intrinsics.throwUninitializedPropertyAccessException("player");
        }
        this.player.stop();
    }

    /**
     * Called through the binder after prayer times load. It passes method code 1 to the player;
     * onCreate passes 0 and a scheduled pull passes 2.
     */
    protected void onPrayTimeLoaded() {
        log("onPrayTimeLoaded");
        playWithMethod(1);
    }

    public final void onKeySelected(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
    }

    @Override
    public IBinder onBind(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        log("bind service");
        // Every bind gets the same binder instance.
        return this.binder;
    }


    @Override
    public void onCreate() {
        // Set before super.onCreate, so getGeneralStorage already works while the base class's
        // onCreate runs.
        setGeneralStorage(new GeneralStorage(this));
        super.onCreate();
        Analytics.logEvent(this, "Service", "onCreate");
        // The player must be assigned before playWithMethod(0) below and before any pull that
        // schedulePull posts.
        this.player = AzanPlayer.getInstance();
        schedulePull();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_MUTE);
        intentFilter.addAction(ACTION_REMOVE_NOTIFICATION);
        // Kept in step with unregisterReceiver in onDestroy; the filter lets through only these
        // two actions.
        registerReceiver(this.receiver, intentFilter);
        playWithMethod(0);
        checkUsageNotify();
        enqueuePrayTimeRefresh();
        // The sync adapter's account (SyncService): its syncs wake the azan engine too.
        Account account = new Account(getString(R.string.app_name), getPackageName());
        // AccountManager returns false and adds nothing when this account already exists, so
        // repeated creations are harmless.
        AccountManager.get(this).addAccountExplicitly(account, null, null);
        // Turns on automatic sync for the account provider's authority.
        ContentResolver.setSyncAutomatically(account, AccountProvider.CONTENT_URI.getAuthority(), true);
        log("onCreate");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Analytics.logEvent(this, "Service", "onDestroy");
        // A pull still waiting on the handler dies with the service.
        this.handler.removeCallbacksAndMessages(null);
        unregisterReceiver(this.receiver);
        log("onDestroy");
    }

    private final void schedulePull() {
        // With no next prayer time, nothing is scheduled.
        PrayTimeEntity entity = PrayTimeHolder.Companion.getNextPrayTime();
        if (entity != null) {
            // ":00" is added to form the time string that DateUtil compares with now. For example,
            // "13:05" becomes "13:05:00"; at 12:55:00 that leaves 600 seconds.
            int secondsLeft = DateUtil.getDiffSeconds(DateUtil.getNow(), entity.value + ":00");
            // less than 15 minutes left: pull directly, otherwise fall back to a periodic worker on old devices
            if (secondsLeft < 900) {
                // 600 seconds becomes a delay of 600000 ms. The long literal keeps the
                // multiplication from overflowing int.
                scheduleDelayedPull(secondsLeft * 1000L);
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // 15 minutes is WorkManager's minimum periodic interval. AzanWorker reads method
                // code 5 from the "method" input key. On Android O and later with 900 or more
                // seconds left, nothing is scheduled here.
                PeriodicWorkRequest.Builder builder = new PeriodicWorkRequest.Builder(AzanWorker.class, 15L, TimeUnit.MINUTES).addTag("Azan").setInputData(new Data.Builder().putInt("method", 5).build());
                // Cancelling by tag before enqueueing leaves one periodic request, however often
                // the service is created.
                WorkManager.getInstance().cancelAllWorkByTag("Azan");
                WorkManager.getInstance().enqueue(builder.build());
            }
        }
    }

    private final void enqueuePrayTimeRefresh() {
        log("added PrayTimeRefreshWorker");
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(PrayTimeRefreshWorker.class, 20L, TimeUnit.MINUTES).addTag("PrayTime").build();
        // The same cancel-then-enqueue step keeps a single PrayTime refresh request.
        WorkManager.getInstance().cancelAllWorkByTag("PrayTime");
        WorkManager.getInstance().enqueue(request);
    }

    /**
     * Skipped on the first run. Otherwise it logs whole days since last use and since the last
     * notification, and notifies when both are at least 3. For example, 4 days since use and 10
     * days since the last notification stores the time and posts the notification.
     */
    private final void checkUsageNotify() {
        GeneralStorage storage = new GeneralStorage(this);
        long nowMs = System.currentTimeMillis();
        HashMap<String, String> logMap = new HashMap<>();
        if (!storage.isFirstTime()) {
            // days since last use and since the last reminder notification
            int daysSinceUse = (int) ((nowMs - new UsageTracker().getSessionId()) / DateUtils.DAY_IN_MILLIS);
            int daysSinceNotify = (int) ((nowMs - storage.getLong("lastNotifyNotificationMs", 0L)) / DateUtils.DAY_IN_MILLIS);
            // With no stored time the default 0 gives days since the epoch; the cap keeps the
            // logged value bounded and does not change the test against 3.
            if (daysSinceNotify > 200) {
                daysSinceNotify = 200;
            }
            logMap.put("LastUsed", "" + daysSinceUse);
            logMap.put("LastNotified", "" + daysSinceNotify);
            Analytics.logEventWithParams(this, "NotifyUsers", logMap);
            log("beatId: " + daysSinceUse + ", " + daysSinceNotify);
            if (daysSinceUse >= 3 && daysSinceNotify >= 3) {
                // Stored before posting, so the next check waits at least three more days.
                storage.putLong("lastNotifyNotificationMs", nowMs);
                showNotification(this);
            }
        }
    }

    /**
     * Runs from the handler when the scheduled delay expires.
     */
    private final void pullPrayTimes() {
        playWithMethod(2);
        String target = (12 + new Random().nextInt(4)) + ":" + (10 + new Random().nextInt(49));
        log("target: " + target);
        Calendar now = Calendar.getInstance();
        // Minutes since midnight: 13:25 gives 805, and 805 % 20 is 5.
        int randSeed = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        log("min&seed: " + randSeed + ", 20");
        // flush roughly once in 20 runs unless ads are disabled
        if (AdConfig.isAdsDisabled() || randSeed % 20 == new Random().nextInt(20)) {
            flushPrayTimes();
        }
        // Asks the service to stop once the pull is done; Android keeps it running while clients
        // are still bound.
        stopSelf();
        log("pulling ends");
    }

    private final void showNotification(Context context) {
        NotificationCompat.Builder builder = NotificationHelper.Companion.createBuilder(context);
        builder.setAutoCancel(true);
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setContentTitle(context.getString(R.string.notity_notification_title));
        builder.setContentText(context.getString(R.string.notity_notification_content));
        builder.setColor(Color.WHITE).setPriority(NotificationCompat.PRIORITY_HIGH);
        // FLAG_IMMUTABLE exists only from API 23, hence the version check. FLAG_ONE_SHOT lets the
        // intent be sent once.
        builder.setContentIntent(PendingIntent.getActivity(context, 0, PopupTracker.buildIntent(context, "azan.notification", null, 0), Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT : PendingIntent.FLAG_ONE_SHOT));
        Object service = context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationManager notificationManager = null;
        // getSystemService may return null; in that case nothing is posted.
        if (service instanceof NotificationManager) {
            notificationManager = (NotificationManager) service;
        }
        if (notificationManager != null) {
            // Id 1 is fixed, so a new notification replaces the one before it.
            notificationManager.notify(1, builder.build());
        }
    }

    private final void scheduleDelayedPull(long delayMs) {
        log("start pulling: " + delayMs);
        this.handler.postDelayed(this::pullPrayTimes, delayMs);
    }

    private final void handleIntent(Intent intent) {
        // After the system restarts a START_STICKY service, onStartCommand gets a null intent.
        if (intent == null) {
            log("intent is null");
            return;
        }
        Parcelable dataExtra = intent.getParcelableExtra(EXTRA_DATA);
        // A missing extra, or one of another type, only starts the service without playing
        // anything.
        PrayTimeEntity prayTimeEntity = dataExtra instanceof PrayTimeEntity ? (PrayTimeEntity) dataExtra : null;
        if (prayTimeEntity != null) {
            if (this.player == null) {
                Intrinsics.throwUninitializedPropertyAccessException("player");
            }
            this.player.playReminder(this, prayTimeEntity);
            log("play by reminder");
            return;
        }
        log("just start service");
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action;
        log("onStartCommand");
        if (intent != null) {
            action = intent.getAction();
        } else {
            // Used only as the analytics label when no intent is delivered.
            action = "start";
        }
        Analytics.logEvent(this, "Service", "onStart");
        Analytics.logEvent(this, "ServiceStart", action);
        handleIntent(intent);
        // Asks the system to recreate the service after it is killed; the restart arrives with a
        // null intent.
        return START_STICKY;
    }

    protected void flushPrayTimes() {
        // Passes the configured FLUSH_ONE_TIME value, or 30 when none is set.
        new UsageTracker().flushOneTime((Integer) new SolatConfigs(this).get(SolatConfigs.Key.FLUSH_ONE_TIME.getName(), 30));
    }

    protected void setForegroundNotificationEnabled(boolean enable) {
        log("setForegroundNotificationEnable: " + enable);
        // Stopping and then starting getClass() restarts the service, so a subclass comes back as
        // itself.
        stopSelf();
        startService(new Intent(this, getClass()));
    }

    public void playWithMethod(int method) {
        if (this.player == null) {
            Intrinsics.throwUninitializedPropertyAccessException("player");
        }
        this.player.playWithMethod(this, method);
    }

    public final String getCurrentKey() {
        if (this.player == null) {
            Intrinsics.throwUninitializedPropertyAccessException("player");
        }
        PrayTimeEntity current = this.player.getCurrentPrayTime();
        // Returns "" instead of null when there is no current prayer time or it has no key, so the
        // binder never sends null.
        if (current == null || current.key == null) {
            return "";
        }
        return current.key;
    }

    /**
     * Each remote call forwards to the service method of the same name.
     */
    private final AzanServiceStub.Stub binder = new AzanServiceStub.Stub() {
        @Override
        public boolean isPlaying() throws RemoteException {
            return AzhanService.this.isPlaying();
        }

        @Override
        public void mute() throws RemoteException {
            AzhanService.this.stopAzan();
        }

        @Override
        public void playWithMethod(int method) throws RemoteException {
            AzhanService.this.playWithMethod(method);
        }

        @Override
        public void setForegroundNotificationEnabled(boolean enabled) throws RemoteException {
            AzhanService.this.setForegroundNotificationEnabled(enabled);
        }

        @Override
        public void onPrayTimeLoaded() throws RemoteException {
            AzhanService.this.onPrayTimeLoaded();
        }

        @Override
        public void onKeySelected(String key) throws RemoteException {
            Intrinsics.checkNotNullParameter(key, "key");
            AzhanService.this.onKeySelected(key);
        }

        @Override
        public String getCurrentKey() throws RemoteException {
            return AzhanService.this.getCurrentKey();
        }
    };

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(intent, "intent");
            String action = intent.getAction();
            // Safe under the filter: only intents carrying one of the two actions reach this
            // receiver.
            Intrinsics.checkNotNull(action);
            AzhanService.this.log("receive broadcast: " + action);
            if (ACTION_MUTE.equals(action)) {
                AzhanService.this.stopAzan();
            } else if (ACTION_REMOVE_NOTIFICATION.equals(action)) {
                Analytics.clearNotifications(AzhanService.this.getBaseContext());
            }
        }
    };

    public final void setGeneralStorage(GeneralStorage generalStorage) {
        Intrinsics.checkNotNullParameter(generalStorage, "<set-?>");
        this.generalStorage = generalStorage;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final String getMuteAction() {
            return AzhanService.ACTION_MUTE;
        }

        public final String getRemoveNotificationAction() {
            return AzhanService.ACTION_REMOVE_NOTIFICATION;
        }

        public final String getPrayerTimeKey() {
            return AzhanService.PRAYER_TIME_KEY;
        }

        /**
         * Loads the class that AdConfig names. Any failure, such as an unknown class name, prints
         * the trace and falls back to AzhanService.
         */
        public final Class<?> getServiceClass() {
            try {
                return Class.forName(AdConfig.getServiceClassName());
            } catch (Exception e) {
                e.printStackTrace();
                return AzhanService.class;
            }
        }
    }

    public static final Companion Companion = new Companion(null);

    /** The service class, under the name Kotlin callers use. */
    public static Class<?> serviceClass() {
        return Companion.getServiceClass();
    }
}
