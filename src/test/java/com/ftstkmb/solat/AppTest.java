package com.ftstkmb.solat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** What the tests share: the next activity a screen starts, and the fragment a host shows. */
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

    /**
     * WorkManager as the app's "azan" process initialises it (Robolectric runs one process), with
     * background executors, for this test's application (WorkManager keeps one across tests).
     */
    @SuppressWarnings("RestrictedApi")
    static void azanProcess(Context app) {
        WorkManagerImpl.setDelegate(null);
        ExecutorService background = Executors.newSingleThreadExecutor();
        WorkManager.initialize(app, new Configuration.Builder().setExecutor(background).setTaskExecutor(background).build());
    }

    /** The simple name of the fragment the host shows (added, not hidden). */
    static String shownTab(FragmentActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) return f.getClass().getSimpleName();
        }
        return null;
    }
}
