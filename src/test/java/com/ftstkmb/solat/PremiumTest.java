package com.ftstkmb.solat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.ftstkmb.solat.AppTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.galvinex.terminal.TerminalActivity;

import csu.org.dependency.volley.DefaultApplication;

import galvinex.com.mplus.HomepageActivity;
import galvinex.com.mplus.billing.BillingDialog;
import galvinex.com.mplus.splash.SplashActivity;
import galvinex.com.mplus.splash.StartActivity;
import galvinex.com.news.ads.ie.AppOpenManager;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import stubs.server.StandInServer;
import unnamed.AdFragment;
import unnamed.AppConfig;
import unnamed.GoPremiumFragment;
import unnamed.PremiumCodeFragment;
import unnamed.PremiumDialog;
import unnamed.PremiumStore;

/** The upsell after an interstitial, the premium code checked by the server, ads held back for premium; banner reloads and the app-open ad. */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {
    private Application app;

    /**
     * The server is started once before any test and is shared by all of them, including the
     * records kept in its store.
     */
    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Before
    public void setUp() throws InterruptedException {
        app = RuntimeEnvironment.getApplication();
        // The test polls until adUnit4 is non-empty, so the server's settings are in place before
        // any test reads an ad setting.
        waitFor(() -> !new AppConfig().getString("adUnit4").isEmpty());
    }

    @After
    public void tearDown() {
        // Clearing the fake purchases stops a purchase made in one test from making the user
        // premium in the next.
        BillingClient.setTestPurchases(null);
    }

    /** The go-premium screen as the Me tab opens it. */
    private ActivityController<TerminalActivity> goPremium() {
        // The screen is started through the application, which Robolectric only records. The
        // recorded intent is then built and set up as a real TerminalActivity.
        GoPremiumFragment.Companion.start(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(TerminalActivity.class, intent).setup();
    }

    private static void idleFor(long ms) {
        // This advances the main looper's clock by ms and runs every task due within that time; it
        // is how delayed banner reloads and interstitial timers fire here.
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    private static String bannerText(TerminalActivity host) {
        ViewGroup slot = (ViewGroup) host.findViewById(R.id.ad_banner_place_holder);
        // A slot that is not visible yields "", so views left inside a hidden slot never count as
        // a shown banner.
        return slot.getVisibility() == View.VISIBLE ? texts(slot) : "";
    }

    /**
     * Walks the tree depth-first and joins the text of every TextView. Views that are neither
     * TextView nor ViewGroup add nothing; for example, a group holding TextViews "A" and "d" gives
     * "Ad".
     */
    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder out = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }

    /** The server's settings as kept, with the given ones changed. */
    private void setting(String key, Object value) throws Exception {
        // Reads the kept values as JSON, falling back to an empty object, sets one key and hands
        // the whole object to update, so the other settings survive. Mode 0 is MODE_PRIVATE.
        AppConfig.update(new JSONObject(app.getSharedPreferences("app_config", 0).getString("values", "{}")).put(key, value));
    }

    /** The ad the banner slot shows now. */
    private static View banner(TerminalActivity host) {
        for (androidx.fragment.app.Fragment f : host.getSupportFragmentManager().getFragments()) {
            // Takes the first child of the first AdFragment's root as the ad view, or null when no
            // AdFragment is attached. Callers compare these views by identity to detect a reload.
            if (f instanceof AdFragment) return ((ViewGroup) f.getView()).getChildAt(0);
        }
        return null;
    }

    @Test
    public void theBannerStillReloadsAfterTheScreenIsLeftAndReturnedTo() throws Exception {
        // With a reload interval of 30, the 31 seconds idled after the return are enough for one
        // reload to replace the banner.
        setting("adReload", 30);
        ActivityController<TerminalActivity> host = goPremium();
        idleFor(3000);
        // Pausing and resuming mimics leaving the screen and coming back. The reload must still be
        // scheduled after the return.
        host.pause().resume();
        idleFor(1000);
        View shown = banner(host.get());
        assertNotNull(shown);
        idleFor(31000);
        // assertNotSame compares identity, so it passes only if a new ad view has replaced the old
        // one.
        assertNotSame(shown, banner(host.get()));
    }

    @Test
    public void aReloadThatFindsALoadRunningLetsTheNextReloadBeScheduled() throws Exception {
        setting("adReload", 30);
        setting("adReloadMethod", 1);
        ActivityController<TerminalActivity> host = goPremium();
        shadowOf(Looper.getMainLooper()).idle();
        // back on the screen just as the reload starts: the screen's own load is running
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        host.pause().resume();
        idleFor(1000);
        View shown = banner(host.get());
        assertNotNull(shown);
        idleFor(32000);
        assertNotSame(shown, banner(host.get()));
    }

    /** The app-open ad loads while the splash comes up and the launcher closes: it shows on the splash. */
    @Test
    public void theAppOpenAdShowsOnTheSplashAfterTheLauncherCloses() throws Exception {
        AppTest.bindServices();
        setting("appOpenAd2", true);
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        Intent splash = AppTest.next(start.get(), 1000);
        AppOpenManager manager = new AppOpenManager((DefaultApplication) app);
        ActivityController<SplashActivity> shownOn = Robolectric.buildActivity(SplashActivity.class, splash).setup();
        // the ad is still loading when the launcher is destroyed
        manager.fetchAd(0);
        start.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog ad = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            // The scan keeps the last dialog that is still showing and whose texts join to "Ad".
            // Dialogs already dismissed are skipped.
            if (shown.isShowing() && "Ad".equals(texts(shown.getWindow().getDecorView()))) ad = shown;
        }
        assertNotNull(ad);
        // the splash goes, then the ad is closed
        shownOn.destroy();
        ad.dismiss();
        // The idle runs the dismissal's queued callbacks before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An app-open ad that cannot show (its splash is closing) is dropped, and a fresh one loaded. */
    @Test
    public void anAppOpenAdThatFailsToShowIsReplaced() throws Exception {
        AppTest.bindServices();
        setting("appOpenAd2", true);
        AppOpenManager manager = new AppOpenManager((DefaultApplication) app);
        // Fetching and then idling must leave a loaded ad, which is checked before a splash can
        // take it.
        manager.fetchAd(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isAdAvailable());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, new Intent(app, SplashActivity.class)).create();
        // The splash is finished before it starts, so the ad cannot show on it. Availability
        // turning false right after start means the ad was taken and then dropped.
        splash.get().finish();
        splash.start();
        assertFalse(manager.isAdAvailable());
        splash.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // After the splash is destroyed and the looper runs, a fresh ad must have loaded.
        assertTrue(manager.isAdAvailable());
    }

    @Test
    public void freeUserSeesTheUpsellAfterAnInterstitial_purchaseEndsUnpaid() {
        ActivityController<TerminalActivity> host = goPremium();
        // Three seconds of idling let the interstitial show; it is identified by its text "Ad".
        idleFor(3000);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertEquals("Ad", texts(ad.getWindow().getDecorView()));
        ad.dismiss();
        // The upsell must appear when the screen resumes after the interstitial is dismissed.
        host.pause().resume();
        Dialog upsell = ShadowDialog.getLatestDialog();
        assertTrue(upsell instanceof PremiumDialog);
        ((ViewGroup) upsell.findViewById(android.R.id.content)).getChildAt(0).performClick();
        idleFor(1000);
        // No fake purchase is set in this test, so the purchase flow ends and the user stays free.
        assertFalse(new PremiumStore(app).isPremium());
    }

    @Test
    public void premiumCodeIsRefusedByTheServerWithItsMessage() throws InterruptedException {
        // Launching the code feature first opens a status screen that finishes at once, because no
        // code is kept. The next recorded intent is the code-entry screen.
        PremiumCodeFragment.Companion.launch(app);
        TerminalActivity status = Robolectric.buildActivity(TerminalActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(status.isFinishing());
        TerminalActivity input = Robolectric.buildActivity(TerminalActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) input.findViewById(R.id.premium_code_input)).setText("RAMADAN2026");
        input.findViewById(R.id.premium_code_submit).performClick();
        TextView message = (TextView) input.findViewById(R.id.premium_code_message);
        // The server's answer arrives asynchronously, so the test waits until a message is shown.
        waitFor(() -> message.getText().length() > 0);
        assertEquals("invalid code", message.getText().toString());
        assertFalse(new PremiumStore(app).isPremium());
        // The server must have recorded the submitted code, even though it refused it.
        assertEquals("RAMADAN2026", StandInServer.start().store().list("premiumCodes").get(0).get("code").getAsString());
    }

    /** The screen a row of the home screen's Me tab opens in the fragment host (what screens started before is dropped). */
    private static ActivityController<TerminalActivity> fromMeTab(HomepageActivity me, int row) {
        while (shadowOf(me).getNextStartedActivity() != null) ;
        // The loop above drains every intent recorded earlier, so the intent read after the click
        // is the one this row started.
        me.findViewById(row).performClick();
        return Robolectric.buildActivity(TerminalActivity.class, shadowOf(me).getNextStartedActivity()).setup();
    }

    @Test
    public void bannerForAFreeUser_noAdsNoUpsellOncePremiumIsBought_thePremiumCodeScreenKeepsIt() throws Exception {
        HomepageActivity me = AppTest.home(HomepageActivity.LAUNCHER.getMeTabIndex());
        ActivityController<TerminalActivity> host = fromMeTab(me, R.id.me_premium);
        idleFor(3000);
        // A free user sees the banner text "Ad"; the interstitial that also shows is dismissed
        // next.
        assertEquals("Ad", bannerText(host.get()));
        ShadowDialog.getLatestDialog().dismiss();

        // Billing now reports this single purchase of the product "premium" with token t1.
        BillingClient.setTestPurchases(Collections.singletonList(
                new Purchase("{\"productId\":\"premium\",\"purchaseToken\":\"t1\"}", "sig")));
        host.get().findViewById(R.id.premium_buy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // premium_buy opens the purchase screen. purchase_buy then opens a dialog, and clicking
        // its content's first child confirms the purchase.
        host.get().findViewById(R.id.purchase_buy).performClick();
        Dialog purchase = ShadowDialog.getLatestDialog();
        ((ViewGroup) purchase.findViewById(android.R.id.content)).getChildAt(0).performClick();
        idleFor(1000);
        assertTrue(new PremiumStore(app).isPremium());
        // no code kept: the code screen hands on to the code entry, the bought premium stays
        assertTrue(fromMeTab(me, R.id.me_premium_code).get().isFinishing());
        assertTrue(new PremiumStore(app).isPremium());

        // Remembering the latest dialog lets the test show that reopening the screen and resuming
        // it raises no new interstitial or upsell. The banner slot is also expected to be GONE.
        Dialog before = ShadowDialog.getLatestDialog();
        ActivityController<TerminalActivity> again = fromMeTab(me, R.id.me_premium);
        idleFor(3000);
        again.pause().resume();
        assertSame(before, ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, again.get().findViewById(R.id.ad_banner_place_holder).getVisibility());
    }

    /** The upsell shows at most once in its interval: within it the caller's next step runs at once. */
    @Test
    public void rules_upsellAtMostOncePerInterval() {
        TerminalActivity host = goPremium().get();
        int[] next = {0};
        // The first call shows the upsell and holds back the callback until the dialog is
        // dismissed, so next stays 0 until then.
        new BillingDialog().showDialogAnd(host, () -> next[0]++);
        Dialog upsell = ShadowDialog.getLatestDialog();
        assertTrue(upsell instanceof PremiumDialog);
        assertEquals(0, next[0]);
        upsell.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, next[0]);
        // A second call within the interval runs the callback at once, and the latest dialog is
        // still the first upsell, so no new one was shown.
        new BillingDialog().showDialogAnd(host, () -> next[0]++);
        assertEquals(2, next[0]);
        assertSame(upsell, ShadowDialog.getLatestDialog());
    }
}
