package com.ftstkmb.solat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static com.ftstkmb.solat.AppTest.next;
import static com.ftstkmb.solat.AppTest.shownTab;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import galvinex.com.mplus.HomepageActivity;
import galvinex.com.mplus.splash.SplashActivity;
import galvinex.com.mplus.splash.StartActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;

/** S1: the launcher, the splash and the login screen's Skip to the home screen; a later start goes home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Test
    public void firstRunGoesThroughSplashAndLoginSkipToHome_laterStartGoesHome() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent splash = next(start, 1000);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        Activity splashActivity = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        Intent login = next(splashActivity, 10000);
        assertNotNull("splash leads on", login);
        Class<? extends Activity> reached = login.getComponent().getClassName().equals(HomepageActivity.class.getName())
                ? HomepageActivity.class : loginClass(login);
        Activity loginActivity = Robolectric.buildActivity(reached, login).setup().get();
        if (!(loginActivity instanceof HomepageActivity)) {
            loginActivity.findViewById(R.id.btn_skip).performClick();
            Intent home = next(loginActivity, 1000);
            assertEquals(HomepageActivity.class.getName(), home.getComponent().getClassName());
        }
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(HomepageActivity.class.getName(), next(again, 1000).getComponent().getClassName());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> loginClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

}
