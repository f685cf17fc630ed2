package com.ftstkmb.solat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import galvinex.com.news.detail.comments.AbstractUser;

import unnamed.NewsApi;
import unnamed.UserInfo;
import unnamed.UserManager;

/** What the tests share: the next activity a screen starts, a wait on the server, a signed-in user, and the fragment a host shows. */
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

    /** Runs the main looper (the server answers on its own threads) until done holds, at most 6 s. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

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

    /** The simple name of the fragment the host shows (added, not hidden). */
    static String shownTab(FragmentActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) return f.getClass().getSimpleName();
        }
        return null;
    }
}
