package com.ftstkmb.solat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static com.ftstkmb.solat.AppTest.next;
import static com.ftstkmb.solat.AppTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galvinex.account.LoginActivity;
import com.galvinex.account.LoginDialogActivity;
import com.galvinex.terminal.TerminalActivity;
import com.google.gson.JsonObject;

import galvinex.com.mplus.HomepageActivity;
import galvinex.com.mplus.splash.SplashActivity;
import galvinex.com.mplus.splash.StartActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServer;
import unnamed.LoginRouter;
import unnamed.LoginSource;
import unnamed.ProfileFragment;
import unnamed.UserInfo;
import unnamed.UserManager;

/** Sign-in from the first-run screen and from the login dialog a comment opens; the profile's edits saved through the server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private Application app;

    @BeforeClass
    public static void server() {
        // The tests call start() again later to reach this server's store.
        StandInServer.start();
    }

    @Before
    public void setUp() {
        AppTest.bindServices();
        app = RuntimeEnvironment.getApplication();
        // The name every test expects back as the nickname and on screen.
        System.setProperty("facebook.user.name", "Aisyah Rahman");
    }

    /** A comment asks for a user: the dialog with the comment's text; Facebook, its permissions, the account server. */
    static LoginDialogActivity signIn(Application app) throws InterruptedException {
        LoginRouter.Companion.open(app, LoginSource.Companion.commentType());
        Intent intent = shadowOf(app).getNextStartedActivity();
        LoginDialogActivity dialog = Robolectric.buildActivity(LoginDialogActivity.class, intent).setup().get();
        // The comment login type sets the dialog's prompt, so this checks that the dialog opened
        // for that type.
        assertEquals("Log in to comment", ((TextView) dialog.findViewById(R.id.login_content)).getText().toString());
        dialog.findViewById(android.R.id.content).findViewWithTag("Facebook").performClick();
        // Accepting the permission dialog that the Facebook button raises completes the sign-in.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_accept).performClick();
        // Sign-in talks to the server, so the test polls for up to 5 s until the dialog finishes.
        waitFor(dialog::isFinishing);
        return dialog;
    }

    /** The first run: the launcher, the splash, the login screen's Facebook sign-in, then home with the name on the Me tab. */
    @Test
    public void firstRunSignInLandsHomeWithTheNameOnTheMeTab() throws Exception {
        System.setProperty("facebook.user.id", "100000000000041");
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Start hands over to the splash within 1 s of looper time; the splash may take up to 10 s
        // to open the login screen.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, next(start, 1000)).setup().get();
        Activity login = Robolectric.buildActivity(LoginActivity.class, next(splash, 10000)).setup().get();
        login.findViewById(android.R.id.content).findViewWithTag("Facebook").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_accept).performClick();
        waitFor(login::isFinishing);
        Intent home = shadowOf(login).getNextStartedActivity();
        HomepageActivity homepage = Robolectric.buildActivity(HomepageActivity.class,
                home.putExtra("tab", HomepageActivity.LAUNCHER.getMeTabIndex())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Aisyah Rahman", ((TextView) homepage.findViewById(R.id.me_user)).getText().toString());
    }

    /** The login screen opened other than by the first run: a sign-in closes it and opens no second home screen. */
    @Test
    public void signInOnTheLoginScreenNotFromTheGuideOnlyClosesIt() throws Exception {
        System.setProperty("facebook.user.id", "100000000000044");
        // A plain activity opens the login screen, so it is not reached from the first-run flow.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LoginActivity.launcher.start(from, false);
        Activity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        login.findViewById(android.R.id.content).findViewWithTag("Facebook").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_accept).performClick();
        waitFor(login::isFinishing);
        assertEquals("Aisyah Rahman", new UserManager(app).getUser().nickName);
        // No activity was started after the login finished, so no second home screen opened.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void loginDialogOfACommentSignsInAndCloses() throws Exception {
        System.setProperty("facebook.user.id", "100000000000042");
        signIn(app);
        UserInfo user = new UserManager(app).getUser();
        assertEquals("Aisyah Rahman", user.nickName);
        // The server's user record, found by the local id, shows the sign-in was stored there too.
        JsonObject kept = StandInServer.start().store().find("users", "id", user.id);
        // The platform key joins the provider and its user id, e.g. "Facebook:" plus this test's
        // id.
        assertEquals("Facebook:100000000000042", kept.get("platformKey").getAsString());
    }

    @Test
    public void profileNameEditIsSavedOnTheServerAndShownAfterRestart() throws Exception {
        System.setProperty("facebook.user.id", "100000000000043");
        signIn(app);
        TerminalActivity.LAUNCHER.start(app, ProfileFragment.class);
        Intent intent = shadowOf(app).getNextStartedActivity();
        TerminalActivity host = Robolectric.buildActivity(TerminalActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Aisyah Rahman", ((TextView) host.findViewById(R.id.profile_name)).getText().toString());

        host.findViewById(R.id.profile_name_btn).performClick();
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) edit.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("Aisyah R.");
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Done sends the edit; the server copy and the local copy are each awaited, since both
        // update after the call returns.
        shadowOf(host).clickMenuItem(R.id.done);
        String id = new UserManager(app).getUser().id;
        waitFor(() -> "Aisyah R.".equals(StandInServer.start().store().find("users", "id", id).get("nickName").getAsString()));
        waitFor(() -> "Aisyah R.".equals(new UserManager(app).getUser().nickName));
        host.finish();

        // The same intent builds a fresh host, so the name shown must come from what was saved,
        // not from the old screen.
        Activity again = Robolectric.buildActivity(TerminalActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Aisyah R.", ((TextView) again.findViewById(R.id.profile_name)).getText().toString());
    }
}
