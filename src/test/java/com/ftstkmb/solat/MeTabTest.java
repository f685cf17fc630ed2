/*
 * Follows the Me tab of HomepageActivity from signed out to signed in, then through each of its
 * rows. Before each test, setUp binds the app's services and sets two system properties giving a
 * user id and a display name. The name check after sign-in expects that display name. opens clicks
 * a row, launches the TerminalActivity the click started and reports which fragment it shows.
 * After sign-in the controller is paused and resumed so the tab shows the signed-in user.
 */
package com.ftstkmb.solat;

import static org.junit.Assert.assertEquals;
import static com.ftstkmb.solat.AppTest.shownTab;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.galvinex.account.LoginDialogActivity;
import com.galvinex.terminal.TerminalActivity;

import galvinex.com.mplus.HomepageActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StandInServer;

/** The Me tab's way to login, then to the profile, notifications, favourites, settings and premium. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
    private Application app;

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Before
    public void setUp() {
        AppTest.bindServices();
        app = RuntimeEnvironment.getApplication();
        System.setProperty("facebook.user.id", "100000000000044");
        System.setProperty("facebook.user.name", "Aisyah Rahman");
    }

    /** The screen a Me tab row opens in the fragment host. */
    private static String opens(HomepageActivity home, int row) {
        // Each call consumes the next started activity, so the rows are checked one at a time in
        // order.
        home.findViewById(row).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        TerminalActivity host = Robolectric.buildActivity(TerminalActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return shownTab(host);
    }

    @Test
    public void meTabLogsInThenOpensProfileNotificationsFavouritesSettingsAndPremium() throws Exception {
        // The tab extra uses the launcher's own Me tab index so the screen opens on that tab
        // directly.
        ActivityController<HomepageActivity> controller = Robolectric.buildActivity(HomepageActivity.class,
                HomepageActivity.LAUNCHER.createIntent(app).putExtra("tab", HomepageActivity.LAUNCHER.getMeTabIndex())).setup();
        HomepageActivity home = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView user = home.findViewById(R.id.me_user);
        // Signed out, the user line reads "Log in", and a click on it must start the login dialog
        // activity.
        assertEquals("Log in", user.getText().toString());
        user.performClick();
        assertEquals(LoginDialogActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        AccountTest.signIn(app);
        // The name is checked only after a pause and resume, so the tab is expected to refresh its
        // user line on resume.
        controller.pause().resume();
        assertEquals("Aisyah Rahman", user.getText().toString());
        assertEquals("ProfileFragment", opens(home, R.id.me_user));
        // the notifications screen is not in the build yet: the host is asked for it by name
        home.findViewById(R.id.me_notifications).performClick();
        assertEquals("galvinex.com.news.notification.NotificationFragment",
                shadowOf(home).getNextStartedActivity().getStringExtra("fragment"));
        assertEquals("FavouriteFragment", opens(home, R.id.me_favourites));
        assertEquals("SettingsFragment", opens(home, R.id.me_settings));
        assertEquals("GoPremiumFragment", opens(home, R.id.me_premium));
        assertEquals("PremiumCodeFragment", opens(home, R.id.me_premium_code));
    }
}
