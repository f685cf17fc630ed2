/*
 * Walks the app's start screens under Robolectric, building each started activity by hand from the
 * intent that next() returns. The first run goes from StartActivity to SplashActivity to
 * LoginActivity, whose Skip leads to HomepageActivity; a second StartActivity then goes straight
 * home. Other tests check that a splash carrying a fragment extra passes it on through home and
 * that a view link opens its post's detail. They also check the sounds list is kept after a
 * splash, and that a first run with an Indonesian locale picks "id".
 */
package com.ftstkmb.solat;

import static org.junit.Assert.assertEquals;
import static com.ftstkmb.solat.AppTest.next;
import static com.ftstkmb.solat.AppTest.waitFor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.galvinex.account.LoginActivity;
import com.activeandroid.query.Select;
import com.galvinex.news.NewsDetailActivity;
import com.galvinex.solat.parytime.AzanSound;
import com.galvinex.solat.parytime.PraySoundStore;
import com.galvinex.solat.storage.GeneralStorage;

import galvinex.com.mplus.HomepageActivity;
import galvinex.com.mplus.splash.SplashActivity;
import galvinex.com.mplus.splash.StartActivity;
import galvinex.com.news.entity.v2.NewsItem;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import stubs.server.StandInServer;
import unnamed.CountFragment;

/** The launcher, the splash and the login screen's Skip to the home screen; a later start goes home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void server() {
        // Started once for the class.
        StandInServer.start();
    }

    @Before
    public void services() {
        // Run before every test, so each one starts with the services bound.
        AppTest.bindServices();
    }

    @Test
    public void firstRunGoesThroughSplashAndLoginSkipToHome_laterStartGoesHome() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent splash = next(start, 1000);
        // The class name on the intent's component shows where the screen went.
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        Activity splashActivity = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        Intent login = next(splashActivity, 10000);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        Activity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        // Skip leaves login without signing in.
        loginActivity.findViewById(R.id.btn_skip).performClick();
        Intent home = next(loginActivity, 1000);
        assertEquals(HomepageActivity.class.getName(), home.getComponent().getClassName());
        // Home is set up so that the first run is complete before the second start.
        Robolectric.buildActivity(HomepageActivity.class, home).setup();

        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The second StartActivity skips splash and login and goes straight to home.
        assertEquals(HomepageActivity.class.getName(), next(again, 1000).getComponent().getClassName());
    }

    @Test
    public void splashRoutesAFragmentExtraThroughHomeAndALinkToItsPost() {
        Application app = RuntimeEnvironment.getApplication();
        // Marked as not the first run, so the splash goes home instead of to login.
        new GeneralStorage(app).setNotFirstTime();
        Activity splash = Robolectric.buildActivity(SplashActivity.class,
                SplashActivity.createFragmentIntent(app, "test", CountFragment.class, 0)).setup().get();
        Intent home = next(splash, 10000);
        assertEquals(HomepageActivity.class.getName(), home.getComponent().getClassName());
        HomepageActivity homepage = Robolectric.buildActivity(HomepageActivity.class, home).setup().get();
        // Home starts the fragment named in the splash's extra next.
        assertEquals(CountFragment.class.getName(), next(homepage, 1000).getStringExtra("fragment"));

        Activity link = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.share.example/post?pid=p1&ty=1&st=0"))).setup().get();
        Intent detail = next(link, 10000);
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The post travels as a serialized NewsItem under "news_item".
        assertEquals("p1", ((NewsItem) detail.getSerializableExtra("news_item")).id);
    }

    /** The splash keeps every sound of the server's list, also the ones after the default Adhan whose copy the app bundles. */
    @Test
    public void theSplashKeepsTheSoundsListedAfterTheBundledAdhan() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Waits until a row of the custom type has been saved by the splash.
        waitFor(() -> new Select().from(AzanSound.class).where("type = ?", AzanSound.customType).executeSingle() != null);
        // The custom sound is the server's adhan file, so the splash kept the entry after the
        // bundled default.
        assertEquals(StandInServer.baseUrl() + "files/azan/adhan.mp3", new PraySoundStore(RuntimeEnvironment.getApplication()).getCustomAzanSound());
    }

    /** A first run on a device in Indonesia set to Indonesian takes Bahasa Indonesia. */
    @Test
    public void aFirstRunInIndonesiaInIndonesianTakesBahasaIndonesia() {
        // The device locale is saved so that the finally block can restore it for later tests.
        Locale device = Locale.getDefault();
        Locale.setDefault(new Locale("in", "ID"));
        try {
            GeneralStorage storage = new GeneralStorage(RuntimeEnvironment.getApplication());
            storage.put("lang_auto_set", false); // a first run, whichever test's start chose before
            // The language choice is made from Locale.getDefault, which was set just above.
            storage.autoSetLang();
            assertEquals("id", storage.getLangString());
        } finally {
            Locale.setDefault(device);
        }
    }
}
