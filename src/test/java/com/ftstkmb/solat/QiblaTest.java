/*
 * Drives the qibla screen under Robolectric, with StandInServer started once for the whole class.
 * The first test sets up the device before the fragment exists: it grants the permission, plants a
 * last-known GPS fix and registers the compass sensors. It then follows one path: the bearing and
 * distance are shown, heading events turn the dial, a theme is picked in a second activity and
 * restyles a fresh fragment, and a report lands in the server's feedback store. The second test
 * calls the bearing and great-circle distance functions directly, with no views.
 */
package com.ftstkmb.solat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.ftstkmb.solat.AppTest.hosted;
import static com.ftstkmb.solat.AppTest.tool;
import static com.ftstkmb.solat.AppTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.activeandroid.query.Select;
import com.galvinex.solat.qibla.QiblaFragment;
import com.galvinex.solat.qibla.QiblatTheme;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

import stubs.server.StandInServer;
import unnamed.GeoUtils;
import unnamed.QiblaFeedbackFragment;
import unnamed.QiblaUtils;
import unnamed.QiblatThemeActivity;

/**
 * From a fix at Kuala Lumpur the qibla screen shows the bearing and the distance to the Kaaba, the
 * compass turns with the heading, a theme chosen shows its pictures, a report reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class QiblaTest {

    /**
     * Runs once before any test, because the theme list and the report both go through the server.
     */
    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    /**
     * Reads a TextView's current text from the fragment's view; requireView throws while the view
     * is not created, so callers poll through waitFor.
     */
    private static String text(Fragment f, int id) {
        return ((TextView) f.requireView().findViewById(id)).getText().toString();
    }

    /**
     * Builds a GPS-provider Location with only latitude and longitude set; the other fields keep
     * their defaults.
     */
    private static Location at(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        return location;
    }

    @Test
    public void bearingDistanceCompassThemeAndReport() throws Exception {
        // the device: location allowed, a GPS fix at Kuala Lumpur, a compass
        Application app = RuntimeEnvironment.getApplication();
        // The permission, the enabled provider and the last-known fix are all set before the
        // fragment is made, so its first location read finds Kuala Lumpur.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, at(3.139, 101.6869));
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // A heading needs both gravity and the magnetic field, so both sensor types are registered
        // for the events sent later.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sensors).addSensor(accelerometer);
        shadowOf(sensors).addSensor(magnetic);

        QiblaFragment qibla = tool(QiblaFragment.class);
        // The bearing appears asynchronously, hence the poll; 292 is 360 plus the negative
        // bearing, e.g. 360 − 67.5 = 292.5, shown as 292°.
        waitFor(() -> text(qibla, R.id.qiblat_direction).equals("292°"));
        assertEquals("Distance from Mecca: 6973km", text(qibla, R.id.qiblat_distance));
        ViewGroup titleBar = qibla.requireActivity().findViewById(R.id.terminal_toolbar_content);
        assertEquals("Qibla: 292°", ((TextView) titleBar.getChildAt(0)).getText().toString());
        // Idling a second lets the pointer animation end; its final rotation is the raw bearing,
        // −67.5, before 360 is added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the pointer's sweep
        assertEquals(-67.5, qibla.requireView().findViewById(R.id.compass_pointer).getRotation(), 0.1);

        // held flat facing east (north on the device's left): the compass turns a quarter back
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 9.81f}).build());
        // The accelerometer reads pure gravity on z (flat, face up), and the field's horizontal
        // part lies along −x, so north is on the device's left and its top faces east: a 90°
        // heading turns the dial by −90°.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetic, new float[]{-20, 0, -40}).build());
        assertEquals(-90, qibla.requireView().findViewById(R.id.compass_groupview).getRotation(), 0.5);

        // a theme from the server's list: the qibla screen then shows its pictures
        assertEquals(0xFF1B5E20, ((ColorDrawable) ((ImageView) qibla.requireView().findViewById(R.id.compass_base)).getDrawable()).getColor());
        // Before any theme is chosen, the base is a plain colour; the menu item only records an
        // intent, so the picker activity is built by hand from it.
        shadowOf(qibla.requireActivity()).clickMenuItem(R.id.qiblat_theme);
        QiblatThemeActivity picker = Robolectric.buildActivity(QiblatThemeActivity.class,
                shadowOf(qibla.requireActivity()).getNextStartedActivity()).setup().get();
        LinearLayout themes = picker.findViewById(R.id.qiblat_theme_list);
        // The list fills once the server answers; three themes are expected, and row 1 is the one
        // whose base picture is night_base.png.
        waitFor(() -> themes.getChildCount() == 3);
        themes.getChildAt(1).performClick();
        assertTrue(picker.isFinishing());
        // The choice is kept in the ActiveAndroid table as a selected flag, and the query reads
        // back that single selected row.
        QiblatTheme chosen = new Select().from(QiblatTheme.class).where("selected = ?", true).executeSingle();
        assertTrue(chosen.baseUrl.endsWith("/night_base.png"));
        // A fresh fragment reads the selected theme, and its base turns from a ColorDrawable into
        // a BitmapDrawable once the picture has downloaded.
        QiblaFragment again = tool(QiblaFragment.class);
        ImageView base = again.requireView().findViewById(R.id.compass_base);
        waitFor(() -> base.getDrawable() instanceof BitmapDrawable); // the theme's picture from the server

        // the report: the compass picture, the bearing and the place, with a remark
        again.requireView().findViewById(R.id.btn_feedback).performClick();
        // The feedback screen is built from the recorded intent, and its QiblaFeedbackFragment is
        // taken.
        QiblaFeedbackFragment report = hosted(shadowOf(again.requireActivity()).getNextStartedActivity(), QiblaFeedbackFragment.class);
        // Tapping the comment opens an editor overlay; the text goes into its input, and the hide
        // button closes it before submitting.
        report.requireView().findViewById(R.id.feedback_comment_tv).performClick();
        ((TextView) report.requireView().findViewById(R.id.feedback_comment_input)).setText("Off by a little");
        report.requireView().findViewById(R.id.feedback_comment_hide_btn).performClick();
        report.requireView().findViewById(R.id.btn_submit).performClick();
        // Submitting is asynchronous, so the test polls the server's feedback records for one
        // whose event is qiblat.
        waitFor(() -> !StandInServer.start().store().where("feedback", "event", "qiblat").isEmpty());
        JsonObject sent = StandInServer.start().store().where("feedback", "event", "qiblat").get(0);
        assertEquals("Off by a little", sent.get("remark").getAsString());
        JsonObject detail = sent.getAsJsonObject("detail");
        assertEquals("292°", detail.get("rotation").getAsString());
        // The location detail is latitude and longitude joined by a comma, the fix planted above;
        // the rotation repeats the bearing on screen.
        assertEquals("3.139,101.6869", detail.get("location").getAsString());
        assertTrue(sent.get("screenshot").getAsString().length() > 0);
    }

    @Test
    public void bearingAndDistanceRules() {
        // east of north is positive (Kuala Lumpur's, west of north, is negative: the screen shows 360 plus it)
        assertEquals(119.0, QiblaUtils.getBearing(at(51.5074, -0.1278)), 0.1); // London
        assertEquals(176.1, QiblaUtils.getBearing(at(24.4672, 39.6024)), 0.1); // Medina, nearly due south
        // great-circle metres: about 6,974 km from Kuala Lumpur, 10,306 km from New York, none at the Kaaba
        assertEquals(6973.9, GeoUtils.distance(3.139, 101.6869, QiblaUtils.MECCA_LATITUDE, QiblaUtils.MECCA_LONGITUDE) / 1000, 0.5);
        // GeoUtils.distance takes two latitude/longitude pairs in degrees and returns metres,
        // hence the division by 1000; the Kuala Lumpur figure fits the 6973km on screen.
        assertEquals(10306.3, GeoUtils.distance(40.7128, -74.0060, QiblaUtils.MECCA_LATITUDE, QiblaUtils.MECCA_LONGITUDE) / 1000, 0.5);
        assertEquals(0, GeoUtils.distance(QiblaUtils.MECCA_LATITUDE, QiblaUtils.MECCA_LONGITUDE, QiblaUtils.MECCA_LATITUDE, QiblaUtils.MECCA_LONGITUDE), 1e-6);
    }
}
