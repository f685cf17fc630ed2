package com.ftstkmb.solat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.galvinex.terminal.TerminalActivity;

import galvinex.com.common.base.BaseTerminalActivity;
import galvinex.com.mplus.MplusService;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: the next activity a screen starts, the fragment a host shows, the screen
 * the fragment host opens for an intent the app built, waiting for a result.
 */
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

    /** The simple name of the screen the host shows (added to its place holder, not hidden). */
    static String shownTab(FragmentActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            boolean screen = f.getId() == R.id.home_place_holder || f.getId() == R.id.terminal_place_holder;
            if (screen && f.isAdded() && !f.isHidden()) return f.getClass().getSimpleName();
        }
        return null;
    }

    /** Starts the fragment host for an intent the app built and returns its fragment of class cls. */
    static <T extends Fragment> T hosted(Intent intent, Class<T> cls) {
        Assert.assertEquals(TerminalActivity.class.getName(), intent.getComponent().getClassName());
        FragmentActivity host = Robolectric.buildActivity(TerminalActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** A tool of the home grid, opened with the intent the grid builds (the fragment host, flags 0). */
    static <T extends Fragment> T tool(Class<T> cls) {
        return hosted(BaseTerminalActivity.createFragmentIntent(cls, null, 0), cls);
    }

    /** Runs the main looper (and lets the stand-in server answer) until done, at most 5 s; fails if it never is. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Android hands a bound service's binder to the screen that binds it; Robolectric hands only the
     * binders it is given: the azan service's (in its process), as the home screen, the prayer screen
     * and the settings bind it.
     */
    static void bindServices() {
        Application app = RuntimeEnvironment.getApplication();
        azanProcess(app);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MplusService.class),
                Robolectric.buildService(MplusService.class).create().get().onBind(new Intent(app, MplusService.class)));
    }
}
