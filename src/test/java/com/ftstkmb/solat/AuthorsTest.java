/*
 * Opens the Me tab's authors screen in a Robolectric TerminalActivity and follows "Daily Reminder"
 * from the suggested list. It then turns on the author's bell and opens the author's page from the
 * followed row, where it reads the post ids from the child AuthorNewsFragment. Last, it unfollows
 * through the row's more group. Each step waits on what the lists show, so the server's replies on
 * background work must arrive before any assertion. StandInServer is restarted once for the class.
 */
package com.ftstkmb.solat;

import static com.ftstkmb.solat.AppTest.next;
import static com.ftstkmb.solat.AppTest.tap;
import static com.ftstkmb.solat.AppTest.texts;
import static com.ftstkmb.solat.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import unnamed.AuthorNewsFragment;
import unnamed.AuthorPageFragment;

/** The Me tab's authors: following a suggested author moves them to the followed list; their page lists their posts; unfollowing offers the follow again. */
@RunWith(RobolectricTestRunner.class)
public class AuthorsTest {

    @BeforeClass
    public static void server() {
        StandInServer.stop(); // a fresh server: its data files' follows only, none that other tests made
        StandInServer.start();
    }

    /**
     * Returns the attached child whose account-name text equals name exactly. Only rows currently
     * laid out in the RecyclerView are searched, so a row scrolled out of view counts as absent
     * and raises AssertionError.
     */
    static View row(RecyclerView list, String name) {
        texts(list, R.id.feed_account_name);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((android.widget.TextView) row.findViewById(R.id.feed_account_name)).getText().toString())) return row;
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void followedAuthorMovesToFollowedTheirPageListsTheirPostsAndUnfollowed() throws Exception {
        // fromMeTab builds the launch Intent; setup() drives the activity through create, start
        // and resume so the lists exist before they are looked up.
        TerminalActivity host = Robolectric.buildActivity(TerminalActivity.class, AppTest.fromMeTab(R.id.me_authors)).setup().get();
        RecyclerView followed = (RecyclerView) host.findViewById(R.id.followed_authors);
        RecyclerView suggested = (RecyclerView) host.findViewById(R.id.suggesting_authors);
        // The name showing in the suggestions means the suggestions reply has been bound.
        waitFor(() -> texts(suggested, R.id.feed_account_name).contains("Daily Reminder"));
        // the follows have loaded (their reply would otherwise replace the list after the follow)
        waitFor(() -> !((SwipeRefreshLayout) host.findViewById(R.id.swipeRefreshLyt)).isRefreshing());
        // The precondition that the author is not followed yet makes the move below attributable
        // to the click.
        assertFalse(texts(followed, R.id.feed_account_name).contains("Daily Reminder"));

        row(suggested, "Daily Reminder").findViewById(R.id.feed_account_follow_group).performClick();
        // Both waits are needed: the author must appear in the followed list and also leave the
        // suggested list.
        waitFor(() -> texts(followed, R.id.feed_account_name).contains("Daily Reminder"));
        waitFor(() -> !texts(suggested, R.id.feed_account_name).contains("Daily Reminder"));
        // the suggestions reloaded after the follow replace the list, they are not added to it
        assertEquals(List.of("Masjid News", "Doa Corner"), texts(suggested, R.id.feed_account_name));

        // the bell of a followed author turns their new-post notifications on
        row(followed, "Daily Reminder").findViewById(R.id.feed_account_notification_icon).performClick();
        // The row is looked up again on each poll because the list may rebind its rows once the
        // bell's state changes.
        waitFor(() -> shadowOf(((ImageView) row(followed, "Daily Reminder").findViewById(R.id.feed_account_notification_icon))
                .getDrawable()).getCreatedFromResId() == R.drawable.ic_notification_on);

        tap(followed, row(followed, "Daily Reminder"));
        // The Intent the tap started is passed on to a second TerminalActivity; its "fragment"
        // extra names the class that host shows.
        Intent page = next(host, 1000);
        assertEquals(AuthorPageFragment.class.getName(), page.getStringExtra("fragment"));
        TerminalActivity pageHost = Robolectric.buildActivity(TerminalActivity.class, page).setup().get();
        Fragment authorPage = pageHost.getFragment();
        waitFor(() -> authorPage.getChildFragmentManager().getFragments().size() == 1);
        AuthorNewsFragment posts = (AuthorNewsFragment) authorPage.getChildFragmentManager().getFragments().get(0);
        // The wait accepts four or more posts, but the next assertion then requires exactly these
        // four ids in this order.
        waitFor(() -> posts.getMAdapter().getData().size() >= 4);
        List<String> ids = new ArrayList<>();
        for (NewsItem item : posts.getMAdapter().getData()) ids.add(item.id);
        assertEquals(List.of("p1", "p3", "p8", "p12"), ids);
        // Opening the page does not reload or alter the first screen's followed list.
        assertTrue(texts(followed, R.id.feed_account_name).contains("Daily Reminder"));

        row(followed, "Daily Reminder").findViewById(R.id.feed_account_more_group).performClick();
        // After the unfollow the author stays in the followed list, and its follow group becomes
        // visible to offer following again.
        waitFor(() -> row(followed, "Daily Reminder").findViewById(R.id.feed_account_follow_group).getVisibility() == View.VISIBLE);
    }
}
