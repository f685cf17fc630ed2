package com.ftstkmb.solat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.ftstkmb.solat.AppTest.next;
import static com.ftstkmb.solat.AppTest.shownTab;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import galvinex.com.mplus.HomepageActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StandInServer;

/** S2: the home screen opens the tab of its extra, switches tabs, leaves on a double Back. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Test
    public void homeOpensTheTabOfItsExtraAndSwitchesTabs() {
        HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomepageActivity.class).putExtra("tab", 3)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("QiblatTabFragment", shownTab(home));
        home.mNavController.switchTo(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("HomeFragment", shownTab(home));
        home.onBackPressed();
        assertTrue(!home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

}
