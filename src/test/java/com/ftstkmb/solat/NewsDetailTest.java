package com.ftstkmb.solat;

import static com.ftstkmb.solat.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;
import com.galvinex.news.NewsDetailActivity;
import com.google.gson.Gson;
import galvinex.com.news.R;
import galvinex.com.news.entity.v2.NewsItem;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StandInServer;
import unnamed.CommentStorage;
import unnamed.NewsRouter;

/** A post opens with its content, media and related posts; like and favourite reach the server; a video plays. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {

    /** The server's post as its feed card holds it. */
    static NewsItem card(String id) {
        return new Gson().fromJson(StandInServer.start().store().find("newsPosts", "id", id), NewsItem.class);
    }

    /** Opens the post as a tap on its feed card does: the screen NewsRouter starts. */
    static NewsDetailActivity open(NewsItem post) {
        Application app = RuntimeEnvironment.getApplication();
        NewsRouter.Companion.openDetail(app, post, "home_list");
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
    }

    static int serverLikes(String id) {
        return StandInServer.start().store().find("newsPosts", "id", id).get("likes").getAsInt();
    }

    @Test
    public void postShowsItsDetailAndLikeAndFavouriteReachTheServer() throws Exception {
        int likes = serverLikes("p1");
        View page = open(card("p1")).findViewById(R.id.news_detail_content).getRootView();
        WebView content = page.findViewById(R.id.news_detail_content);
        waitFor(() -> shadowOf(content).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("Subuh"));
        assertEquals("Five habits for a calmer morning", ((TextView) page.findViewById(R.id.news_detail_title)).getText().toString());
        assertTrue(((ViewGroup) page.findViewById(R.id.news_detail_related)).getChildCount() > 0);
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.news_detail_media)).getChildCount());

        page.findViewById(R.id.bottom_news_like_layout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        TextView likeText = page.findViewById(R.id.bottom_news_like_text);
        waitFor(() -> likeText.getText().toString().endsWith(String.valueOf(likes + 1)));
        assertEquals(likes + 1, serverLikes("p1"));

        page.findViewById(R.id.bottom_news_collect_icon).performClick();
        assertTrue(new CommentStorage(RuntimeEnvironment.getApplication()).isCollected(card("p1")));
        waitFor(() -> !StandInServer.start().store().where("newsFavourites", "postId", "p1").isEmpty());

        open(card("p2"));
        waitFor(() -> JZVideoPlayerManager.getCurrentJzvd() != null);
        assertEquals(JZVideoPlayer.CURRENT_STATE_PREPARING, JZVideoPlayerManager.getCurrentJzvd().currentState);
        assertTrue(String.valueOf(JZVideoPlayerManager.getCurrentJzvd().getCurrentUrl()).endsWith("wudu.mp4"));
    }
}
