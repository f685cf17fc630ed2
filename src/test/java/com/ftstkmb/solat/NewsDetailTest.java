package com.ftstkmb.solat;

import static com.ftstkmb.solat.NewsFeedTest.waitFor;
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

import androidx.fragment.app.Fragment;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;
import com.galvinex.news.NewsDetailActivity;
import csu.org.dependency.volley.DefaultApplication;
import galvinex.com.news.R;
import galvinex.com.news.entity.v2.MediaItem;
import galvinex.com.news.entity.v2.NewsItem;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.StandInServer;
import unnamed.CommentStorage;
import unnamed.NewsRouter;

/** N2: a post opens with its content, media and related posts; like and favourite reach the server; a video plays. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DefaultApplication.class)
public class NewsDetailTest {

    /** Opens the post as a tap on its feed card does (the card's item has its media). */
    static Fragment open(String id, int type, String video) {
        Application app = RuntimeEnvironment.getApplication();
        NewsItem post = new NewsItem();
        post.id = id;
        post.type = type;
        if (video != null) {
            MediaItem media = new MediaItem();
            media.url = StandInServer.baseUrl() + "files/news/" + video;
            post.mediaList = java.util.Collections.singletonList(media);
        }
        NewsRouter.Companion.openDetail(app, post, "home_list");
        Intent intent = shadowOf(app).getNextStartedActivity();
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        return activity.getSupportFragmentManager().getFragments().get(0);
    }

    static int serverLikes(String id) {
        return StandInServer.start().store().find("newsPosts", "id", id).get("likes").getAsInt();
    }

    @Test
    public void postShowsItsDetailAndLikeAndFavouriteReachTheServer() throws Exception {
        StandInServer.start();
        int likes = serverLikes("p1");
        View page = open("p1", 1, null).getView();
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
        NewsItem p1 = new NewsItem();
        p1.id = "p1";
        assertTrue(new CommentStorage(RuntimeEnvironment.getApplication()).isCollected(p1));
        waitFor(() -> !StandInServer.start().store().where("newsFavourites", "postId", "p1").isEmpty());

        open("p2", 2, "wudu.mp4");
        waitFor(() -> JZVideoPlayerManager.getCurrentJzvd() != null);
        assertEquals(JZVideoPlayer.CURRENT_STATE_PREPARING, JZVideoPlayerManager.getCurrentJzvd().currentState);
        assertTrue(String.valueOf(JZVideoPlayerManager.getCurrentJzvd().getCurrentUrl()).endsWith("wudu.mp4"));
    }
}
