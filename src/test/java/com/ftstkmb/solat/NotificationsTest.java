package com.ftstkmb.solat;

import static com.ftstkmb.solat.AppTest.comment;
import static com.ftstkmb.solat.AppTest.signIn;
import static com.ftstkmb.solat.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvinex.terminal.TerminalActivity;

import galvinex.com.common.base.BaseTerminalActivity;
import galvinex.com.mplus.HomepageActivity;
import galvinex.com.news.R;
import galvinex.com.news.entity.v2.NewsItem;
import galvinex.com.news.notification.NotificationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StandInServer;
import unnamed.CommentFragment;

/** A reply to the user's comment is listed in the notifications, and opens its post; the Me tab shows the badge for it. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    @Test
    public void aReplyIsListedAndOpensItsPost() throws Exception {
        StandInServer.start();
        signIn("u3", "Fatimah");
        comment("p6", null, "Beautiful");
        // The parent comment's id is looked up by text in the server's newsComments collection,
        // because the reply below must name it as its parent.
        String mine = StandInServer.start().store().find("newsComments", "content", "Beautiful").get("id").getAsString();
        signIn("u4", "Yusuf");
        comment("p6", mine, "MashaAllah, agreed");
        String reply = StandInServer.start().store().find("newsComments", "content", "MashaAllah, agreed").get("id").getAsString();

        // Signing back in as u3 makes the fetched notifications belong to the author of the
        // comment that was replied to.
        signIn("u3", "Fatimah");
        TerminalActivity host = Robolectric.buildActivity(TerminalActivity.class,
                BaseTerminalActivity.createFragmentIntent(NotificationFragment.class, null, 0)).setup().get();
        RecyclerView list = (RecyclerView) host.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Without a measure and layout pass the RecyclerView has no children, and getChildAt(0)
        // would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        String title = ((TextView) list.getChildAt(0).findViewById(R.id.notification_title_tv)).getText().toString();
        // The actual title is passed as the failure message. The check uses startsWith, so text
        // after the reply's content does not fail it.
        assertTrue(title, title.startsWith("Yusuf replied: MashaAllah, agreed"));

        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point (20, 20), 50 ms apart, form a tap on the first row,
        // which lies at the top-left after the layout above.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, 20, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The tap's started activity is read from the application shadow. It must carry the post
        // and the reply's id so that the comments open at that reply.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("p6", ((NewsItem) open.getSerializableExtra("news_item")).id);
        assertEquals(reply, open.getStringExtra(CommentFragment.Companion.getCommentIdKey()));
    }

    /** The list's end reached, then a pull to refresh after new replies: the next page loads again. */
    @Test
    public void afterTheEndARefreshLetsTheNextPageLoad() throws Exception {
        StandInServer.start();
        signIn("u11", "Hafsa");
        comment("p6", null, "Alhamdulillah for this");
        String mine = StandInServer.start().store().find("newsComments", "content", "Alhamdulillah for this").get("id").getAsString();
        signIn("u12", "Umar");
        // The first reply is numbered 0 so that, with the ten added later, the eleven replies are
        // "Ameen 0" to "Ameen 10".
        comment("p6", mine, "Ameen 0");

        signIn("u11", "Hafsa");
        NotificationFragment list = AppTest.hosted(BaseTerminalActivity.createFragmentIntent(NotificationFragment.class, null, 0),
                NotificationFragment.class);
        waitFor(() -> list.getMAdapter().getData().size() == 1);
        // Asking for more when the single reply is the whole list ends paging, and hasMore turns
        // false; this is the state the refresh must undo.
        list.onLoadMoreRequested();
        waitFor(() -> !list.getHasMore());

        signIn("u12", "Umar");
        // Ten more replies bring the total to eleven, one more than the ten rows the refresh is
        // expected to load.
        for (int i = 1; i <= 10; i++) comment("p6", mine, "Ameen " + i);
        signIn("u11", "Hafsa");
        list.onRefreshRequested();
        // After the refresh, ten of the eleven replies are listed. The eleventh appears only if
        // the load-more that follows is no longer blocked by the earlier end.
        waitFor(() -> list.getMAdapter().getData().size() == 10);
        list.onLoadMoreRequested();
        waitFor(() -> list.getMAdapter().getData().size() == 11);
    }

    @Test
    public void theMeTabShowsTheBadgeWhileANewerReplyExists() throws Exception {
        StandInServer.start();
        // Services are bound before any sign-in or launch, as the home activity here relies on
        // them.
        AppTest.bindServices();
        signIn("u7", "Zainab");
        comment("p8", null, "Jazakallah khair");
        String mine = StandInServer.start().store().find("newsComments", "content", "Jazakallah khair").get("id").getAsString();
        signIn("u8", "Idris");
        comment("p8", mine, "Wa iyyaki");

        signIn("u7", "Zainab");
        // The launcher intent carries the Me tab's index as the tab extra, so the home activity
        // opens on that tab.
        HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class, HomepageActivity.LAUNCHER.createIntent(RuntimeEnvironment.getApplication())
                .putExtra("tab", HomepageActivity.LAUNCHER.getMeTabIndex())).setup().get();
        // The test polls until the activity's notification badge is no longer hidden, which
        // happens only after the reply has been fetched.
        waitFor(() -> !home.getMNotificationBadge().isHidden());
        // the Me tab, shown before the reply was known, puts its dot on the notifications row
        assertEquals(View.VISIBLE, home.findViewById(com.ftstkmb.solat.R.id.me_notifications_badge).getVisibility());
    }
}
