/*
 * Hosts a target fragment through BaseTerminalActivity and places ads around it: a banner in the
 * ad_banner_place_holder view and, at creation, one interstitial. The interstitial is requested
 * only for non-premium users when remote config enables it and enough whole minutes have passed
 * since the last one. onCreate builds the billing, config and storage helpers that the later
 * checks read. The load callback checks premium and timing again, then shows the ad at once or
 * after a delay. Displaying an ad stores its time in GeneralStorage, and being shown marks a
 * billing dialog for the next onResume; a PremiumEvent hides the banner.
 */
package com.galvinex.terminal;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ftstkmb.solat.R;
import com.galvinex.solat.storage.GeneralStorage;

import common.ie.SolatConfigs;

import galvinex.com.common.base.BaseTerminalActivity;
import galvinex.com.mplus.ads.MPlusAdFragment;
import galvinex.com.mplus.billing.BillingDialog;

import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import unnamed.AdConfig;
import unnamed.AdFactory;
import unnamed.AdType;
import unnamed.AppConfig;
import unnamed.BannerFreeFragment;
import unnamed.BaseAdFragment;
import unnamed.BillingConfigs;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.greenrobot.eventbus.EventBus;
import unnamed.InterstitialAd;
import unnamed.InterstitialFreeFragment;
import kotlin.jvm.internal.Intrinsics;
import unnamed.PopupHelper;
import unnamed.PremiumEvent;
import org.greenrobot.eventbus.Subscribe;

public class TerminalActivity extends BaseTerminalActivity {
    /**
     * Kept so onDestroy can release it; null when no banner was created.
     */
    private BaseAdFragment bannerFragment;
    public BillingConfigs billingConfigs;
    public SolatConfigs solatConfigs;
    public GeneralStorage generalStorage;
    private InterstitialAd interstitialAd;
    /**
     * Epoch millis when the current interstitial request began; the load callback measures its
     * delay from here.
     */
    private long adLoadTime;
    /**
     * Minimum gap, in milliseconds, between requesting an interstitial and showing it.
     */
    private final int adDelayMillis = 2000;
    private boolean paused;
    /**
     * Set when an interstitial reports shown; the next onResume clears it and opens the billing
     * dialog.
     */
    private boolean showBillingOnResume;

    public static final TerminalLauncher LAUNCHER = new TerminalLauncher(null);
    /**
     * Static bridge that lets the delayed helper in the load callback show an ad on a given
     * activity.
     */
    public static void showInterstitialAd(TerminalActivity activity, InterstitialAd ad) {
        activity.showAd(ad);
    }

    private void showAd(InterstitialAd ad) {
        log("displayAd");

        new PopupHelper(this).logDisplay(PopupHelper.Companion.getInterstitialType());

        // Stamped before show is called, so the interval in shouldShowAd counts from this attempt
        // even if onAdShown never follows.
        getGeneralStorage().setLastDisplayedInterstitial(System.currentTimeMillis());

        ad.show(new InterstitialAd.ShowCallback() {
            @Override
            public void onAdShown(InterstitialAd ad) {
                Intrinsics.checkNotNullParameter(ad, "ad");
                log("adShow");
                // Consumed by the next onResume, which opens the billing dialog once.
                showBillingOnResume = true;

                new PopupHelper(TerminalActivity.this).logShown(PopupHelper.Companion.getInterstitialType());
            }

        });
    }

    /**
     * Premium users never qualify. Elapsed time is in whole minutes because integer division drops
     * the remainder. Example: 450000 ms since the last display gives 450000 / 60000 = 7. With an
     * interval of 5, interstitials enabled and a positive key value, the result is true. A stored
     * time of 0 gives a very large elapsed value and so passes.
     */
    private boolean shouldShowAd(long lastDisplayedInterstitial) {
        if (getBillingConfigs().isPremium()) {
            return false;
        }

        final AppConfig config = new AppConfig();

        final long time = (System.currentTimeMillis() - lastDisplayedInterstitial) / (60 * 1000);

        // The same config value is passed to AdFactory in loadInterstitialAd; zero or below
        // disables interstitials here.
        final boolean contentSuccess = config.getInt(AppConfig.Companion.getInterstitialKey()) > 0;
        final boolean showAdSuccess = config.getBoolean(AppConfig.Companion.getInterstitialEnabledKey());
        int showAdInterval = config.getInt(AppConfig.Companion.getInterstitialIntervalKey());

        // When AdConfig reports debug, the interval is forced to one minute.
        if (AdConfig.isDebug()) {
            showAdInterval = 1;
        }

        boolean availableAd = showAdSuccess && contentSuccess && time >= showAdInterval;
        log("ad available: " + showAdSuccess + ", " + time + ", " + showAdInterval + " -> " + availableAd);
        return availableAd;
    }

    public static boolean isAdAllowed(TerminalActivity activity, long lastDisplayedInterstitial) {
        return activity.shouldShowAd(lastDisplayedInterstitial);
    }

    /**
     * If AdFactory returns null, nothing is logged or loaded. The load time is stamped before load
     * so onAdLoaded can tell how long loading took.
     */
    private void loadInterstitialAd() {
        interstitialAd = AdFactory.Companion.createInterstitialAd(
                this,
                AdType.Companion.primary(), new AppConfig().getInt(AppConfig.Companion.getInterstitialKey()));
        if (interstitialAd != null) {
            adLoadTime = System.currentTimeMillis();
            new PopupHelper(this).logRequest(PopupHelper.Companion.getInterstitialType());
            interstitialAd.load(new InterstitialAd.LoadCallback() {
                // Runs after the delay. The activity may have been destroyed in the meantime, in
                // which case nothing is shown.
                private void displayIfAlive(TerminalActivity activity, InterstitialAd loadedAd) {
                    Intrinsics.checkNotNullParameter(loadedAd, "$ad");
                    if (activity.isDestroyed()) {
                        return;
                    }
                    TerminalActivity.showInterstitialAd(activity, loadedAd);
                }

                @Override
                public void onLoadFailed(String msg) {
                    Intrinsics.checkNotNullParameter(msg, "msg");
                    new PopupHelper(TerminalActivity.this).logFailed(PopupHelper.Companion.getInterstitialType(), msg);
                }

                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    Intrinsics.checkNotNullParameter(ad, "ad");
                    // Premium status can change while the ad loads, so it is checked again when
                    // the ad arrives.
                    if (TerminalActivity.this.getBillingConfigs().isPremium()) {
                        return;
                    }

                    if (TerminalActivity.this.isDestroyed()) {
                        return;
                    }

                    new PopupHelper(TerminalActivity.this).logLoaded(PopupHelper.Companion.getInterstitialType());

                    final TerminalActivity activity = TerminalActivity.this;
                    final Number lastDisplayedInterstitial = activity.getGeneralStorage().getLastDisplayedInterstitial();
                    Intrinsics.checkNotNullExpressionValue(
                            lastDisplayedInterstitial,
                            "mGeneralStorage.lastDisplayedInterstitial");
                    final long lastDateTime = lastDisplayedInterstitial.longValue();

                    // The interval is checked again against the stored time read now, not the
                    // value seen when the request started.
                    if (TerminalActivity.isAdAllowed(activity, lastDateTime)) {
                        // Example: loading took 500 ms, so deltaMs is 500, which is less than
                        // 2000, and the ad is posted to show 1500 ms later. If loading took 2500
                        // ms, the ad is shown at once.
                        final long deltaMs = System.currentTimeMillis() - TerminalActivity.this.getAdLoadTime();
                        if (deltaMs >= TerminalActivity.this.getAdDelayMillis()) {
                            TerminalActivity.showInterstitialAd(TerminalActivity.this, ad);
                        } else new Handler().postDelayed(
                                    () -> displayIfAlive(TerminalActivity.this, ad),
                                        TerminalActivity.this.getAdDelayMillis() - deltaMs);
                    }
                }
            });
        }
    }

    public final void setGeneralStorage(GeneralStorage storage) {
        Intrinsics.checkNotNullParameter(storage, "<set-?>");
        this.generalStorage = storage;
    }

    public final void setSolatConfigs(SolatConfigs configs) {
        Intrinsics.checkNotNullParameter(configs, "<set-?>");
        this.solatConfigs = configs;
    }

    /**
     * When the top fragment is an ad fragment, walks the fragment manager's list from the end to
     * find the newest SupportFragment that is not an ad. Callers then see the content screen
     * instead of the ad. If no fragment qualifies, the ad fragment itself is returned.
     */
    @Override
    protected SupportFragment getTopFragment() {
        final SupportFragment fragment = super.getTopFragment();
        if (fragment instanceof MPlusAdFragment) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            Intrinsics.checkNotNullExpressionValue(fragments, "supportFragmentManager.fragments");
            
            for (int i = fragments.size() - 1; i >= 0 ; i--) {
                Fragment f = fragments.get(i);
                log("get: " + f.getClass().getSimpleName() + " at " + i);
                if (!(f instanceof MPlusAdFragment) && f instanceof SupportFragment) {
                    return (SupportFragment) f;
                }
            }
        }

        return fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is locked on every API level except 26 (Android O).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Paired with the unregister in onDestroy. Without it, EventBus would keep delivering
        // PremiumEvent to a destroyed activity and hold a reference to it.
        EventBus.getDefault().register(this);

        // These helpers must be set before the ad logic below, because the getters throw while a
        // field is unset.
        setBillingConfigs(new BillingConfigs(this));

        setSolatConfigs(new SolatConfigs(this));

        setGeneralStorage(new GeneralStorage(this));

        // When hasFlag(64, theme) is true, all ad setup is skipped and the placeholder keeps its
        // current visibility.
        if (!hasFlag(64, theme)) {
            boolean premium = getBillingConfigs().isPremium();
            if (!premium) {
                // Target fragments marked InterstitialFreeFragment never trigger an interstitial.
                // Otherwise an opportunity is logged, and an ad is requested only if shouldShowAd
                // passes.
                if (!(targetFragment instanceof InterstitialFreeFragment)) {
                    (new PopupHelper(this)).logOpportunity(PopupHelper.Companion.getInterstitialType());
                    Number lastDisplayedInterstitial = this.getGeneralStorage().getLastDisplayedInterstitial();
                    Intrinsics.checkNotNullExpressionValue(lastDisplayedInterstitial, "mGeneralStorage.lastDisplayedInterstitial");
                    if (this.shouldShowAd(lastDisplayedInterstitial.longValue())) {
                        this.loadInterstitialAd();
                    }
                }

                if (targetFragment instanceof BannerFreeFragment) {
                    this.findViewById(R.id.ad_banner_place_holder).setVisibility(View.GONE);
                } else {
                    this.loadBannerAd();
                }
            } else {
                // Premium users get no banner, so the placeholder is hidden and takes no space.
                this.findViewById(R.id.ad_banner_place_holder).setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        // Either ad object may be null when ads were skipped or the factory returned none, hence
        // the checks before release.
        SupportFragment banner = this.bannerFragment;

        if (banner != null) {
            banner.doDestroy();
        }

        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    /**
     * Only hides the banner. An interstitial still loading is blocked later by the premium check
     * in onAdLoaded.
     */
    @Subscribe
    public final void onPremiumEvent(PremiumEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        if (event.isPremium()) {
            this.findViewById(R.id.ad_banner_place_holder).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;

        if (showBillingOnResume) {
            // Cleared before the dialog opens, so each shown interstitial leads to at most one
            // dialog.
            showBillingOnResume = false;
            (new BillingDialog()).showDialogAnd(this, null);
        }
    }

    /**
     * Throws when called before onCreate sets the field. The return null after it is never
     * reached, because the Kotlin intrinsic always throws.
     */
    public final BillingConfigs getBillingConfigs() {
        if (billingConfigs != null) {
            return billingConfigs;
        }
        Intrinsics.throwUninitializedPropertyAccessException("billingConfigs");
        return null;
    }

    public final int getAdDelayMillis() {
        return adDelayMillis;
    }

    /**
     * Same guard as getBillingConfigs, for the storage that holds the last interstitial time.
     */
    public final GeneralStorage getGeneralStorage() {
        if (generalStorage != null) {
            return generalStorage;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mGeneralStorage");
        return null;
    }

    public final long getAdLoadTime() {
        return adLoadTime;
    }

    /** A lifecycle step in the log (the subclasses' overrides). */
    protected void logLifecycle(String step) {
        log(step);
    }

    /**
     * A banner key value of zero or less means no banner. If the factory returns null, the
     * placeholder is left unchanged. replace swaps out any fragment already in the placeholder.
     */
    public void loadBannerAd() {
        final int position = new AppConfig().getInt(AppConfig.Companion.getBannerKey());
        if (position > 0) {
            bannerFragment = AdFactory.Companion.createAdFragment(AdType.Companion.banner(), position);
            if (bannerFragment != null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.ad_banner_place_holder, bannerFragment).commit();
            }
        }
    }

    public final void setBillingConfigs(BillingConfigs configs) {
        Intrinsics.checkNotNullParameter(configs, "<set-?>");
        this.billingConfigs = configs;
    }


    /**
     * The start methods delegate to BaseTerminalActivity, which launches this activity hosting the
     * given fragment class or class name. start passes no extras and flags 0.
     */
    public static final class TerminalLauncher {

        public final void start(Context context, Class<? extends Fragment> target) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(target, "target");
            this.startWithExtras(context, target, null, 0);
        }

        public final void startWithExtras(Context context, Class<? extends Fragment> target, Bundle extras, int flags) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(target, "target");
            BaseTerminalActivity.startActivityWithFragment(context, TerminalActivity.class, target, extras, flags);
        }

        public final void startByName(Context context, String target, Bundle extras, int flags) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(target, "target");
            BaseTerminalActivity.startActivityWithFragmentName(context, TerminalActivity.class, target, extras, flags);
        }

        private TerminalLauncher() {
        }

        public TerminalLauncher(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
