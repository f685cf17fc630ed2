/*
 * Checks that opening the home screen shows an update dialog when the server reports a version
 * code one above the app's own, and shows no new dialog when the two codes are equal. Each step
 * rewrites the server's "version" record through serverVersion, opens HomepageActivity, and waits
 * until UpdateInfo reports that code before it looks at dialogs. setUp keeps the record found at
 * start, and tearDown writes its code back, so later tests see the server's version as it was.
 */
package com.ftstkmb.solat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static com.ftstkmb.solat.AppTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;

import com.google.gson.JsonObject;

import galvinex.com.mplus.HomepageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.JsonStore;
import stubs.server.StandInServer;
import unnamed.AdConfig;
import unnamed.UpdateInfo;

/** The home screen's update dialog when the server has a newer version than the app, and not otherwise. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private Application app;
    private JsonObject version;

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Before
    public void setUp() {
        AppTest.bindServices();
        app = RuntimeEnvironment.getApplication();
        // Taken before this test edits the store; serverVersion copies it and tearDown reads its
        // original versionCode.
        version = StandInServer.start().store().first("version");
    }

    @After
    public void tearDown() {
        serverVersion(version.get("versionCode").getAsInt());
    }

    private void serverVersion(int code) {
        JsonStore store = StandInServer.start().store();
        // deepCopy leaves the kept record untouched, so tearDown can still read the original
        // versionCode from it.
        JsonObject v = version.deepCopy();
        v.addProperty("versionCode", code);
        // Clearing first leaves the server with only the record written here.
        store.clear("version");
        store.add("version", v);
    }

    /** The home screen as the app opens it; waits until the version check has answered. */
    private void openHome(int serverVersion) throws InterruptedException {
        Robolectric.buildActivity(HomepageActivity.class, HomepageActivity.LAUNCHER.createIntent(app)).setup();
        waitFor(() -> new UpdateInfo(app).getLatestVersionCode() == serverVersion);
    }

    @Test
    public void updateDialogShowsOnlyWhenTheServerVersionIsNewer() throws Exception {
        // One above the app's own code makes the server's version the newer one.
        serverVersion(AdConfig.getVersionCode() + 1);
        openHome(AdConfig.getVersionCode() + 1);
        // The last dialog shown so far in the test; after the first launch it must be the update
        // dialog, checked by its title.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.update_title), shadowOf(dialog).getTitle().toString());

        serverVersion(AdConfig.getVersionCode());
        openHome(AdConfig.getVersionCode());
        // The second launch showed no new dialog: the latest is still the very same instance,
        // which assertSame checks by identity, not by equals.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }
}
