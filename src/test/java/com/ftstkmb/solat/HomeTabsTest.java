/*
 * Exercises HomepageActivity, built by AppTest.home with a starting tab index. The first test
 * checks three things: the tab extra picks the shown fragment, each bottom-bar position maps to
 * its fragment once the looper runs, and Back must be pressed twice to finish. The second test
 * stores tomorrow's prayer time before the screen opens, so the Home tab's bar has an upcoming
 * time to show. It then opens the feature grid from the floating button.
 */
package com.ftstkmb.solat;

import static com.ftstkmb.solat.AppTest.shownTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.galvinex.solat.home.entity.PrayTimeEntity;

import galvinex.com.mplus.HomepageActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import stubs.server.StandInServer;
import unnamed.CountFragment;

/** The home screen's five tabs, the `tab` extra, double Back; the Home tab's prayer bar and feature grid. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Test
    public void homeOpensTheTabOfItsExtraSwitchesTabsAndLeavesOnDoubleBack() {
        HomepageActivity home = AppTest.home(3);
        assertEquals("QiblatTabFragment", shownTab(home));
        BottomNavigationBar bar = home.findViewById(R.id.home_navigation);
        // Bar positions 0 to 4 in order; index 3 is the Qiblat tab that the extra asked for above.
        String[] tabs = {"HomeFragment", "QuranTabFragment", "PrayerTimeFragment", "QiblatTabFragment", "MeTabFragment"};
        for (int i = 0; i < tabs.length; i++) {
            bar.selectTab(i);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tabs[i], shownTab(home));
        }
        // The first Back only leaves the activity running; a second press straight after is what
        // finishes it.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void homeTabShowsTheNextPrayerAndItsGridOpensAFeature() {
        // Formats tomorrow's date as yyyy-MM-dd, since 86400000 ms is one day. A time saved for
        // tomorrow is still ahead whatever the clock reads, so the bar must show 05:52.
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() + 86400000L));
        new PrayTimeEntity(tomorrow, "subuh", "05:52").save();
        HomepageActivity home = AppTest.home(0);
        assertEquals(home.getString(R.string.next_pray_time) + " 05:52",
                ((TextView) home.findViewById(R.id.home_bar_pray_time_label)).getText().toString());

        home.findViewById(R.id.fAb).performClick();
        GridView grid = home.findViewById(R.id.all_feature_list);
        assertEquals(10, grid.getAdapter().getCount());
        // performItemClick needs the item's view, so the adapter builds one for position 6. That
        // feature must start a host whose fragment extra names CountFragment.
        grid.performItemClick(grid.getAdapter().getView(6, null, grid), 6, 6);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(CountFragment.class.getName(), opened.getStringExtra("fragment"));
    }
}
