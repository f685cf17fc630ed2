package com.ftstkmb.solat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.galvinex.news.NewsDetailActivity;
import com.galvinex.terminal.TerminalActivity;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;

import galvinex.com.mplus.HomepageActivity;
import galvinex.com.mplus.MplusService;
import galvinex.com.mplus.news.NewsHomeFragment;
import galvinex.com.news.detail.comments.AbstractUser;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import unnamed.HomeFragment;
import unnamed.HomeMenuItem;

import unnamed.NewsApi;
import unnamed.UserInfo;
import unnamed.UserManager;

/**
 * What the tests share: the next activity a screen starts, the fragment a host shows, the screen
 * the fragment host opens for an intent the app built, the screens a Me tab row and a feed card
 * open, waiting for a result, a signed-in user and a comment by them.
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
     * background executors, for this test's application (WorkManager.initialize would hand back the
     * first test's one: it keeps its default instance across tests).
     */
    @SuppressWarnings("RestrictedApi")
    static void azanProcess(Context app) {
        ExecutorService background = Executors.newSingleThreadExecutor();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app.getApplicationContext(),
                new Configuration.Builder().setExecutor(background).setTaskExecutor(background).build(),
                new WorkManagerTaskExecutor(background)));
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

    /** A tool of the home grid, opened from the grid's item. */
    static <T extends Fragment> T tool(Class<T> cls) {
        return hosted(fromGrid(cls), cls);
    }

    /** The home screen's grid item of target, tapped: the intent it starts. */
    static Intent fromGrid(Class<?> target) {
        HomepageActivity home = home(0);
        home.findViewById(R.id.fAb).performClick();
        GridView grid = home.findViewById(R.id.all_feature_list);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((HomeMenuItem) grid.getAdapter().getItem(i)).target == target) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                return shadowOf(home).getNextStartedActivity();
            }
        }
        throw new AssertionError("no grid item for " + target.getSimpleName());
    }

    /** The home screen on a tab, as its launcher opens it, with what its start itself opened taken. */
    static HomepageActivity home(int tab) {
        bindServices();
        HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class,
                HomepageActivity.LAUNCHER.createIntent(RuntimeEnvironment.getApplication()).putExtra("tab", tab)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(home).getNextStartedActivity() != null) ;
        return home;
    }

    /** The screen a row of the Me tab opens: the intent its tap starts. */
    static Intent fromMeTab(int row) {
        HomepageActivity home = home(HomepageActivity.LAUNCHER.getMeTabIndex());
        home.findViewById(row).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /** The post's detail, opened from the Home tab by a tap on its card in the feed (further pages loaded as needed). */
    static NewsDetailActivity feedPost(String id) throws InterruptedException {
        HomepageActivity home = home(0);
        NewsHomeFragment feed = (NewsHomeFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragment).findFirst().get().getChildFragmentManager().findFragmentById(R.id.news);
        RecyclerView list = feed.getRecyclerView();
        int[] at = {-1};
        waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 20000);
            for (int i = 0; i < feed.getMAdapter().getData().size(); i++) if (id.equals(feed.getMAdapter().getData().get(i).id)) at[0] = i;
            return at[0] >= 0 && list.findViewHolderForAdapterPosition(at[0]) != null;
        });
        tap(list, list.findViewHolderForAdapterPosition(at[0]).itemView);
        return Robolectric.buildActivity(NewsDetailActivity.class, next(home, 1000)).setup().get();
    }

    /** Runs the main looper (and lets the stand-in server answer) until done, at most 5 s; fails if it never is. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The texts of the view id in each row the list lays out. */
    static List<String> texts(RecyclerView list, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    /** A tap on the row of the list, as a finger gives it (down, then up). */
    static void tap(RecyclerView list, View row) {
        long t = SystemClock.uptimeMillis();
        float x = row.getLeft() + 10, y = row.getTop() + 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Android hands a bound service's binder to the screen that binds it; Robolectric hands only the
     * binders it is given: the azan service's (in its process), as the home screen, the prayer screen
     * and the settings bind it, and FileDownloader's, whose service runs the downloads: one for the
     * test JVM, as FileDownloader keeps its connection to it from test to test (a second one would
     * take the progress of the downloads the first runs).
     */
    static void bindServices() {
        Application app = RuntimeEnvironment.getApplication();
        azanProcess(app);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MplusService.class),
                Robolectric.buildService(MplusService.class).create().get().onBind(new Intent(app, MplusService.class)));
        Intent downloads = new Intent(app, FileDownloadService.SeparateProcessService.class);
        if (downloadService == null) {
            // each callback is posted as it comes: a batch the looper drops at a test's end would
            // hold back every later one
            FileDownloader.disableAvoidDropFrame();
            downloadService = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get().onBind(downloads);
        }
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(downloads, downloads.getComponent(), downloadService);
    }

    private static android.os.IBinder downloadService;

    /** Saves a signed-in user, as the login does (null: signed out). */
    static void signIn(String id, String name) {
        UserInfo user = null;
        if (id != null) {
            user = new UserInfo(id, id + "@example.com", name, "");
            user.nickName = name;
        }
        new UserManager(RuntimeEnvironment.getApplication()).saveUser(user);
    }

    /** Comments on the post as the signed-in user, in answer to the comment given (or none), through the app's call. */
    static void comment(String postId, String commentId, String text) throws InterruptedException {
        AtomicInteger status = new AtomicInteger();
        NewsApi.getService().comment(postId, commentId, text, AbstractUser.Companion.loadLoggedInUser(RuntimeEnvironment.getApplication()),
                response -> status.set(response.status), error -> status.set(-1));
        waitFor(() -> status.get() != 0);
        assertEquals(1, status.get());
    }
}
