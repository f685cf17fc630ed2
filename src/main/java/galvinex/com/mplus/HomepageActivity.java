/*
 * Hosts the app's main screen: a five-tab bottom bar whose selections swap fragments through a tab
 * navigator, plus the ad, consent, premium and prayer-alert logic around it. onCreate sets up
 * configs and fragments before building navigation, then binds MplusService, whose connection
 * callback may open a prayer-time dialog. Interstitials go through loadInterstitialAd, which keeps
 * one ad in interstitialAd and marks an in-flight load in loadingAdType. showInterstitialAd then
 * clears that ad and chains the next load. The flags paused, adOnHold, dialogShowing,
 * purchaseDialogPending, finishOnResume and newIntentReceived carry decisions between lifecycle
 * callbacks, chiefly into onResume.
 */
package galvinex.com.mplus;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.activeandroid.query.Select;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.galvinex.news.NewsDetailActivity;
import com.galvinex.solat.common.BaseActivity;
import com.galvinex.solat.home.entity.PrayTimeEntity;
import com.galvinex.solat.parytime.AzanNotificationActivity;
import com.galvinex.solat.parytime.PrayTimeHolder;
import com.galvinex.terminal.TerminalActivity;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import common.ie.SolatConfigs;

import galvinex.com.mplus.billing.BillingDialog;
import galvinex.com.news.notification.NotificationItem;

import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import unnamed.AdConfig;
import unnamed.AdConsentHelper;
import unnamed.AdFactory;
import unnamed.AdFallbackHelper;
import unnamed.AdType;
import unnamed.Analytics;
import unnamed.AppConfig;
import unnamed.AppInitializer;
import unnamed.StartupEvent;
import unnamed.AzanServiceStub;
import unnamed.BaseAdFragment;
import unnamed.BillingConfigs;
import unnamed.ConsentManager;
import unnamed.DateUtil;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.greenrobot.eventbus.EventBus;
import unnamed.HomeFragment;
import unnamed.HomeListener;
import unnamed.InterstitialAd;
import unnamed.InterstitialLoader;
import kotlin.jvm.internal.Intrinsics;
import unnamed.LocationTracker;
import unnamed.Logger;
import unnamed.MeTabFragment;
import unnamed.MessageFormatter;
import unnamed.NewsApi;
import unnamed.NotificationCallback;
import unnamed.PopupHelper;
import unnamed.PopupTracker;
import unnamed.PrayIndexResolver;
import unnamed.PrayNameFormatter;
import unnamed.PrayerTimeFragment;
import unnamed.PremiumEvent;
import unnamed.QiblatTabFragment;
import unnamed.QuranTabFragment;
import unnamed.RequestState;
import org.greenrobot.eventbus.Subscribe;
import unnamed.TabNavigator;
import unnamed.UpdateDialogBuilder;
import unnamed.UserManager;
import unnamed.VersionChecker;

/**
 * Also acts as the TabNavigator's source of tab fragments through getFragment.
 */
public final class HomepageActivity extends BaseActivity implements TabNavigator.TabListener {

    /**
     * Tab indices follow the order in which setupBottomNavigation adds items to the bottom bar:
     * home is 0 and Me is 4. getFragment and onTabSelected compare against these values.
     */
    private static final int TAB_HOME = 0;
    /**
     * Static helper that builds or starts the Intent for this screen and exposes the Me tab index.
     */
    public static final Launcher LAUNCHER = new Launcher(null);
    private static final int TAB_QURAN = TAB_HOME + 1;
    private static final int TAB_PRAYER_TIME = TAB_QURAN + 1;
    private static final int TAB_QIBLAT = TAB_PRAYER_TIME + 1;
    private static final int TAB_ME = TAB_QIBLAT + 1;
    /**
     * Set by onNewIntent so that the next onResume skips its ad and dialog work once; onResume
     * then clears it.
     */
    private boolean newIntentReceived;
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long lastBackPressTime;
    /**
     * Window in milliseconds for the second back press. Example: presses at 0 ms and 800 ms exit.
     * A press at 1500 ms instead shows the toast again and restarts the window.
     */
    private final int doubleClickIntervalMs = 1200;

    /**
     * The single interstitial held at a time. It is set as soon as the loader returns an ad object
     * and cleared when the ad is shown or its load fails. While it is non-null, loadInterstitialAd
     * returns early.
     */
    private InterstitialAd interstitialAd;
    public TabNavigator mNavController;
    public BottomNavigationBar mBottomBar;
    public Fragment homeFragment;
    public Fragment meFragment;
    public com.ashokvarma.bottomnavigation.ShapeBadgeItem mNotificationBadge;
    /**
     * Banner fragment, created once by loadBannerAd and destroyed in onDestroy.
     */
    private BaseAdFragment adBannerFragment;
    /**
     * True when an ad finished loading while the screen was paused. The ad is then shown on the
     * next plain onResume, or when the prayer dialog closes.
     */
    private boolean adOnHold;
    /**
     * True while the prayer-time dialog is open; onResume keeps a held ad waiting until the dialog
     * is dismissed.
     */
    private boolean dialogShowing;
    private ConsentManager consentManager;
    private LocationTracker locationTracker;
    /**
     * Starts true so that an ad loading before the first onResume is held rather than shown.
     * onResume clears it and onPause sets it.
     */
    private boolean paused = true;
    private long lastPausedTime = System.currentTimeMillis();
    /**
     * Read once when the activity is constructed. It decides whether a back press may show an ad,
     * which ad type follows a secondary one, and whether resume loads display their ad.
     */
    private final boolean interstitialOnBackEnabled = new AppConfig().isEnabled(AppConfig.keys.interstitialOnBackKey());
    public SolatConfigs solatConfigs;
    public BillingConfigs billingConfigs;
    /**
     * Launch source from the "from" extra, never null after onCreate. The value "azan.view.popup"
     * changes both the service dialog and the resume ad type.
     */
    public String from;

    /**
     * Set when a back press actually showed an ad, so that returning from that ad finishes the
     * activity in onResume instead of staying on it.
     */
    private boolean finishOnResume;

    private final QuranTabFragment quranFragment = new QuranTabFragment();
    private final QiblatTabFragment qiblatFragment = new QiblatTabFragment();
    private final PrayerTimeFragment prayerTimeFragment = new PrayerTimeFragment();

    /**
     * Name of the ad type whose load is in flight, or null. It blocks a second concurrent load and
     * is logged if the activity is destroyed mid-load.
     */
    private String loadingAdType;
    /**
     * Set when an interstitial is displayed; the next plain onResume shows the billing dialog once
     * and clears the flag.
     */
    private boolean purchaseDialogPending;

    /**
     * Refreshes consent info. On success the consent form is shown if required, and ads are
     * enabled once the platform allows requests. Errors are only logged.
     */
    private void requestConsentInfo() {
        final HomepageActivity activity = HomepageActivity.this;
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(this)
                .addTestDeviceHashedId("D0331C2A81F4AA54C25C4B17C2D841B2")
                .setDebugGeography(1)
                .build();

        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .setConsentDebugSettings(debugSettings)
                .build();

        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(this, params,
                () -> {
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, formError -> {
                        Logger.d("GDPRConsent", "Can request ads?: " + consentInformation.canRequestAds());
                        if (consentInformation.canRequestAds()) {
                            activity.enableAdsConsent();
                        }
                    });
                },
                error -> {
                    String format = "error#%s: %s";
                    String result = String.format(format, error.getErrorCode(), error.getMessage());
                    Intrinsics.checkNotNullExpressionValue(result, "format(format, *args)");
                    Logger.d("GDPRConsent", result);
                }
        );
        // Also checked right away, from the consent state already stored on the device, so a
        // returning user gets ads enabled without waiting for the update callback. As a result,
        // enableAdsConsent can run twice in one launch.
        if (consentInformation.canRequestAds()) {
            activity.enableAdsConsent();
        }

    }

    /**
     * Starts location updates and asks for an immediate refresh; onDestroy stops the tracker.
     */
    private final void initLocationTracker() {
        this.locationTracker = new LocationTracker(this);
        locationTracker.start();
        locationTracker.refresh();
    }

    private final void showUpdateDialog() {
        UpdateDialogBuilder builder = new UpdateDialogBuilder(this);
        builder.setIcon(com.ftstkmb.solat.R.drawable.bcg_update);
        builder.setTitle(com.ftstkmb.solat.R.string.update_title);
        builder.setMessage(com.ftstkmb.solat.R.string.update_msg_gp);
        // When the dialog asks for the newest version, VersionChecker looks it up and hands the
        // result back through the same callback.
        builder.setCallback(callback -> {
                VersionChecker checker = new VersionChecker();
                checker.check(version -> callback.onUpdate(version));
            });
        builder.show();
    }

    /**
     * Runs when MplusService binds: it picks the prayer to show and opens the prayer-time dialog
     * for it.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                logMessage("bind succeed");
                AzanServiceStub azanService = AzanServiceStub.Stub.asInterface(service);
                PrayTimeEntity pt = null;
                // While the azan plays, the prayer is read from the database by today's date and
                // the service's current key. Otherwise the current prayer is used only if it
                // belongs to today's prayer date, so a stale one yields no dialog.
                if (azanService.isPlaying()){
                    logMessage("is playing");
                    pt = new Select().from(PrayTimeEntity.class)
                            .where("cDate = ? and cKey = ?", DateUtil.getDateString(), azanService.getCurrentKey())
                            .executeSingle();
                }else {
                    pt = PrayTimeHolder.Companion.getCurrent(true);
                    if (!Objects.equals(pt != null ? pt.date : null, DateUtil.getPrayDate())){
                        pt = null;
                    }
                }
                // When nothing is playing and the screen was opened from the azan popup, no dialog
                // is shown.
                if (pt != null) {
                    if (!azanService.isPlaying()) {
                        logMessage("from: " + HomepageActivity.this.getFrom());
                        if ("azan.view.popup".equals(HomepageActivity.this.getFrom())) return;
                    }
                    // The flag is set before the dialog shows, so that onResume does not show a
                    // held ad over it.
                    HomepageActivity.this.setDialogShowing(true);
                    Dialog dialog = new Dialog(HomepageActivity.this, com.ftstkmb.solat.R.style.MGDialog);
                    dialog.setContentView(com.ftstkmb.solat.R.layout.dialog_pary_time);
                    // After the dialog closes, its flag is cleared, and a loaded or held ad is
                    // shown as primary with the hold cleared.
                    dialog.setOnDismissListener(di -> {
                            HomepageActivity.this.setDialogShowing(false);
                            if (HomepageActivity.this.getInterstitialAd() != null || HomepageActivity.this.isAdOnHold()) {
                                HomepageActivity.this.setAdOnHold(false);
                                HomepageActivity.this.showInterstitialAd(AdType.Companion.primary());
                            }
                        });
                    dialog.show();
                    ((TextView) dialog.findViewById(com.ftstkmb.solat.R.id.pray_time_name)).setText(HomepageActivity.this.getString(com.ftstkmb.solat.R.string.azan_noti_title,
                            new PrayNameFormatter().format(HomepageActivity.this, pt.key),
                            pt.value));
                    ((TextView) dialog.findViewById(com.ftstkmb.solat.R.id.pray_time_text)).setText(MessageFormatter.format(HomepageActivity.this, pt));
                    ((TextView) dialog.findViewById(com.ftstkmb.solat.R.id.btn_mute)).setText(azanService.isPlaying()? com.ftstkmb.solat.R.string.mute : com.ftstkmb.solat.R.string.close);
                    ((TextView) dialog.findViewById(com.ftstkmb.solat.R.id.btn_mute)).setOnClickListener(view -> {
                            try {
                                azanService.mute();
                            } catch (Exception e) {
                                e.printStackTrace();
                                HomepageActivity.this.startActivity(new Intent(HomepageActivity.this, AzanNotificationActivity.class));
                            }
                            dialog.dismiss();
                    });
                    // The background follows the hour of day; see prayTimeBackground.
                    ImageView iv = dialog.findViewById(com.ftstkmb.solat.R.id.background);
                    iv.setImageResource(prayTimeBackground());
                } else {
                    logMessage("current playing is null");
                }
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            logMessage("disconnect binding");
        }

        // Rethrows checked exceptions from the bound service unchanged.
        @SuppressWarnings("unchecked")
        private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    };

    /**
     * startService comes first because bindService with flags 0 does not create the service.
     * Starting it also keeps it running after this screen unbinds, unless onDestroy stops it.
     * Failures are only printed.
     */
    private final void bindMplusService()  {
        logMessage("binding");
        try {
            startService(new Intent(this, MplusService.class));
            this.bindService(new Intent(this, MplusService.class), serviceConnection, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created once per activity; later calls do nothing. The premium result is saved to billing
     * configs and posted as a PremiumEvent, which onPremiumEvent uses to hide the banner.
     */
    private final void initConsentManager() {
        if (consentManager == null){
            consentManager = new ConsentManager(this);
            consentManager.checkPremium(this, (premium)-> {
                    getBillingConfigs().setPremium(premium);
                    EventBus.getDefault().post(new PremiumEvent(premium));
                });
        }

    }

    /**
     * Shows the held interstitial if one exists and test mode is off, and returns whether it was
     * shown. The next type to preload is primary only after a secondary when back-press ads are
     * on; otherwise it is secondary. When nothing is shown, the fallback helper runs with no-op
     * callbacks. The return value lets onBackPressed decide whether to exit now.
     */
    private final boolean showInterstitialAd(int type) {
        String popType = this.getAdTypeName(type);
        AdType.Companion adType = AdType.Companion;
        int nextType = type == adType.secondary() && interstitialOnBackEnabled ? adType.primary() : adType.secondary();
        logMessage("display " + type + ", next " + nextType);
        boolean shown = false;
        // In test mode the held ad is never displayed, so the call always falls through to the
        // fallback helper.
        if (interstitialAd != null && !AdConfig.isTestMode()) {
            logMessage("call show interstitial ad ");
            new PopupHelper(this).logShowAd(popType);
            InterstitialAd ad = interstitialAd;
            Intrinsics.checkNotNull(ad);
            shown = ad.show(new InterstitialAd.ShowCallback() {
                // Once the ad is displayed, the billing dialog is queued for the next resume and
                // the display time is stored. The slot is then cleared so a new load is allowed.
                // Right after the time is stored the gap is 0 minutes, so the chained reload
                // happens only when the shown type's configured interval is 0 or less.
                @Override
                public final void onAdShown(InterstitialAd ad) {
                    Intrinsics.checkNotNullParameter(ad, "ad");
                    purchaseDialogPending = true;
                    logMessage("onInterstitialAdShow");
                    new PopupHelper(HomepageActivity.this).logDisplay(popType);
                    storage.setLastDisplayedInterstitial(System.currentTimeMillis());
                    setInterstitialAd(null);
                    if (HomepageActivity.this.isInterstitialAvailable(HomepageActivity.this.getAdKeyForType(type))) {
                        HomepageActivity.this.loadInterstitialAd(false, nextType);
                    }
                }
            });
        }else {
            // With no ad held, a load of the computed next type starts whenever the secondary
            // interval allows it.
            if (HomepageActivity.this.isInterstitialAvailable(HomepageActivity.this.getAdKeyForType(adType.secondary()))) {
                HomepageActivity.this.loadInterstitialAd(false, nextType);
            }
        }
        if (!shown){
            AdFallbackHelper helper = new AdFallbackHelper(HomepageActivity.this);
            helper.fallback(AppConfig.keys.fallbackKey(), "adi", NoOpCallbackAdFirst.INSTANCE, NoOpCallbackAdSecond.INSTANCE);
        }
        return shown;
    }

    /**
     * Maps an ad type to the name used in PopupHelper logs; unmatched types are logged as
     * "unknow".
     */
    private final String getAdTypeName(int type) {

        AdType.Companion adType = AdType.Companion;
        String popType;
        if (type == adType.primary()) {
            popType = PopupHelper.Names.primaryName();
        } else if (type == adType.secondary()) {
            popType = PopupHelper.Names.secondaryName();
        } else if (type == adType.tertiary()) {
            popType = PopupHelper.Names.tertiaryName();
        } else {
            popType = "unknow";
        }
        return popType;
    }

    /**
     * Maps an interval key to the key of its on/off switch, falling back to the primary switch for
     * any other key.
     */
    private final String getAdConfigKey(String key) {
        AppConfig.Keys adKeys = AppConfig.keys;
        String value;
        if (Objects.equals(key, adKeys.primaryKey())) {
            value = adKeys.primaryConfigKey();
        } else if (Objects.equals(key, adKeys.secondaryKey())) {
            value = adKeys.secondaryConfigKey();
        } else if (Objects.equals(key, adKeys.tertiaryKey())) {
            value = adKeys.tertiaryConfigKey();
        } else {
            value = adKeys.primaryConfigKey();
        }
        return value;
    }

    /**
     * Maps an ad type to its interval config key; unknown types use the primary key.
     */
    private final String getAdKeyForType(int type) {
        AdType.Companion adType = AdType.Companion;
        AppConfig.Keys adKeys = AppConfig.keys;
        String value;
        if (type == adType.primary()) {
            value = adKeys.primaryKey();
        } else if (type == adType.secondary()) {
            value = adKeys.secondaryKey();
        } else if (type == adType.tertiary()) {
            value = adKeys.tertiaryKey();
        } else {
            value = adKeys.primaryKey();
        }
        return value;
    }

    /**
     * Opens the screen named by the "fragment" extra, passing the "arguments" bundle and its
     * "theme" int (0 when absent). News items go to NewsDetailActivity, with the class looked up
     * by name without being initialized. If that lookup or the Fragment cast fails, and for any
     * other arguments, TerminalActivity opens the screen by name.
     */
    private void handleIntentFragment(Intent intent) {
        if (!intent.hasExtra("fragment")) return;
        String name = intent.getStringExtra("fragment");
        if (name == null) name = "";
        Bundle arguments = intent.getBundleExtra("arguments");
        int theme = arguments != null ? arguments.getInt("theme") : 0;
        if (arguments != null && arguments.containsKey("news_item")){
            try{
                NewsDetailActivity.Companion.start(this, Class.forName(name, false, getClassLoader()).asSubclass(Fragment.class), arguments, theme);
            }catch (Exception e){
                TerminalActivity.LAUNCHER.startByName(this, name, arguments, theme);
            }
        }else {
            TerminalActivity.LAUNCHER.startByName(this, name, arguments, theme);
        }
    }

    /**
     * A first press shows a toast, and a second press within doubleClickIntervalMs exits. If
     * back-press ads are on and the primary interval allows, a successfully shown ad replaces the
     * exit. finishOnResume then finishes the activity when the ad closes and onResume runs. If the
     * ad cannot show, normal back handling runs.
     */
    @Override
    public void onBackPressed() {
        if (System.currentTimeMillis() - lastBackPressTime > doubleClickIntervalMs) {
            lastBackPressTime = System.currentTimeMillis();
            Toast.makeText(this, com.ftstkmb.solat.R.string.double_click_to_quick, Toast.LENGTH_SHORT).show();
        } else {
            if (interstitialOnBackEnabled) {
                AdType.Companion adType = AdType.Companion;
                if (isInterstitialAvailable(getAdKeyForType(adType.primary()))) {
                    if (showInterstitialAd(adType.primary())) {
                        finishOnResume = true;
                        return;
                    }
                }
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Intrinsics.checkNotNullParameter(newConfig, "newConfig");
        logMessage("onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Builds the five tabs in the order the TAB_ constants expect, with the notification badge on
     * the Me tab and hidden at first. It then selects the tab from the "tab" extra (home by
     * default) and checks for unread notifications.
     */
    private void setupBottomNavigation() {
        View homeNavigationView = findViewById(com.ftstkmb.solat.R.id.home_navigation);
        Intrinsics.checkNotNullExpressionValue(homeNavigationView, "findViewById(R.id.home_navigation)");
        mBottomBar = (BottomNavigationBar) homeNavigationView;
        mBottomBar.setAutoHideEnabled(true);
        mBottomBar.clearAll();
        mNotificationBadge = new com.ashokvarma.bottomnavigation.ShapeBadgeItem().hide();
        com.ashokvarma.bottomnavigation.BottomNavigationItem item1 = new com.ashokvarma.bottomnavigation.BottomNavigationItem(com.ftstkmb.solat.R.drawable.ic_tab_home, com.ftstkmb.solat.R.string.menu_home_home).setInactiveIconResource(com.ftstkmb.solat.R.drawable.ic_tab_home_unselected).setActiveColorResource(com.ftstkmb.solat.R.color.theme).setInActiveColorResource(com.ftstkmb.solat.R.color.gray_text);
        com.ashokvarma.bottomnavigation.BottomNavigationItem item2 = new com.ashokvarma.bottomnavigation.BottomNavigationItem(com.ftstkmb.solat.R.drawable.ic_tab_quran_selected, com.ftstkmb.solat.R.string.menu_home_quran).setInactiveIconResource(com.ftstkmb.solat.R.drawable.ic_tab_quran).setActiveColorResource(com.ftstkmb.solat.R.color.theme).setInActiveColorResource(com.ftstkmb.solat.R.color.gray_text);
        com.ashokvarma.bottomnavigation.BottomNavigationItem item3 = new com.ashokvarma.bottomnavigation.BottomNavigationItem(com.ftstkmb.solat.R.drawable.ic_tab_prayertime_selected, com.ftstkmb.solat.R.string.home_prayer_time).setInactiveIconResource(com.ftstkmb.solat.R.drawable.ic_tab_prayertime).setActiveColorResource(com.ftstkmb.solat.R.color.theme).setInActiveColorResource(com.ftstkmb.solat.R.color.gray_text);
        com.ashokvarma.bottomnavigation.BottomNavigationItem item4 = new com.ashokvarma.bottomnavigation.BottomNavigationItem(com.ftstkmb.solat.R.drawable.ic_tab_qiblat_selected, com.ftstkmb.solat.R.string.home_qiblat).setInactiveIconResource(com.ftstkmb.solat.R.drawable.ic_tab_qiblat).setActiveColorResource(com.ftstkmb.solat.R.color.theme).setInActiveColorResource(com.ftstkmb.solat.R.color.gray_text);
        com.ashokvarma.bottomnavigation.BottomNavigationItem item5 = new com.ashokvarma.bottomnavigation.BottomNavigationItem(com.ftstkmb.solat.R.drawable.ic_tab_me_selected, com.ftstkmb.solat.R.string.menu_home_me).setInactiveIconResource(com.ftstkmb.solat.R.drawable.ic_tab_me_unselected).setActiveColorResource(com.ftstkmb.solat.R.color.theme).setInActiveColorResource(com.ftstkmb.solat.R.color.gray_text).setBadgeItem(getMNotificationBadge());

        mBottomBar.addItem(item1).addItem(item2).addItem(item3).addItem(item4).addItem(item5).initialise();
        mBottomBar.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
                // On each selection, the status bar is light only on the Quran tab and the Me tab
                // clears the badge. A secondary interstitial may show. For non-premium users the
                // banner is hidden on home but loaded and shown on other tabs. The navigator
                // switches fragments last.
                @Override // com.ashokvarma.bottomnavigation.BottomNavigationBar.OnTabSelectedListener
                public void onTabSelected(int position) {
                    if (position == TAB_QURAN) {
                        setLightStatusBar();
                    }else {
                        clearLightStatusBar();
                    }
                    if (position == TAB_ME) {
                        getMNotificationBadge().hide();
                    }
                    // The first selection, made by setup itself, shows no ad; every later
                    // selection may.
                    if (firstTabPending){
                        logMessage("should display but first");
                        firstTabPending = false;
                    }else {
                        logMessage("display from tab selected");
                        if (isInterstitialAvailable(AppConfig.keys.secondaryKey())){
                            showInterstitialAd(AdType.Companion.secondary());
                        }
                    }

                    if (isBannerAdEnabled()){
                        if (position == TAB_HOME){
                            findViewById(com.ftstkmb.solat.R.id.ad_banner_place_holder).setVisibility(View.GONE);
                        }else {
                            if (!getBillingConfigs().isPremium()) {
                                loadBannerAd();
                                findViewById(com.ftstkmb.solat.R.id.ad_banner_place_holder).setVisibility(View.VISIBLE);
                            }
                        }
                    }


                    getMNavController().switchTo(position);
                }

                @Override
                public void onTabUnselected(int position) {
                }

                // Reselecting home refreshes the home fragment when it is a HomeFragment.
                @Override
                public void onTabReselected(int position) {
                    logMessage("onTabReselected");
                    if (position == TAB_HOME && getHomeFragment() instanceof HomeFragment) {
                        ((HomeFragment) getHomeFragment()).refresh();
                    }
                }
            });
        int tabIndex = getIntent().getIntExtra("tab", TAB_HOME);
        mBottomBar.selectTab(tabIndex);
        checkPendingNotifications();

    }

    /**
     * Cleared by the first onTabSelected call, so the initial tab selection never triggers a
     * secondary interstitial.
     */
    private boolean firstTabPending = true;

    /**
     * Records consent in billing configs, then asks the ad consent helper to proceed, with a
     * callback that does nothing.
     */
    private void enableAdsConsent() {
        getBillingConfigs().setConsent(true);
        AdConsentHelper.Companion.requestConsent(this, NoOpCallbackConsent.INSTANCE);
    }

    /**
     * Decides whether an ad for this interval key may show now. It never may for premium users.
     * Otherwise the whole minutes since the last display must reach the configured interval (1 in
     * test mode), and the key's switch must be on. Example: a last display 119,999 ms ago gives 1
     * minute, so an interval of 2 fails and an interval of 1 passes if enabled.
     */
    private boolean isInterstitialAvailable(String key) {
        if (getBillingConfigs().isPremium()) {
            return false;
        }
        Long lastDisplayedInterstitial = storage.getLastDisplayedInterstitial();
        long now = System.currentTimeMillis();
        Intrinsics.checkNotNullExpressionValue(lastDisplayedInterstitial, "last");
        long differenceInMinute = (now - lastDisplayedInterstitial) / 60000;
        // An interval of 0 or less lets any non-negative gap pass.
        int showInterval = new AppConfig().getInt(key);
        if (AdConfig.isTestMode()){
            showInterval = 1;
        }
        new PopupHelper(this).logAvailability(key, (int) differenceInMinute);
        boolean enabled = new AppConfig().isEnabled(getAdConfigKey(key));
        boolean available = differenceInMinute >= showInterval && enabled;
        logMessage("ad available " + key + ": " + differenceInMinute + ", " + showInterval + ", " + enabled + " -> " + available);

        return available;
    }

    /**
     * The banner feature counts as on for any nonzero config value.
     */
    private boolean isBannerAdEnabled() {
        return new AppConfig().getInt(AppConfig.keys.bannerKey()) != 0;
    }

    /**
     * Starts at most one interstitial load. It returns early when a load is in flight, the user is
     * premium, an ad is already held, or the configured limit is 0 or less. The load is logged
     * before the availability check, so a skipped load still appears in PopupHelper logs.
     * shouldDisplay decides whether the loaded ad is shown at once.
     */
    private void loadInterstitialAd(boolean shouldDisplay, int type) {
        if (loadingAdType != null) {
            return;
        }
        if (getBillingConfigs().isPremium()) {
            return;
        }
        if (interstitialAd != null) {
            logMessage("load ad return because interstitial ad not null");
            return;
        }
        int limit = new AppConfig().getInt(AppConfig.keys.interstitialLimitKey());
        if (limit <= 0) {
            return;
        }
        String key = getAdKeyForType(type);
        String popType = getAdTypeName(type);
        boolean available = isInterstitialAvailable(key);

        logMessage("loadAd type " + type + ", " + popType + ", current loading? " + loadingAdType + ", should display? " + shouldDisplay);
        new PopupHelper(this).logLoad(popType);
        if (!available) return;
        // A null loader result ends the attempt without marking a load in flight.
        interstitialAd = InterstitialLoader.Companion.load(this, type, limit);
        if (interstitialAd == null) return;
        new PopupHelper(this).logLoaded(popType);
        logMessage("do load ad");
        // Marks the load in flight; both callbacks clear the mark.
        loadingAdType = popType;
        InterstitialAd interstitialAd = this.interstitialAd;
        Intrinsics.checkNotNull(interstitialAd);
        interstitialAd.load(new InterstitialAd.LoadCallback() {

            // On failure the slot is freed and a secondary load is tried. A load that was already
            // secondary is not retried, which stops the chain from looping.
            @Override
            public void onLoadFailed(String msg) {
                Intrinsics.checkNotNullParameter(msg, "msg");
                loadingAdType = null;
                HomepageActivity.this.interstitialAd = null;
                new PopupHelper(HomepageActivity.this).logLoadFailed(popType, msg);
                logMessage("failed for " + type);
                AdType.Companion adType = AdType.Companion;
                if (type != adType.secondary() && isInterstitialAvailable(getAdKeyForType(adType.secondary()))) {
                    loadInterstitialAd(false, adType.secondary());
                }
            }


            // Nothing is shown for premium users, a destroyed screen, loads not meant for display,
            // or when the interval no longer allows it. A load that finishes while paused is held
            // in adOnHold for onResume. An ad that is not displayed stays in interstitialAd for a
            // later showInterstitialAd call, such as a tab switch.
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                Intrinsics.checkNotNullParameter(interstitialAd, "ad");
                loadingAdType = null;
                if (getBillingConfigs().isPremium()) return;
                if (isDestroyed()) return;
                logMessage("ad loaded. should display: " + shouldDisplay);
                EventBus.getDefault().post(new PopupTracker.Event());
                new PopupHelper(HomepageActivity.this).logLoadedDisplay(popType);
                Analytics.logEvent(HomepageActivity.this, "loadedAtHome");
                if (!shouldDisplay) return;
                logMessage("display from display");
                if (!isInterstitialAvailable(key)) return;
                if (paused) {
                    logMessage("holding ad because it's paused");
                    adOnHold = true;
                    return;
                }
                Analytics.logEvent(HomepageActivity.this, "displayAtHome");
                showInterstitialAd(type);
            }
        });

    }

    /**
     * Attaches the banner fragment once, sized by the banner limit config. For premium users, a
     * limit of 0 or less, or a null fragment from the factory, the placeholder is hidden instead.
     */
    private void loadBannerAd() {
        logMessage("loadBanner");
        if (getBillingConfigs().isPremium()) {
            findViewById(com.ftstkmb.solat.R.id.ad_banner_place_holder).setVisibility(View.GONE);
            return;
        }
        int showInterval = new AppConfig().getInt(AppConfig.keys.bannerLimitKey());
        if (showInterval <= 0) {
            findViewById(com.ftstkmb.solat.R.id.ad_banner_place_holder).setVisibility(View.GONE);
            return;
        }
        new PopupHelper(this).logLoad(PopupHelper.Names.bannerName());
        if (adBannerFragment == null) {
            adBannerFragment = AdFactory.Companion.createAdFragment(AdType.Companion.banner(), showInterval);
            logMessage("get ad fragment == " + adBannerFragment);
            if (adBannerFragment == null) {
                findViewById(com.ftstkmb.solat.R.id.ad_banner_place_holder).setVisibility(View.GONE);
                return;
            }
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(com.ftstkmb.solat.R.id.ad_banner_place_holder, adBannerFragment)
                    .commit();
        } else {
            logMessage("ad loaded!");
            findViewById(com.ftstkmb.solat.R.id.ad_banner_place_holder).setVisibility(View.GONE);
        }
    }

    /**
     * Only for a signed-in user. The badge (and the Me tab's dot) is set when the newest
     * notification's creation time is later than the one stored, and the newest time is then saved.
     */
    private void checkPendingNotifications() {
        // The handler posts to the looper of the thread that calls this method, which is
        // onCreate's thread, so the badge changes run there after a 100 ms delay.
        final Handler handler = new Handler();
        final UserManager userManager = new UserManager(this);
        if (userManager.getCurrentUser() == null) return;
        RequestState listener = new NotificationListener();
        NewsApi.Companion.getInstance().getNotification(listener, new NotificationCallback() {
            @Override
            public void onSuccess(List<NotificationItem> list) {
                logMessage("get notification");
                if (list == null || list.isEmpty()) return;
                // The first item's creation time is compared with the stored one. The stored value
                // is overwritten with this time whether or not the badge was shown.
                long id = list.get(0).getCreateTime();
                long prev = storage.getLong("latestNotificationTime", 0L);
                if (id > prev && !isDestroyed()) {
                    logMessage("show notification hint");
                    handler.postDelayed(() -> {
                        getMNotificationBadge().show(true);
                        // The Me fragment is updated only once its view exists; before that, only
                        // the bottom-bar badge shows.
                        if (getMeFragment().getView() != null) ((MeTabFragment) getMeFragment()).showNotificationsBadge();
                    }, 100L);
                }
                storage.put("latestNotificationTime", id);
            }

            @Override
            public void onError(String msg) {
                Intrinsics.checkNotNullParameter(msg, "msg");
            }
        });

    }

    /**
     * Order matters here. Billing configs and both fragments are set before the navigator and tabs
     * are built, because the first tab selection reads them. "from" is set before the service is
     * bound, because the bind callback reads it. Ads, consent and the service start last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.ftstkmb.solat.R.layout.activity_home);
        from = getIntent().getStringExtra("from");
        if(from == null) from = "";
        EventBus.getDefault().register(this);
        InterstitialLoader.Companion.attach(this);
        setSolatConfigs(new SolatConfigs(this));
        setBillingConfigs(new BillingConfigs(this));
        setHomeFragment(new HomeFragment());
        setMeFragment(new MeTabFragment());
        Analytics.logVersion(this, "HomepageActivityVersion", "full_version");
        storage.setNotFirstTime();
        storage.setMainActivityAlive(true);
        AppInitializer.init(this);
        // The navigator takes this activity as its fragment source for 5 tabs, matching TAB_HOME
        // through TAB_ME, with lazy mode turned on.
        mNavController = new TabNavigator.Builder(savedInstanceState, getSupportFragmentManager(), com.ftstkmb.solat.R.id.home_place_holder)
                .setCallback(this, 5)
                .setLazy(true)
                .build();

        setupBottomNavigation();
        initLocationTracker();
        showUpdateDialog();
        if (isBannerAdEnabled()) {
            loadBannerAd();
        }
        handleIntentFragment(getIntent());
        bindMplusService();
        requestConsentInfo();
    }

    public final void setHomeFragment(Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "<set-?>");
        homeFragment = fragment;
    }

    public final void setInterstitialAd(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    /**
     * Adds the light status bar flag on M and later only, keeping the other system UI flags.
     */
    public final void setLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = findViewById(android.R.id.content);
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

    }

    public final void setMBottomBar(BottomNavigationBar bottomNavigationBar) {
        Intrinsics.checkNotNullParameter(bottomNavigationBar, "<set-?>");
        mBottomBar = bottomNavigationBar;
    }

    public final void setMNavController(TabNavigator tabNavigator) {
        Intrinsics.checkNotNullParameter(tabNavigator, "<set-?>");
        mNavController = tabNavigator;
    }

    public final void setMNotificationBadge(com.ashokvarma.bottomnavigation.ShapeBadgeItem badge) {
        Intrinsics.checkNotNullParameter(badge, "<set-?>");
        mNotificationBadge = badge;
    }

    public final void setMeFragment(Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "<set-?>");
        meFragment = fragment;
    }

    public final void setDialogShowing(boolean showing) {
        dialogShowing = showing;
    }

    public final void setSolatConfigs(SolatConfigs solatConfigs) {
        Intrinsics.checkNotNullParameter(solatConfigs, "<set-?>");
        this.solatConfigs = solatConfigs;
    }

    /**
     * Clears only the light status bar flag, leaving the other flags as they are.
     */
    public final void clearLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = findViewById(android.R.id.content);
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));
        }
    }

    /**
     * This getter and the similar ones below throw if called before the field is set in onCreate;
     * the null return after the throw is never reached.
     */
    public final BillingConfigs getBillingConfigs() {
        BillingConfigs billingConfigs = this.billingConfigs;
        if (billingConfigs != null) {
            return billingConfigs;
        }
        Intrinsics.throwUninitializedPropertyAccessException("billingConfigs");
        return null;
    }

    public final String getFrom() {
        String from = this.from;
        if (from != null) {
            return from;
        }
        Intrinsics.throwUninitializedPropertyAccessException("from");
        return null;
    }

    public final Fragment getHomeFragment() {
        Fragment fragment = this.homeFragment;
        if (fragment != null) {
            return fragment;
        }
        Intrinsics.throwUninitializedPropertyAccessException("homeFragment");
        return null;
    }

    public final InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public final BottomNavigationBar getMBottomBar() {
        BottomNavigationBar bottomNavigationBar = mBottomBar;
        if (bottomNavigationBar != null) {
            return bottomNavigationBar;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mBottomBar");
        return null;
    }

    /**
     * Maps a tab index to its fragment for the navigator; out-of-range indices get the home
     * fragment. The Quran, Qiblat and prayer-time fragments are created with the activity, home
     * and Me in onCreate.
     */
    @Override
    public Fragment getFragment(int i) {
        return i == TAB_HOME ? getHomeFragment() :
                i == TAB_QURAN ? quranFragment :
                        i == TAB_QIBLAT ? qiblatFragment :
                                i == TAB_PRAYER_TIME ? prayerTimeFragment :
                                        i == TAB_ME ? getMeFragment() : getHomeFragment();
    }

    public final TabNavigator getMNavController() {
        TabNavigator tabNavigator = mNavController;
        if (tabNavigator != null) {
            return tabNavigator;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mNavController");
        return null;
    }

    public final com.ashokvarma.bottomnavigation.ShapeBadgeItem getMNotificationBadge() {
        com.ashokvarma.bottomnavigation.ShapeBadgeItem badge = mNotificationBadge;
        if (badge != null) {
            return badge;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mNotificationBadge");
        return null;
    }

    public final LocationTracker getLocationTracker() {
        return locationTracker;
    }

    public final Fragment getMeFragment() {
        Fragment fragment = meFragment;
        if (fragment != null) {
            return fragment;
        }
        Intrinsics.throwUninitializedPropertyAccessException("meFragment");
        return null;
    }

    /**
     * Tears down what onCreate started: it logs a load still in flight, destroys the held ad and
     * the banner, unregisters from EventBus, and releases consent. It then marks the main screen
     * not alive and stops location. The service keeps running when notifications are enabled.
     * Unbinding is wrapped because unbindService throws if the connection was never bound.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingAdType != null) {
            logMessage("current loading " + loadingAdType + " but destroyed");
            new PopupHelper(this).logDestroy(this.loadingAdType);
        }
        InterstitialAd interstitialAd = this.interstitialAd;
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (adBannerFragment != null) {
            adBannerFragment.doDestroy();
        }
        EventBus.getDefault().unregister(this);
        if (consentManager != null) {
            consentManager.release();
        }
        storage.setMainActivityAlive(false);
        if (locationTracker != null) {
            locationTracker.stop();
        }
        try {
            if (!storage.isNotificationEnabled()) {
                stopService(new Intent(this, MplusService.class));
            }
            unbindService(serviceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the new intent's fragment extra and flags the resume that follows so it skips ad
     * logic once.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        newIntentReceived = true;
        logMessage("new intent-> " + (intent == null));
        if (intent != null) {
            handleIntentFragment(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // From now on, loads that finish wait in adOnHold.
        paused = true;
        logMessage("onPause");
        lastPausedTime = System.currentTimeMillis();
    }

    /**
     * Hides the banner placeholder when premium is confirmed, for example by the check in
     * initConsentManager.
     */
    @Subscribe
    public final void onPremiumEvent(PremiumEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        if (event.isPremium()) {
            findViewById(com.ftstkmb.solat.R.id.ad_banner_place_holder).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(savedInstanceState, "savedInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
        logMessage("onRestoreInstanceState");
    }

    /**
     * Branches in order. It finishes if a back-press ad was just closed, and skips once after a
     * new intent. Otherwise it starts the consent manager, then shows a held ad unless the prayer
     * dialog is open. Failing that, it shows the billing dialog after a displayed ad, or else
     * loads an ad unless this is the first run.
     */
    @Override
    protected void onResume() {
        super.onResume();
        logMessage("onResume");
        if (homeListener() != null) homeListener().onHomeResumed();
        int adType;
        boolean display;
        paused = false;
        if (finishOnResume) {
            logMessage("finish on resume");
            finish();
        } else if (newIntentReceived) {
            newIntentReceived = false;
        } else {
            logMessage("no new intent");
            initConsentManager();
            if (adOnHold) {
                logMessage("ad display on hold");
                if (dialogShowing) {
                    logMessage("not display ad cause dialog is there");
                } else {
                    adOnHold = false;
                    showInterstitialAd(AdType.Companion.primary());
                }
            } else if (purchaseDialogPending) {
                logMessage("ad displayed, show purchase dialog");
                purchaseDialogPending = false;
                new BillingDialog().showDialogAnd(this, null);
            } else {
                logMessage("ad not displayed, load ad if not first time");
                // No ad is loaded while this key still reports a first run.
                boolean firstTime = storage.isFirstTime("start_base_fragment");
                logMessage("isFirstTime: " + firstTime);
                if (!firstTime) {
                    boolean fromNotification = false;
                    boolean resumeInterstitialEnable = new AppConfig().isEnabled(AppConfig.keys.resumeAdKey());
                    // For a launch from the azan popup, the ad type comes from the prayer key in
                    // the "pray_time" extra, or is tertiary without that extra. Any other launch
                    // uses primary.
                    if ("azan.view.popup".equals(getFrom())) {
                        Analytics.logEvent(this, "HomepageFromPraySound");
                        fromNotification = true;
                        PrayTimeEntity pt = (PrayTimeEntity) getIntent().getParcelableExtra("pray_time");
                        if (pt != null) {
                            PrayIndexResolver.Companion companion = PrayIndexResolver.Companion;
                            String key = pt.key;
                            Intrinsics.checkNotNullExpressionValue(key, "entity.key");
                            adType = companion.resolveIndex(key);
                        } else {
                            adType = AdType.Companion.tertiary();
                        }
                    } else {
                        adType = AdType.Companion.primary();
                    }
                    // With back-press ads on, a resume ad is displayed only for an azan-popup
                    // launch with resume ads enabled. With them off, every resume load is
                    // displayed. Example: back-press ads on and a normal launch means the ad is
                    // loaded but kept for later.
                    if (interstitialOnBackEnabled) {
                        display = fromNotification && resumeInterstitialEnable;
                    } else {
                        display = true;
                    }
                    loadInterstitialAd(display, adType);
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        super.onSaveInstanceState(outState);
        logMessage("onSaveInstanceState");
    }

    /**
     * Dialog background by local hour: 19–23 and 0–5 evening, 10–18 noon, 6–9 morning. Example: 7
     * gives morning, 12 gives noon, 20 gives evening.
     */
    private static int prayTimeBackground() {
        int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (currentHour >= 19 || currentHour <= 5) {
            return com.ftstkmb.solat.R.drawable.bcg_pray_time_dialog_evening;
        } else if (currentHour >= 10) {
            return com.ftstkmb.solat.R.drawable.bcg_pray_time_dialog_noon;
        } else {
            return com.ftstkmb.solat.R.drawable.bcg_pray_time_dialog_morning;
        }
    }

    /** The home tab, once its view exists: told of the screen's start, resume and stop, and of the next prayer. */
    private HomeListener homeListener() {
        return homeFragment instanceof HomeListener && homeFragment.getView() != null ? (HomeListener) homeFragment : null;
    }

    /**
     * Starts the interstitial loader each time the screen becomes visible. If the home view
     * exists, it tells home and passes the next prayer time with the tab icon and the hour-based
     * background.
     */
    @Override
    protected void onStart() {
        super.onStart();
        InterstitialLoader.Companion.start(this);
        HomeListener home = homeListener();
        if (home != null) {
            home.onHomeStarted();
            PrayTimeEntity next = PrayTimeHolder.getNextPrayTime();
            if (next != null) home.updatePrayTime(com.ftstkmb.solat.R.drawable.ic_tab_prayertime, prayTimeBackground(), next);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (homeListener() != null) homeListener().onHomeStopped();
    }

    public final boolean isAdOnHold() {
        return adOnHold;
    }

    public final boolean isPaused() {
        return paused;
    }

    public final void selectTab(int aPosition) {
        getMBottomBar().selectTab(aPosition);
    }

    public final void setAdOnHold(boolean onHold) {
        adOnHold = onHold;
    }

    /**
     * Both starters put "splash" as false on the intent; getMeTabIndex returns 4.
     */
    public static final class Launcher {

        private Launcher() {

        }

        public Launcher(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public final int getMeTabIndex() {
            return HomepageActivity.TAB_ME;
        }

        public final void startHomepage(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            context.startActivity(new Intent(context, HomepageActivity.class).putExtra("splash", false));
        }

        public final Intent createIntent(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intent putExtra = new Intent(context, HomepageActivity.class).putExtra("splash", false);
            Intrinsics.checkNotNullExpressionValue(putExtra, "Intent(context, Homepage\u2026putExtra(\"splash\", false)");
            return putExtra;
        }

    }

    public final void setBillingConfigs(BillingConfigs billingConfigs) {
        Intrinsics.checkNotNullParameter(billingConfigs, "<set-?>");
        this.billingConfigs = billingConfigs;
    }

    public final void setFrom(String from) {
        Intrinsics.checkNotNullParameter(from, "<set-?>");
        this.from = from;
    }

    /**
     * Receives StartupEvent and does nothing with it beyond the null check.
     */
    @Subscribe
    public final void onActivityStartEvent(StartupEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
    }

}
