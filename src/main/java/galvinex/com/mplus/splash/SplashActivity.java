/*
 * Runs the launch screen. onCreate starts background work (a session id, deep-link resolution,
 * premium and settings sync, daily reports and an optional ad preload) and posts launchRunnable,
 * which calls continueLaunch after a delay to pick the next screen. continueLaunch routes to a
 * shared news link, a push or azan target, a home fragment, or routeToNextScreen; the
 * launchRunnable, onResume and onAdClosed can each reach it, so it is guarded by isFinishing.
 * Dialogs, landing-page clicks and ads hold the launch through cancelLaunch (launchDelayed) or
 * requestRetry (retryDelay), and onAdClosed or a resumed screen releases it. The deep-link
 * callback chain ends in fetchRemoteConfigIfStale, which refreshes topics, caches and SplashHelper
 * data.
 */
package galvinex.com.mplus.splash;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.ftstkmb.solat.R;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.instacart.library.truetime.TrueTime;
import com.galvinex.account.LoginActivity;
import com.galvinex.solat.common.BaseActivity;
import com.galvinex.solat.general.UrlRouter;
import com.galvinex.solat.home.entity.PrayTimeEntity;
import com.galvinex.solat.parytime.PraySoundDialogActivity;
import com.galvinex.solat.parytime.PraySoundStore;

import common.ie.SolatConfigs;

import galvinex.com.common.version.IAppOpen;
import galvinex.com.mplus.HomepageActivity;
import galvinex.com.news.entity.v2.NewsItem;
import galvinex.com.news.fcm.RegistrationIntentService;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityHost;
import unnamed.AdConfig;
import unnamed.AdFactory;
import unnamed.AppConfig;
import unnamed.AppInitializer;
import unnamed.Analytics;
import unnamed.ApiClient;
import unnamed.BaseProvider;
import unnamed.CheckCallback;
import unnamed.DateUtil;
import unnamed.DeviceIdCallback;
import unnamed.ImageLoader;
import unnamed.InterstitialAd;
import unnamed.JsonUtils;
import unnamed.LanguageUtil;
import unnamed.LaunchHost;
import unnamed.Logger;
import unnamed.NewsRouter;
import unnamed.PermissionHelper;
import unnamed.PrayIndexResolver;
import unnamed.PrayerDefaults;
import unnamed.PremiumStore;
import unnamed.ResponseListener;
import unnamed.SettingsSync;
import unnamed.StringUtils;
import unnamed.UserManager;

public class SplashActivity extends BaseActivity implements ActivityHost, LaunchHost, IAppOpen {
    /**
     * Set by cancelLaunch so that the posted launchRunnable does nothing. Only onAdClosed clears
     * it, and onResume bypasses it by calling continueLaunch directly.
     */
    private boolean launchDelayed = false;
    /**
     * Read from the "from" extra in onCreate, and set to "organic" when that extra is missing or
     * empty; continueLaunch and shouldPreloadAd branch on it.
     */
    private String fromSource;
    private SolatConfigs configs;
    private PermissionHelper permissionHelper;
    private SplashHelper helper;
    /**
     * Holds the premium flags. They decide the splash delay and whether ads show, and they receive
     * the results of checkPremiumStatus.
     */
    private PremiumStore settings;
    /**
     * Set only by preloadInterstitialAd; it stays null when preloading is off or the factory
     * returns no ad.
     */
    private InterstitialAd interstitialAd;
    private boolean destroyed = false;
    /**
     * Becomes true on the first onPause, so onResume continues the launch only after the user
     * comes back from another screen, such as a browser opened from the landing image.
     */
    private boolean paused = false;

    /**
     * Saves the server's premium flag first, then its expiry parsed as a long. If the date cannot
     * be parsed, the error is logged and the previous end date stays, but the flag is still saved.
     */
    private void checkPremiumStatus() {
        ApiClient apiClient = new ApiClient();
        apiClient.checkPremium(new CheckCallback() {
            @Override
            public void onResult(boolean isPremium, String expiredDate) {
                settings.setPremium(isPremium);
                try {
                    settings.setPremiumEndDate(Long.parseLong(expiredDate));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void syncUserSettings() {
        SettingsSync settingsSync = new SettingsSync();
        settingsSync.sync(settings);
    }

    private Handler handler = new Handler();
    /**
     * Posted by scheduleLaunch; on each run it decides whether to route now, wait once more, or
     * stay idle.
     */
    private Runnable launchRunnable = new Runnable() {
        @Override
        public void run() {
            logMessage("delayed: " + launchDelayed);
            // A launch held by cancelLaunch is resumed by onAdClosed or onResume, not by this
            // runnable.
            if (!launchDelayed) {
                // requestRetry asks for one extra wait: the flag is cleared and the runnable
                // re-posts itself after splashRetryDelay ms. If that value is 0 or less, nothing
                // is posted and the launch waits for onResume or onAdClosed.
                if (retryDelay) {
                    retryDelay = false;
                    int retry = new AppConfig().getInt(AppConfig.Companion.splashRetryDelay());
                    if (retry > 0) {
                        handler.postDelayed(this, retry);
                    }
                } else {
                    continueLaunch();
                }
            }
        }
    };
    /**
     * Set by requestRetry and onAppOpenShowed, and consumed by launchRunnable.
     */
    private boolean retryDelay = false;

    /**
     * Clears caches when the last fetch is older than CONFIG_INVALID_HOURS (default 6 hours, which
     * is 21,600,000 ms), then registers topics and refreshes SplashHelper in every case. When no
     * fetch time is stored, the default of 0 makes the first run count as stale.
     */
    private void fetchRemoteConfigIfStale() {
        long nowUTC = System.currentTimeMillis();
        long lastFetchMillis = storage.getLong("lastFetchRemoteConfig", 0L);
        int configInvalidHours = (int) configs.get(SolatConfigs.Key.CONFIG_INVALID_HOURS.getKey(), 6);
        // Example: a last fetch 7 hours ago is 25,200,000 ms, which is above 21,600,000, so the
        // caches are cleared and the timestamp is reset.
        if (nowUTC - lastFetchMillis > configInvalidHours * 3600000L) {
            storage.putLong("lastFetchRemoteConfig", nowUTC);
            // firstFetchRemoteConfig is written only on the first stale run and is kept after
            // that.
            if (storage.getLong("firstFetchRemoteConfig", 0L) == 0) {
                storage.putLong("firstFetchRemoteConfig", nowUTC);
            }
            helper.clearCaches();
        }

        registerTopics();
        helper.refresh();
    }

    /**
     * The log is wrapped in try because getComponent() returns null for implicit intents; the
     * activity still starts either way.
     */
    private void launchIntent(Intent intent) {
        try {
            logMessage("go: " + intent.getComponent().getClassName());
        } catch (Exception e) {
            e.printStackTrace();
            logMessage(e.getMessage());
        }
        startActivity(intent);
    }

    /**
     * Default route. It first starts any legacy-account migration. It then sends first-time users
     * to login (only when no user is stored) and everyone else to the home screen with this
     * intent's extras, such as "tab" from createTabIntent.
     */
    private void routeToNextScreen() {
        UserManager userManager = new UserManager(this);

        long legacyId = userManager.getLegacyId();
        if (legacyId > 0) {
            logMessage("legacy: " + legacyId);
            migrateLegacy(legacyId, userManager);
        }

        if (storage.isFirstTime()) {
            // A first-time user who already has an account just finishes here without opening
            // another screen.
            if (userManager.getUser() == null) {
                LoginActivity.launcher.start(this, true);
            }
            finish();
            return;
        }
        logMessage("generalStart: not first time");
        Intent intent = createHomeIntent();
        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            // Copying the extras passes routing data such as "tab" or "theme" on to the home
            // screen.
            if (extras != null) {
                intent.putExtras(extras);
            }
        }
        launchIntent(intent);
        finish();
    }

    /**
     * Shared by routeToNextScreen, the fragment branch of continueLaunch and handleUriLink.
     */
    private Intent createHomeIntent() {
        Intent intent = HomepageActivity.LAUNCHER.createIntent(this);
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        return intent;
    }

    /**
     * Builds a splash intent that continueLaunch routes to a home fragment by its class name. A
     * null class leaves out "fragment", so continueLaunch falls through to its later branches.
     */
    public static Intent createFragmentIntent(Context context, String from, Class classFragment, int theme) {
        Intent intent = new Intent(context, SplashActivity.class);
        if (classFragment != null) {
            intent.putExtra("fragment", classFragment.getName());
        }
        intent.putExtra("theme", theme);
        intent.putExtra("from", from);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * The "tab" extra is not read in this class; routeToNextScreen copies it into the home intent.
     */
    public static Intent createTabIntent(Context context, String from, int tab) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("tab", tab);
        intent.putExtra("from", from);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Resolves a Firebase dynamic link from the launch intent; its query gives an invitation code
     * and an install source. When the required permission is held, the code goes to loadDeviceId,
     * whose result leads to fetchRemoteConfigIfStale. A failed lookup still refreshes the config,
     * but a missing permission skips both the device-id call and the refresh.
     */
    private void resolveDeepLink() {
        FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        String invitationCode = null;
                        String source = null;
                        if (pendingDynamicLinkData != null) {
                            Uri deepLink = pendingDynamicLinkData.getLink();
                            logMessage("deep link: " + deepLink.toString());
                            invitationCode = deepLink.getQueryParameter("invitationCode");
                            source = deepLink.getQueryParameter("source");
                        } else {
                            logMessage("deep link: null ");
                        }
                        // A null link leaves source null, so no install event is logged.
                        if (source != null) {
                            Analytics.logEventParam(SplashActivity.this, "TrackInstall", "source", source);
                        }
                        if (PermissionHelper.Companion.hasPermission(SplashActivity.this)) {
                            ApiClient apiClient = new ApiClient();
                            apiClient.loadDeviceId(invitationCode, new DeviceIdCallback() {
                                @Override
                                public void onResult(boolean isNew, String sessionId, int friendCodeBonusDays, long premiumEndDate) {
                                    // Only a newly registered device stores the premium end date
                                    // the server returned.
                                    if (isNew) {
                                        new PremiumStore(SplashActivity.this).setPremiumEndDate(premiumEndDate);
                                    }
                                    fetchRemoteConfigIfStale();
                                }

                                @Override
                                public void onError(int error) {
                                    // Error code 6 shows the friends-invited dialog, which holds
                                    // the launch until it is dismissed. Any other error is ignored
                                    // and also skips the config refresh.
                                    if (error == 6) {
                                        showFriendsInvitedDialog();
                                    }
                                }
                            });
                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        logMessage("deep link: failed ");
                        fetchRemoteConfigIfStale();
                    }
                });
    }

    /**
     * Opens a shared news post from a URI with "pid", "ty" and "st" query parameters, then
     * finishes. It returns false for a null URI or a missing pid, so callers fall back to other
     * routing.
     */
    private boolean handleUriLink(Uri deepLink) {
        logMessage("uri->" + deepLink);
        if (deepLink == null) {
            return false;
        }
        String postId = deepLink.getQueryParameter("pid");
        int type = 1;
        int subType = 0;

        // The defaults are type 1 and subType 0. parseInt throws on a missing value, so
        // "?pid=42&ty=3" gives type 3 and subType 0. A missing "ty" throws before "st" is parsed,
        // so subType also stays 0.
        try {
            type = Integer.parseInt(deepLink.getQueryParameter("ty"));
            subType = Integer.parseInt(deepLink.getQueryParameter("st"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        logMessage("url&type&subType: " + postId + ", " + type + ":" + subType);
        if (postId == null) {
            return false;
        }
        NewsItem newsItem = new NewsItem();
        newsItem.id = postId;
        newsItem.type = type;
        newsItem.subType = subType;

        // Home is started first only when storage reports it is not alive; NewsRouter opens the
        // post in both cases.
        boolean mainAlive = storage.isMainActivityAlive();
        logMessage("main alive: " + mainAlive);
        if (!mainAlive) {
            Intent intent = createHomeIntent();
            intent.putExtra("from", "shareUrl");
            launchIntent(intent);
        }
        NewsRouter.Companion.openNews(this, newsItem);
        finish();
        return true;
    }

    /**
     * Only these three "from" values count as push launches; other sources, including the azan
     * ones, are handled separately in continueLaunch.
     */
    private boolean isPushNotification(String from) {
        List<String> list = Arrays.asList(
                "push_notification_suggested_post",
                "push_notification_followed_post",
                "push_notification_comment"
        );
        return list.contains(from);
    }

    /**
     * Chooses the next screen and finishes. Every routing path here ends in finish(), and the
     * isFinishing guard depends on that.
     */
    private void continueLaunch() {
        logMessage("letsgo");
        if (isFinishing()) {
            return; // already routed (the delayed runnable, onResume and onAdClosed all get here)
        }

        // A share link in the intent data takes priority over all extras.
        if (handleUriLink(getIntent().getData())) {
            return;
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String action = extras.getString("action");
            logMessage("from&action=" + fromSource + ", " + action);

            // Push launches are reported first and then still fall through to the routing below.
            if (isPushNotification(fromSource)) {
                PushAnalytics.Companion.reportStatus(this, "PushLaunched");
                // Push extras that hold "news_item" report the item id to analytics and to the
                // server; push extras without it are treated as a Quran verse push.
                if (extras.containsKey("news_item")) {
                    NewsItem newsItem = (NewsItem) extras.getSerializable("news_item");
                    if (newsItem != null) {
                        PushAnalytics.Companion.reportLaunchId(this, newsItem.getNewsId() + "");
                        BaseProvider provider = new BaseProvider();
                        provider.reportPushLaunched(extras.getString("msgId"), extras.getString("event"), newsItem.id);
                    }
                } else {
                    //quran verse
                    helper.openQuranVerse(extras);
                }
            }

            if ("azan.notification".equals(fromSource)) {
                Analytics.logEventParam(this, "AzanNotification", extras.getString("prayer_time_key", ""), "launched");
            }
            // Azan popup and reminder launches open the sound dialog with the original extras.
            // shouldPreloadAd preloads an ad only for "to.azan.view.popup", and that ad is
            // destroyed here as the splash finishes.
            if ("to.azan.view.popup".equals(fromSource) || "to.track.reminder".equals(fromSource)) {
                launchIntent(new Intent(this, PraySoundDialogActivity.class)
                        .putExtras(getIntent().getExtras())
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                );
                if (interstitialAd != null) {
                    interstitialAd.destroy();
                }
                finish();
            } else if (extras.containsKey("fragment")) {
                Intent intent = createHomeIntent();
                String className = extras.getString("fragment");
                intent.putExtra("from", fromSource);
                intent.putExtra("fragment", className);
                intent.putExtra("arguments", extras);
                launchIntent(intent);
                finish();
            } else if ("app.open".equals(fromSource)) {
                finish();
            } else {
                routeToNextScreen();
            }
        } else {
            routeToNextScreen();
        }
    }

    /**
     * Clears the stored legacy id only after the server reports success. A failed migration keeps
     * the id above 0, so routeToNextScreen retries it on a later launch.
     */
    private void migrateLegacy(long legacyId, UserManager userManager) {
        new BaseProvider().migrate(SplashActivity.this, legacyId,
                new CheckCallback() {
                    @Override
                    public void onResult(boolean success, String message) {
                        if (success) {
                            userManager.clearLegacyId();
                        }
                    }
                });
    }

    /**
     * Loads an interstitial ad ahead of time for the prayer in the "pray_time" extra, or for the
     * current prayer when that extra is absent. A preloadAdTimeout of 0 or less turns preloading
     * off, and load failures are ignored.
     */
    private void preloadInterstitialAd() {
        int timeout = new AppConfig().getInt(AppConfig.Companion.preloadAdTimeout());
        if (timeout > 0) {
            logMessage("preload load ad");
            PrayTimeEntity prayTimeEntity = getIntent().getParcelableExtra("pray_time");
            int prayerType = prayTimeEntity != null
                    ? PrayIndexResolver.Companion.resolveIndex(prayTimeEntity.key)
                    : PrayerDefaults.Companion.currentPrayer();
            interstitialAd = AdFactory.Companion.createInterstitialAd(this,
                    prayerType,
                    timeout);
            if (interstitialAd != null) {
                Analytics.logEvent(this, "PreLoadSplash");
                interstitialAd.load(new InterstitialAd.LoadCallback() {

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        logMessage("onInterstitialAdLoaded");
                    }

                    @Override
                    public void onLoadFailed(String errorCode) {

                    }
                });
            }
        }
    }

    /**
     * Subscribes to country, language and version topics. For language and version, the previously
     * stored topic is passed only when it differs from the new one (otherwise null), and the new
     * topic is then stored. For example, a cached "I-post-en" with language "ms" passes
     * "I-post-en" and "I-post-ms".
     */
    private void registerTopics() {
        RegistrationIntentService.startTopicUpdate(this, null, "C-" + Locale.getDefault().getCountry());

        String language = LanguageUtil.getLanguage();
        String cachedTopic = storage.getCurrentTopic("language");
        String languageTopic = "I-post-" + language;
        RegistrationIntentService.startTopicUpdate(this, null, "L-" + language);
        RegistrationIntentService.startTopicUpdate(this,
                languageTopic.equals(cachedTopic) ? null : cachedTopic,
                languageTopic);
        storage.setCurrentTopic("language", languageTopic);

        String versionTopic = "V-Android-" + AdConfig.getVersionName();
        RegistrationIntentService.startTopicUpdate(this, null, "V-Android");
        cachedTopic = storage.getCurrentTopic("version");
        RegistrationIntentService.startTopicUpdate(this,
                versionTopic.equals(cachedTopic) ? null : cachedTopic,
                versionTopic);
        storage.setCurrentTopic("version", versionTopic);
    }

    /**
     * Logs the number of days since first install once per calendar day, keyed by
     * DateUtil.today(). Integer division rounds down, so 3.5 days (302,400,000 ms) reports 3.
     */
    private void reportActiveDay() {
        if (storage.isFirstTime("reportActive" + DateUtil.today())) {
            try {
                long installTime = getPackageManager().getPackageInfo(getPackageName(), 0).firstInstallTime;
                int activeDay = (int) ((System.currentTimeMillis() - installTime) / 86400000L);
                Analytics.logEventValue(this, "ActiveDay", "" + activeDay);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Logs per-prayer play counts for the configured report date under an event named "AzanPlay"
     * followed by that date; an empty date skips reporting.
     */
    private void reportAzanPlays() {
        String lastDate = new AppConfig().getString(AppConfig.Companion.azanPlayReportDate());
        if (lastDate.isEmpty()) {
            return;
        }
        PraySoundStore soundStore = new PraySoundStore(this);
        Map<String, Integer> playDict = soundStore.getPlayCounts(lastDate);
        if (playDict != null) {
            Set<String> keys = playDict.keySet();
            for (String prayerKey : keys) {
                Integer times = playDict.get(prayerKey);
                Analytics.logEventParam(this, "AzanPlay" + lastDate, prayerKey, "" + times);
            }
        }
    }

    public static void startSplash(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        context.startActivity(intent);
    }

    /**
     * Called by StartActivity when storage marks a first run and no user is stored.
     */
    public static void startFirstTime(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("firstTime", true);
        context.startActivity(intent);
    }

    /**
     * Releases a held launch and routes at once; it is also the dismiss action of the
     * friends-invited dialog.
     */
    @Override
    public void onAdClosed() {
        launchDelayed = false;
        continueLaunch();
    }

    @Override
    public boolean canShowAd() {
        return !settings.isPremium();
    }

    /**
     * Holds the launch, so the pending launchRunnable run does nothing until onAdClosed or
     * onResume.
     */
    @Override
    public void cancelLaunch() {
        launchDelayed = true;
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    /** The app-open ad may show here while the user may see ads. */
    @Override
    public boolean isAppOpenEnabled() {
        return canShowAd();
    }

    /** An app-open ad on screen holds the launch once. */
    @Override
    public void onAppOpenShowed() {
        requestRetry();
    }

    /**
     * Delays routing by one splashRetryDelay period at the next launchRunnable run.
     */
    @Override
    public void requestRetry() {
        retryDelay = true;
    }

    /**
     * The order of steps matters: settings must exist before scheduleLaunch reads isPremium, and
     * helper must exist before resolveDeepLink. fromSource is assigned after scheduleLaunch, which
     * still works because the posted runnable runs later on the same main thread.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        logMessage("onCreate");
        long now;
        try {
            now = TrueTime.now().getTime();
        } catch (IllegalStateException e) {
            // TrueTime has no time before its first sync (first run, after a reboot).
            now = System.currentTimeMillis();
        }
        // The session id is a timestamp in milliseconds, taken from TrueTime's network-synced
        // clock when it is available.
        new ApiClient().setSessionId(now);
        configs = new SolatConfigs(this);
        settings = new PremiumStore(getApplicationContext());

        setContentView(R.layout.activity_splash);
        // First-run users get no landing image and no landing-page fetch, because loadLandingPage
        // does both.
        if (!storage.isFirstTime()) {
            loadLandingPage();
        }
        scheduleLaunch();

        fromSource = getIntent().getStringExtra("from");
        if (fromSource == null || fromSource.isEmpty()) {
            fromSource = "organic";
        }
        Analytics.logEventParam(this, "Splashing", "fromV2", fromSource);

        // Azan launches are recorded in storage instead of being counted as an AppLaunch event.
        if ("azan.popup".equals(fromSource) || "azan.notification".equals(fromSource)) {
            storage.onAzanNotificationLaunched();
        } else {
            Analytics.logEvent(this, "AppLaunch");
        }

        AppInitializer.init(this);

        permissionHelper = new PermissionHelper(this);
        // helper has to exist before resolveDeepLink, whose callbacks call helper.clearCaches and
        // helper.refresh.
        helper = new SplashHelper(this);
        helper.initialize();
        resolveDeepLink();
        checkPremiumStatus();
        syncUserSettings();
        reportActiveDay();
        reportAzanPlays();

        if (shouldPreloadAd()) {
            preloadInterstitialAd();
        }
    }

    /**
     * Shows the landing image cached by the previous launch, then fetches the one for the next
     * launch. A response without "data" clears the cache, so no image is shown next time. "url"
     * and "action" are required fields, and a parse error skips the image.
     */
    private void loadLandingPage() {
        String landingData = storage.getLandingPageJson();
        logMessage("splash: " + landingData);
        if (!landingData.isEmpty()) {
            try {
                JSONObject dataObject = new JSONObject(landingData);
                String imageUrl = dataObject.getString("url");
                final String actionUrl = dataObject.optString("actionUrl");
                final int action = dataObject.getInt("action");
                ImageView landingView = findViewById(R.id.landing);
                if (!StringUtils.isEmpty(imageUrl)) {
                    landingView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Action 1 opens actionUrl through UrlRouter. Action 2 opens a
                            // share-host link inside the app through handleUriLink, and any other
                            // link in a browser. In each case the launch is held until the user
                            // returns and onResume continues it.
                            if (action == 1 && !actionUrl.isEmpty()) {
                                UrlRouter.Companion.openUrl(SplashActivity.this, actionUrl);
                                cancelLaunch();
                            } else if (action == 2 && !actionUrl.isEmpty()) {
                                Uri data = Uri.parse(actionUrl);
                                // A share link without a pid makes handleUriLink return false, so
                                // it falls back to the browser.
                                if ("www.share.example".equals(data.getHost())) {
                                    if (handleUriLink(data)) {
                                        cancelLaunch();
                                        return;
                                    }
                                }
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, data);
                                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getActivity().startActivity(browserIntent);
                                cancelLaunch();
                            }
                        }
                    });
                }
                ImageLoader.getInstance().displayImage(imageUrl, landingView);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //fetch custom landing image
        ResponseListener listener = new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseObject = new JSONObject(response);
                    JSONObject result = JsonUtils.Companion.getJsonObject(responseObject, "data");
                    if (result != null) {
                        storage.setLandingPageJson(result.toString());
                    } else {
                        storage.setLandingPageJson("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        BaseProvider provider = new BaseProvider();
        provider.loadLandingPage(listener::onResponse);
        Logger.log("IID_TOKEN", null);
    }

    /**
     * Preloading happens only for azan popup launches, and only when the remote flag
     * preloadAdWithAzanPopup is on.
     */
    private boolean shouldPreloadAd() {
        return "to.azan.view.popup".equals(fromSource) &&
                new AppConfig().getBoolean(AppConfig.Companion.preloadAdWithAzanPopup());
    }

    /**
     * Holds the launch while the dialog is shown; dismissing the dialog in any way calls
     * onAdClosed to continue.
     */
    private void showFriendsInvitedDialog() {
        Analytics.logEvent(this, "FriendsInvited");
        cancelLaunch();
        new AlertDialog.Builder(this)
                .setTitle(R.string.premium)
                .setMessage(R.string.title_is_premium)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        onAdClosed();
                    }
                }).show();
    }

    /**
     * Premium users wait a fixed 1500 ms; all other users wait the remote splashDelay.
     */
    private void scheduleLaunch() {
        if (launchRunnable != null) {
            int timeout = settings.isPremium()
                    ? 1500
                    : new AppConfig().getInt(AppConfig.Companion.splashDelay());
            handler.postDelayed(launchRunnable, timeout);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (permissionHelper != null) {
            permissionHelper.release();
        }
        destroyed = true;
    }

    /**
     * The Back key is consumed so the splash cannot be left before routing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    /**
     * Continues routing after the user returns from a screen opened during the splash, for example
     * after a landing click held the launch.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (paused) {
            continueLaunch();
        }
    }

    @Override
    protected void logMessage(String message) {
        Logger.log("SPPLLLASSSHHH", message);
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
