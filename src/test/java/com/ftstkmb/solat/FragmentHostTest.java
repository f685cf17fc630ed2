package com.ftstkmb.solat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galvinex.terminal.TerminalActivity;

import galvinex.com.common.base.BaseTerminalActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import stubs.server.StandInServer;

/** S4: the fragment host opens the fragment named in its intent. */
@RunWith(RobolectricTestRunner.class)
public class FragmentHostTest {

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    private static Intent next(Activity from, long waitMs) {
        for (long t = 0; t < waitMs; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) return next;
        }
        return null;
    }

    private static String shownTab(FragmentActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) return f.getClass().getSimpleName();
        }
        return null;
    }

    @Test
    public void hostOpensTheFragmentNamedInItsIntent() {
        Intent intent = BaseTerminalActivity.createFragmentIntentByName("unnamed.NinetyNineNamesFragment", null, 16)
                .setClass(RuntimeEnvironment.getApplication(), TerminalActivity.class);
        TerminalActivity host = Robolectric.buildActivity(TerminalActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("NinetyNineNamesFragment", shownTab(host));
    }
}
