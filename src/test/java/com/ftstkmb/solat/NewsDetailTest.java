/*
 * Tests the post detail screen against StandInServer's store. card maps a stored post record to a
 * NewsItem, and open and screen launch NewsDetailActivity through NewsRouter as a feed tap would.
 * shown finds a fragment in nested fragment managers. The tests cover content, media and related
 * posts, like and favourite round trips, and video start. They also cover a like left in flight
 * when the server stops, and a video that is hidden, replayed and failing. A last test checks
 * nested scrolling as reported to ScrollParent.
 */
package com.ftstkmb.solat;

import static com.ftstkmb.solat.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.jzvd.AutoPlayVideoPlayer;
import cn.jzvd.JZMediaManager;
import cn.jzvd.JZMediaSystem;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;
import com.galvinex.news.NewsDetailActivity;
import com.google.gson.Gson;
import galvinex.com.news.R;
import galvinex.com.news.entity.v2.NewsItem;
import galvinex.com.news.view.CustomNestedScrollView;
import galvinex.com.news.view.NestedRelativeLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubs.server.StandInServer;
import unnamed.AndroidMediaPlayer;
import unnamed.CommentStorage;
import unnamed.MediaVideoFragment;
import unnamed.NewsRouter;

/** A post opens with its content, media and related posts; like and favourite reach the server; a video plays. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {

    /** The server's post as its feed card holds it. */
    static NewsItem card(String id) {
        // Gson maps the stored record straight into NewsItem, so the record's field names must
        // match NewsItem's.
        return new Gson().fromJson(StandInServer.start().store().find("newsPosts", "id", id), NewsItem.class);
    }

    /** Opens the post as a tap on its feed card does: the screen NewsRouter starts. */
    static NewsDetailActivity open(NewsItem post) {
        Application app = RuntimeEnvironment.getApplication();
        // The router starts the detail activity from the application context. Its intent is read
        // back from the app's shadow and launched, so the screen gets the same extras a tap sends,
        // with home_list as the source.
        NewsRouter.Companion.openDetail(app, post, "home_list");
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
    }

    /** The screen for the post, as its feed card opens it, with its controller. */
    static ActivityController<NewsDetailActivity> screen(NewsItem post) {
        Application app = RuntimeEnvironment.getApplication();
        NewsRouter.Companion.openDetail(app, post, "home_list");
        // Returns the controller rather than the activity so tests can drive pause, stop and
        // destroy themselves.
        return Robolectric.buildActivity(NewsDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    /** The shown fragment of class cls, at any depth. */
    static <T extends Fragment> T shown(FragmentManager fm, Class<T> cls) {
        // Searches depth-first over the manager's fragments. A fragment that is an instance of cls
        // is returned at once; the first match in list order wins, and null means none was found.
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
            // Only added fragments are searched into, since a fragment that is not attached has no
            // usable child manager.
            T inner = f.isAdded() ? shown(f.getChildFragmentManager(), cls) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    /** A parent that takes part in its child's nested scrolling and notes what it is told; it moves the child up once by shift. */
    static final class ScrollParent extends FrameLayout {
        /**
         * Calls in the order received: scroll with consumed and unconsumed dy, fling with whether
         * velocityY is positive, and stop.
         */
        final List<String> heard = new ArrayList<>();
        /**
         * Pixels to take in the next pre-scroll. It is reset to zero after one use, so the view is
         * moved at most once per setting.
         */
        int shift;

        ScrollParent(Context context) {
            super(context);
        }

        @Override
        public boolean onStartNestedScroll(View child, View target, int axes) {
            // Accepting every nested scroll makes the child send its pre-scroll, scroll, fling and
            // stop calls here.
            return true;
        }

        @Override
        public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
            // Reports shift px of dy as consumed and moves the target up by the same amount, so
            // the child is displaced mid-gesture. With shift 0, nothing is consumed or moved.
            consumed[1] = shift;
            target.offsetTopAndBottom(-shift);
            shift = 0;
        }

        @Override
        public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
            heard.add("scroll " + dyConsumed + " " + dyUnconsumed);
        }

        @Override
        public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
            // Logs true for a positive velocityY; returning true claims the fling.
            heard.add("fling " + (velocityY > 0));
            return true;
        }

        @Override
        public void onStopNestedScroll(View target) {
            super.onStopNestedScroll(target);
            heard.add("stop");
        }
    }

    static MotionEvent touch(long down, long at, int action, float y) {
        // The event time is at ms after the shared down time. x is fixed at 100 and the meta state
        // is 0.
        return MotionEvent.obtain(down, down + at, action, 100, y, 0);
    }

    static int serverLikes(String id) {
        // Reads the like count straight from the store, bypassing the app.
        return StandInServer.start().store().find("newsPosts", "id", id).get("likes").getAsInt();
    }

    @Test
    public void postShowsItsDetailAndLikeAndFavouriteReachTheServer() throws Exception {
        // Reading the count first makes the later checks relative. For example, 7 before means the
        // text must end in 8 and the store must hold 8.
        int likes = serverLikes("p1");
        // getRootView gives the window's whole tree, in which every later view on the page is
        // looked up.
        View page = open(card("p1")).findViewById(R.id.news_detail_content).getRootView();
        WebView content = page.findViewById(R.id.news_detail_content);
        // Polls until Robolectric has recorded a loadDataWithBaseURL call, since the body is only
        // loaded after the post arrives.
        waitFor(() -> shadowOf(content).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("Subuh"));
        assertEquals("Five habits for a calmer morning", ((TextView) page.findViewById(R.id.news_detail_title)).getText().toString());
        assertTrue(((ViewGroup) page.findViewById(R.id.news_detail_related)).getChildCount() > 0);
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.news_detail_media)).getChildCount());

        page.findViewById(R.id.bottom_news_like_layout).performClick();
        // Advancing the looper 200 ms lets delayed click handling run before the like text is
        // polled.
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        TextView likeText = page.findViewById(R.id.bottom_news_like_text);
        waitFor(() -> likeText.getText().toString().endsWith(String.valueOf(likes + 1)));
        assertEquals(likes + 1, serverLikes("p1"));

        page.findViewById(R.id.bottom_news_collect_icon).performClick();
        // The local favourite is checked at once, but the server's favourite record is polled,
        // since it arrives later.
        assertTrue(new CommentStorage(RuntimeEnvironment.getApplication()).isCollected(card("p1")));
        waitFor(() -> !StandInServer.start().store().where("newsFavourites", "postId", "p1").isEmpty());

        // Opening a second post with a video must set a current player that is preparing, with a
        // source ending in wudu.mp4.
        open(card("p2"));
        waitFor(() -> JZVideoPlayerManager.getCurrentJzvd() != null);
        assertEquals(JZVideoPlayer.CURRENT_STATE_PREPARING, JZVideoPlayerManager.getCurrentJzvd().currentState);
        assertTrue(String.valueOf(JZVideoPlayerManager.getCurrentJzvd().getCurrentUrl()).endsWith("wudu.mp4"));
    }

    @Test
    public void aLikeThatFailsAfterThePageIsLeftLeavesTheAppRunning() throws Exception {
        // Sends a like, then stops the server before a reply can come, so the request fails around
        // the time the screen is destroyed. The test passes if nothing escapes while the looper
        // drains.
        ActivityController<NewsDetailActivity> detail = screen(card("p1"));
        detail.get().findViewById(R.id.bottom_news_like_layout).performClick();
        StandInServer.stop();
        try {
            detail.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
            // 100 rounds of idling with 10 ms sleeps, about a second, give the failing request's
            // callbacks time to reach the main looper.
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } finally {
            // Restarting in finally leaves the server running for later tests even if this one
            // throws.
            StandInServer.start();
        }
    }

    /**
     * A playing video pauses when its page is hidden; replay during the next post's countdown plays it
     * again without opening the next post; a source the player cannot open shows the error state.
     * (Its screen is closed at the end: a second video screen left open would play against it.)
     */
    @Test
    public void videoPausesWhenHiddenReplaysAloneAndShowsItsErrors() throws Exception {
        // Registers this URL with ShadowMediaPlayer as 120000 ms long with no preparation delay,
        // so preparing it succeeds.
        DataSource video = DataSource.toDataSource(StandInServer.baseUrl() + "files/news/tajweed.mp4", null);
        ShadowMediaPlayer.addMediaInfo(video, new ShadowMediaPlayer.MediaInfo(120000, 0));
        ActivityController<NewsDetailActivity> screen = screen(card("p9")); // a paid video: its page plays it
        NewsDetailActivity detail = screen.get();
        try {
            waitFor(() -> shown(detail.getSupportFragmentManager(), MediaVideoFragment.class) != null);
            MediaVideoFragment page = shown(detail.getSupportFragmentManager(), MediaVideoFragment.class);
            AutoPlayVideoPlayer player = page.requireView().findViewById(R.id.videoplayer);
            assertEquals(player, JZVideoPlayerManager.getCurrentJzvd());
            JZMediaManager.instance().prepare(); // as the video's surface coming up does
            // The media player is created after prepare returns, so it is polled for before play
            // is forced.
            waitFor(() -> ((JZMediaSystem) JZMediaManager.instance().jzMediaInterface).mediaPlayer != null);
            // Forcing the playing state first makes the pause caused by hiding the page
            // observable.
            player.onStatePlaying();
            page.onFragmentHidden();
            assertEquals(JZVideoPlayer.CURRENT_STATE_PAUSE, player.currentState);

            // A related post gives the page a next post to count down to on completion. One idle
            // second lets the countdown begin before replay is pressed.
            page.showRelatedPost(List.of(card("p1")));
            player.onAutoCompletion();
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            player.getReplayBtn().performClick();
            // Six further seconds run past the countdown. The screen must neither finish nor start
            // another activity, and the replayed video is back to preparing.
            shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
            assertFalse(detail.isFinishing());
            assertNull(shadowOf(detail).getNextStartedActivity());
            assertEquals(JZVideoPlayer.CURRENT_STATE_PREPARING, player.currentState);

            // The shadow now throws for this source, and AndroidMediaPlayer handles the next
            // prepare, which must drive the player into the error state.
            ShadowMediaPlayer.addException(video, new IOException("host unreachable"));
            JZVideoPlayer.setMediaInterface(new AndroidMediaPlayer());
            JZMediaManager.instance().prepare();
            waitFor(() -> player.currentState == JZVideoPlayer.CURRENT_STATE_ERROR);
        } finally {
            // Releasing all videos and restoring JZMediaSystem undo the static player settings
            // changed here; only then is the screen torn down.
            JZVideoPlayer.releaseAllVideos();
            JZVideoPlayer.setMediaInterface(new JZMediaSystem());
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void nestedScrollingViewsTellTheirParentWhatTheyScrolled() {
        // A bare Activity hosts ScrollParent, so only the custom views' nested-scroll behaviour is
        // involved.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScrollParent parent = new ScrollParent(activity);
        activity.setContentView(parent);
        CustomNestedScrollView scroll = new CustomNestedScrollView(activity, null);
        // 1080x1000 px gives the view a real size once the looper lays it out.
        parent.addView(scroll, 1080, 1000);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // at the top, a finger moving down scrolls nothing itself: all 20 px go to the parent
        scroll.onTouchEvent(touch(t, 0, MotionEvent.ACTION_DOWN, 500));
        scroll.onTouchEvent(touch(t, 10, MotionEvent.ACTION_MOVE, 520));
        // The unconsumed dy is -20 because a finger moving down scrolls toward the top, which is
        // negative.
        assertEquals("scroll 0 -20", parent.heard.get(0));
        scroll.onTouchEvent(touch(t, 20, MotionEvent.ACTION_UP, 520));
        // the parent moved the view in the gesture: the event handed in stays as it was
        scroll.onTouchEvent(touch(t, 30, MotionEvent.ACTION_DOWN, 500));
        // The parent takes 10 px in the next pre-scroll and moves the view up by 10. The later
        // move must keep its own y of 470 after the view has handled it.
        parent.shift = 10;
        scroll.onTouchEvent(touch(t, 40, MotionEvent.ACTION_MOVE, 480));
        MotionEvent move = touch(t, 50, MotionEvent.ACTION_MOVE, 470);
        scroll.onTouchEvent(move);
        assertEquals(470f, move.getY(), 0f);

        parent.removeAllViews();
        parent.heard.clear();
        NestedRelativeLayout layout = new NestedRelativeLayout(activity, null);
        parent.addView(layout, 1080, 1000);
        shadowOf(Looper.getMainLooper()).idle();
        t = SystemClock.uptimeMillis();
        // a fast swipe up: the parent is offered the fling, and the nested scroll ends with the finger
        layout.onTouchEvent(touch(t, 0, MotionEvent.ACTION_DOWN, 800));
        layout.onTouchEvent(touch(t, 10, MotionEvent.ACTION_MOVE, 700));
        layout.onTouchEvent(touch(t, 20, MotionEvent.ACTION_MOVE, 600));
        layout.onTouchEvent(touch(t, 30, MotionEvent.ACTION_UP, 500));
        // The finger moves up 100 px every 10 ms, so the release is fast. The assertion expects
        // the parent to receive a positive velocityY for it.
        assertTrue(parent.heard.toString(), parent.heard.contains("fling true"));
        // stop must come last, showing the nested scroll ends with the finger's release after any
        // fling.
        assertEquals("stop", parent.heard.get(parent.heard.size() - 1));
    }
}
