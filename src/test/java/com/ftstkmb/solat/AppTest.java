package com.ftstkmb.solat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** What the tests share: the next activity a screen starts, the fragment a host shows, waiting for a result. */
final class AppTest {

    private AppTest() {
    }

    /** Runs the main looper until {@code from} starts an activity, at most {@code waitMs}. */
    static Intent next(Activity from, long waitMs) {
        for (long t = 0; t < waitMs; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) return next;
        }
        return null;
    }

    /** The simple name of the fragment the host shows (added, not hidden). */
    static String shownTab(FragmentActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) return f.getClass().getSimpleName();
        }
        return null;
    }

    /** Runs the main looper (and lets the stand-in server answer) until done, at most 5 s; fails if it never is. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
