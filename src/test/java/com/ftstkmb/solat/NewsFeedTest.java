package com.ftstkmb.solat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import csu.org.dependency.volley.DefaultApplication;
import galvinex.com.mplus.news.DialogItem;
import galvinex.com.mplus.news.GoPremiumItem;
import galvinex.com.mplus.news.NewsHomeFragment;
import galvinex.com.news.entity.v2.NewsItem;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.StandInServer;
import unnamed.CommentStorage;

/** N1: the home feed shows the server's posts, unseen first, with its cards, and loads more. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DefaultApplication.class)
public class NewsFeedTest {

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void feedShowsServerPostsUnseenFirstAndLoadsMore() throws Exception {
        StandInServer.start();
        new CommentStorage(RuntimeEnvironment.getApplication()).increaseViewCount("p2");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NewsHomeFragment feed = new NewsHomeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        waitFor(() -> feed.getMAdapter().getData().size() >= 6);
        List<NewsItem> rows = feed.getMAdapter().getData();

        // the guide's dialog card, the highlights header, then the page with the seen post (p2) last
        assertTrue(rows.get(0) instanceof DialogItem);
        assertEquals(61, rows.get(1).getItemType());
        assertEquals("p1", rows.get(1).highlights.get(0).id);
        assertEquals("p3", rows.get(2).id);
        assertEquals(106, rows.get(2).getItemType());
        assertEquals(107, rows.get(3).getItemType());
        assertTrue(rows.get(4) instanceof GoPremiumItem);
        assertEquals("p2", rows.get(5).id);
        RecyclerView list = feed.getRecyclerView();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        assertTrue(list.getChildCount() >= 6);

        feed.onLoadMoreRequested();
        waitFor(() -> rows.size() >= 11);
        assertEquals("p6", rows.get(6).id);
    }
}
