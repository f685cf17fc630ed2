/*
 * Tests the settings screen under Robolectric. The first test runs one long scenario: with
 * location permission granted but both providers off, it dismisses the failure dialog, sets the
 * Hijri adjustment to +1 and checks it on screen and in GeneralStorage. It then picks the JAKIM
 * method and Johor zone, compares the shown subuh time with one computed by the adhan library, and
 * checks the prayer screen's Hijri date. The second test denies the permission request and checks
 * that resuming does not ask again. tap() and choice() poll the shown list dialogs for an item by
 * its label and click it.
 */
package com.ftstkmb.solat;

import static com.ftstkmb.solat.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;
import com.galvinex.solat.parytime.PrayTime4Fragment;
import com.galvinex.terminal.TerminalActivity;

import galvinex.com.common.base.BaseTerminalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import stubs.server.StandInServer;
import unnamed.DateUtil;
import unnamed.HijriCalendar;
import unnamed.SettingsFragment;

/** The settings screen: no location, the Hijri adjustment, a manual zone. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void noLocationShowsTheFailure_hijriAdjustmentIsKept_aManualZoneGivesItsTimes() throws Exception {
        // SimpleDateFormat below formats the expected time in the default zone, so the comparison
        // with the app's time depends on this zone being set.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kuala_Lumpur"));
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = app.getSystemService(LocationManager.class);
        // Permission is granted but both providers are off, so no location can be had and the
        // failure dialog is expected.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // The intent is retargeted with setClass so that TerminalActivity hosts SettingsFragment.
        TerminalActivity host = Robolectric.buildActivity(TerminalActivity.class,
                BaseTerminalActivity.createFragmentIntent(SettingsFragment.class, null, 0).setClass(app, TerminalActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The failure dialog should be the most recent one shown once the looper has idled.
        Dialog failure = ShadowDialog.getLatestDialog();
        assertTrue(failure.isShowing());
        assertEquals(app.getString(R.string.location_failed_message),
                ((TextView) failure.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) failure).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idled so the dismissal runs before the adjustment button is pressed.
        shadowOf(Looper.getMainLooper()).idle();

        host.findViewById(R.id.setting_adjustment_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // If no shown dialog matches, this stays null and the click below fails with a
        // NullPointerException.
        ListView options = null; // the adjustment's list (the manual method chooser may open beside it)
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            ListView list = d instanceof AlertDialog && d.isShowing() ? ((AlertDialog) d).getListView() : null;
            // An item "+1" at index 3 singles out the adjustment list among all shown list
            // dialogs.
            if (list != null && "+1".equals(list.getAdapter().getItem(3))) options = list;
        }
        // A real row view from getView is passed, with position and id both 3, so the list's
        // listener sees a normal tap.
        options.performItemClick(options.getAdapter().getView(3, null, options), 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("+1", ((TextView) host.findViewById(R.id.setting_adjustment)).getText().toString());
        // The value must be stored as well as shown on screen.
        assertEquals(1, new com.galvinex.solat.storage.GeneralStorage(app).getHijriAdjustValue());

        // automatic is off: the method chooser; JAKIM, then Johor (its one zone, Johor Bahru) gives that zone's times
        tap("JAKIM (Malaysia)");
        // tap waits until some shown list dialog holds the label, so the zone list may appear
        // after the method pick.
        tap("Johor");
        // The expected times use the adhan library with the SINGAPORE parameters, at the given
        // coordinates, on the date DateUtil.today() returns, parsed as yyyy-MM-dd.
        PrayerTimes expected = new PrayerTimes(new Coordinates(1.4927, 103.7414),
                DateComponents.from(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(DateUtil.today())),
                CalculationMethod.SINGAPORE.getParameters());
        // Fajr formatted as HH:mm, which is the form PrayerTimesTest.today gives for the subuh
        // row.
        String subuh = new SimpleDateFormat("HH:mm", Locale.US).format(expected.fajr);
        waitFor(() -> subuh.equals(PrayerTimesTest.today("subuh")));

        // the prayer screen's Hijri date is a day on (+1)
        TerminalActivity prayer = Robolectric.buildActivity(TerminalActivity.class,
                BaseTerminalActivity.createFragmentIntent(PrayTime4Fragment.class, null, 34).setClass(app, TerminalActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the first line of date_tv, up to the first newline, is the Hijri date.
        String hijri = ((TextView) prayer.findViewById(R.id.date_tv)).getText().toString().split("\n")[0];
        assertEquals(HijriCalendar.format(Calendar.getInstance(), 1, true), hijri);
        // The date must also differ from the unadjusted one, so the +1 is proven to take effect
        // and does not pass by chance.
        assertNotEquals(HijriCalendar.format(Calendar.getInstance(), 0, true), hijri);
    }

    /** With no location nor zone, the screen asks for the location once: denied, it does not ask again when it resumes. */
    @Test
    public void aDeniedLocationIsNotAskedForAgainOnResume() {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Automatic is turned off before the screen opens, so it starts with neither location nor
        // zone.
        new com.galvinex.solat.storage.GeneralStorage(app).setAutomatic(false);
        ActivityController<TerminalActivity> settings = Robolectric.buildActivity(TerminalActivity.class,
                BaseTerminalActivity.createFragmentIntent(SettingsFragment.class, null, 0).setClass(app, TerminalActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Must be non-null: the screen is expected to ask for permission on its own at setup.
        ShadowActivity.PermissionsRequest asked = shadowOf(settings.get()).getLastRequestedPermission();
        assertNotNull(asked);
        // The denial is fed straight into the activity's callback, with the request's own code and
        // permissions.
        settings.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();

        // A pause and resume gives the screen its chance to ask again.
        settings.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // The same request object means no new request was recorded after the resume.
        assertSame(asked, shadowOf(settings.get()).getLastRequestedPermission());
        // After the denial, the automatic switch stays off.
        assertFalse(((Switch) settings.get().findViewById(R.id.setting_auto_switch)).isChecked());
    }

    /** Taps the item labelled so in a list dialog, once one shows it. */
    static void tap(String label) throws InterruptedException {
        // A one-element array lets the lambda record the tap. Once it is set, the short-circuit
        // skips choice(), so later polls never tap twice.
        boolean[] tapped = {false};
        waitFor(() -> tapped[0] || (tapped[0] = choice(label)));
    }

    private static boolean choice(String label) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            ListView list = d instanceof AlertDialog && d.isShowing() ? ((AlertDialog) d).getListView() : null;
            // A null list ends the loop at once, so dialogs that are not showing or have no list
            // are skipped.
            for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
                if (label.equals(list.getAdapter().getItem(i).toString())) {
                    // A real row view from getView is passed, with position and id both i.
                    list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                    shadowOf(Looper.getMainLooper()).idle();
                    return true;
                }
            }
        }
        // False sends waitFor on to the next poll.
        return false;
    }
}
