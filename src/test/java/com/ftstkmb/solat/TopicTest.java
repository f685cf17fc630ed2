/*
 * Opens post p6's detail, taps its topic and builds the started TerminalActivity, whose fragment
 * is an ImageTopicFragment. The test waits until the grid holds p1, p2 and p6 in that order. It
 * then lays out the RecyclerView so a first cell exists and taps it. It checks that the started
 * intent names PostDetailFragment, carries the first item as "news_item" and has topicId "t1".
 */
package com.ftstkmb.solat;

import static com.ftstkmb.solat.AppTest.next;
import static com.ftstkmb.solat.AppTest.tap;
import static com.ftstkmb.solat.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galvinex.news.NewsDetailActivity;
import com.galvinex.terminal.TerminalActivity;

import galvinex.com.news.entity.v2.NewsItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;
import unnamed.ImageTopicFragment;
import unnamed.PostDetailFragment;

/** A post's topic, opened from its detail, shows the topic's posts in an image grid; a cell opens the post. */
@RunWith(RobolectricTestRunner.class)
public class TopicTest {

    @BeforeClass
    public static void server() {
        // Started once for the class.
        StandInServer.start();
    }

    @Test
    public void aPostsTopicListsItsPostsAndACellOpensOne() throws Exception {
        NewsDetailActivity post = AppTest.feedPost("p6");
        post.findViewById(R.id.news_detail_topic).performClick();
        // The topic screen is built from the intent recorded when the topic was tapped.
        TerminalActivity host = Robolectric.buildActivity(TerminalActivity.class, shadowOf(post).getNextStartedActivity()).setup().get();
        ImageTopicFragment grid = (ImageTopicFragment) host.getFragment();
        // The wait ends at three items, and the exact list below rules out extras or a wrong
        // order.
        waitFor(() -> grid.getMAdapter().getData().size() >= 3);
        List<String> ids = new ArrayList<>();
        for (NewsItem item : grid.getMAdapter().getData()) ids.add(item.id);
        assertEquals(List.of("p1", "p2", "p6"), ids);
        // Kept so the opened post can be compared with the first cell.
        NewsItem first = grid.getMAdapter().getData().get(0);

        RecyclerView list = grid.getRecyclerView();
        // A RecyclerView creates its child views only on layout, so without this measure and
        // layout getChildAt(0) would be null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        tap(list, list.getChildAt(0));
        Intent detail = next(host, 1000);
        assertEquals(PostDetailFragment.class.getName(), detail.getStringExtra("fragment"));
        assertEquals(first.id, ((NewsItem) detail.getSerializableExtra("news_item")).id);
        // The detail must also know which topic it came from.
        assertEquals("t1", detail.getStringExtra("topicId"));
    }
}
