package com.ftstkmb.solat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static com.ftstkmb.solat.AppTest.shownTab;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.galvinex.terminal.TerminalActivity;

import galvinex.com.common.base.BaseTerminalActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StandInServer;

/** The fragment host opens the fragment named in its intent. */
@RunWith(RobolectricTestRunner.class)
public class FragmentHostTest {

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Test
    public void hostOpensTheFragmentNamedInItsIntent() {
        // 16 matches the theme value the link test passes in its query. setClass points the built
        // intent at TerminalActivity so Robolectric can launch it.
        Intent intent = BaseTerminalActivity.createFragmentIntentByName("unnamed.NinetyNineNamesFragment", null, 16)
                .setClass(RuntimeEnvironment.getApplication(), TerminalActivity.class);
        TerminalActivity host = Robolectric.buildActivity(TerminalActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("NinetyNineNamesFragment", shownTab(host));
    }

    @Test
    public void aLinkOpensTheAppsFragmentItNames_noOtherClass() {
        // The fragment class travels as a query parameter rather than an extra, so the host must
        // parse it from the data URI.
        Intent names = new Intent(Intent.ACTION_VIEW, Uri.parse("solat://terminal?theme=16&fragment=unnamed.NinetyNineNamesFragment"))
                .setClass(RuntimeEnvironment.getApplication(), TerminalActivity.class);
        TerminalActivity host = Robolectric.buildActivity(TerminalActivity.class, names).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("NinetyNineNamesFragment", shownTab(host));

        // DialogFragment is a real Fragment class but not one of the app's, so the host is
        // expected to refuse it and shownTab returns null.
        Intent other = new Intent(Intent.ACTION_VIEW, Uri.parse("solat://terminal?theme=16&fragment=androidx.fragment.app.DialogFragment"))
                .setClass(RuntimeEnvironment.getApplication(), TerminalActivity.class);
        TerminalActivity none = Robolectric.buildActivity(TerminalActivity.class, other).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shownTab(none));
    }
}
