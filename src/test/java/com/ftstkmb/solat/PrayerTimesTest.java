package com.ftstkmb.solat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.activeandroid.query.Select;
import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;
import com.galvinex.solat.home.entity.PrayTimeEntity;
import com.galvinex.solat.parytime.PrayTime4Fragment;
import com.galvinex.solat.storage.GeneralStorage;
import com.galvinex.terminal.TerminalActivity;

import galvinex.com.common.base.BaseTerminalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import stubs.server.StandInServer;
import unnamed.DateUtil;
import unnamed.LocationTracker;
import unnamed.PrayerRefresher;

/** A location fix gives today's times from the server, stored and shown page by page. */
@RunWith(RobolectricTestRunner.class)
public class PrayerTimesTest {

    /**
     * Polls up to 500 times, each time idling the main looper and then sleeping 10 ms, which gives
     * about five seconds plus the work that runs. It then asserts the condition, so a timeout
     * fails the test instead of returning quietly. The idle is needed because results reach the
     * app through the main looper.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Returns the value of the single row for today's date and the given key, or null when no such
     * row is stored. The null is what the tests wait past, and what the last test expects.
     */
    static String today(String key) {
        PrayTimeEntity row = new Select().from(PrayTimeEntity.class)
                .where("cDate = ? and cKey = ?", DateUtil.today(), key).executeSingle();
        return row == null ? null : row.value;
    }

    /** The device in the time zone, at the place. */
    private static Application at(String timeZone, double lat, double lng) {
        // The default zone is set before the server starts and the app reads it. The HH:mm and
        // yyyy-MM-dd formatters in the assertions also use this default, so expected and stored
        // times refer to the same zone and day.
        TimeZone.setDefault(TimeZone.getTimeZone(timeZone));
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Without the fine-location grant, the app's location requests would be refused and no fix
        // would reach it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        // The simulated location becomes the fix that the shadow LocationManager reports for GPS.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(here);
        return app;
    }

    @Test
    public void locationGivesTodaysTimesStoredAndShown() throws Exception {
        Application app = at("Asia/Kuala_Lumpur", 3.139, 101.6869);
        new LocationTracker(app).start();
        // The test waits for the isyak row. Once it appears, subuh is checked as well.
        waitFor(() -> today("isyak") != null);

        // The expected times use Singapore calculation parameters for the same coordinates and the
        // date in DateUtil.today(), so they match the day under which rows are stored.
        PrayerTimes expected = new PrayerTimes(new Coordinates(3.139, 101.6869),
                DateComponents.from(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(DateUtil.today())),
                CalculationMethod.SINGAPORE.getParameters());
        SimpleDateFormat hm = new SimpleDateFormat("HH:mm", Locale.US);
        assertEquals(hm.format(expected.fajr), today("subuh"));
        assertEquals(hm.format(expected.isha), today("isyak"));

        // the prayer-time screen: today's page, then the next day's
        Intent intent = BaseTerminalActivity.createFragmentIntent(PrayTime4Fragment.class, null, 34).setClass(app, TerminalActivity.class);
        TerminalActivity screen = Robolectric.buildActivity(TerminalActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView date = (TextView) screen.findViewById(com.galvinex.solat.R.id.date_tv);
        String todayShown = date.getText().toString();
        // The date label must contain today's date, formatted in the device's default locale.
        assertTrue(todayShown, todayShown.contains(new SimpleDateFormat("EEEE, dd MMMM yyyy", Locale.getDefault()).format(new java.util.Date())));
        ViewPager days = (ViewPager) screen.findViewById(com.galvinex.solat.R.id.pray_time_vp);
        // Page 0 of the pager is today. The next-day button must move to page 1 and change the
        // date label.
        assertEquals(0, days.getCurrentItem());
        screen.findViewById(com.galvinex.solat.R.id.next_day).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, days.getCurrentItem());
        assertTrue(!todayShown.equals(date.getText().toString()));
    }

    /** A time zone named with a "+" (GMT+08:00) gives, from the home screen, that zone's times for a place no zone of the server covers. */
    @Test
    public void aTimeZoneNamedWithAPlusGivesItsTimes() throws Exception {
        // The place lies outside every zone the server covers, so the test requires Muslim World
        // League times for the GMT+08:00 zone, reached from the home screen's first tab.
        at("GMT+08:00", -31.9505, 115.8605);
        AppTest.home(0);
        waitFor(() -> today("subuh") != null);
        PrayerTimes expected = new PrayerTimes(new Coordinates(-31.9505, 115.8605),
                DateComponents.from(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(DateUtil.today())),
                CalculationMethod.MUSLIM_WORLD_LEAGUE.getParameters());
        assertEquals(new SimpleDateFormat("HH:mm", Locale.US).format(expected.fajr), today("subuh"));
    }

    /** A day's prayer built twice (another time) is one entry of a set: equal entries share a hash. */
    @Test
    public void aDaysPrayerBuiltTwiceIsOneEntryOfASet() {
        PrayTimeEntity zohor = new PrayTimeEntity("2024-03-11", "zohor", "13:20");
        PrayTimeEntity again = new PrayTimeEntity("2024-03-11", "zohor", "13:21");
        // The two entities differ only in their time yet are equal, so equality depends on date
        // and key alone. The set of size one shows that hashCode agrees with equals.
        assertEquals(zohor, again);
        assertEquals(1, new HashSet<>(Arrays.asList(zohor, again)).size());
    }

    /** In automatic mode a location chosen by hand is no fix: the refresh loads no times for it (nor for 0, 0). */
    @Test
    public void automaticModeTakesNoTimesFromAManualLocation() throws Exception {
        // The device's GPS fix is at 3.139, 101.6869, while the stored last-known location is a
        // different place, saved with the flag true. The test's premise is that this counts as
        // chosen by hand.
        Application app = at("Asia/Kuala_Lumpur", 3.139, 101.6869);
        Location chosen = new Location("");
        chosen.setLatitude(1.4927);
        chosen.setLongitude(103.7414);
        new GeneralStorage(app).setLastKnownLocation(chosen, true);
        // A one-element array holds the flag, because the lambda can only capture effectively
        // final locals but can still change an array element.
        boolean[] done = {false};
        new PrayerRefresher().refresh(() -> done[0] = true);
        waitFor(() -> done[0]);
        // A null means no isyak row was written for today: neither the hand-chosen place nor 0, 0
        // produced times.
        assertEquals(null, today("isyak"));
    }
}
