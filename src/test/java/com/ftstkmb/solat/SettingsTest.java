package com.ftstkmb.solat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galvinex.terminal.TerminalActivity;

import galvinex.com.common.base.BaseTerminalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServer;
import unnamed.SettingsFragment;

/** P2: the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void noLocationShowsTheFailure_hijriAdjustmentIsKept() {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = app.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        TerminalActivity host = Robolectric.buildActivity(TerminalActivity.class,
                BaseTerminalActivity.createFragmentIntent(SettingsFragment.class, null, 0).setClass(app, TerminalActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog failure = ShadowDialog.getLatestDialog();
        assertTrue(failure.isShowing());
        assertEquals(app.getString(R.string.location_failed_message),
                ((TextView) failure.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) failure).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        host.findViewById(R.id.setting_adjustment_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView options = null; // the adjustment's list (the manual method chooser may open beside it)
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            ListView list = d instanceof AlertDialog && d.isShowing() ? ((AlertDialog) d).getListView() : null;
            if (list != null && "+1".equals(list.getAdapter().getItem(3))) options = list;
        }
        options.performItemClick(options.getAdapter().getView(3, null, options), 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("+1", ((TextView) host.findViewById(R.id.setting_adjustment)).getText().toString());
        assertEquals(1, new com.galvinex.solat.storage.GeneralStorage(app).getHijriAdjustValue());
    }
}
