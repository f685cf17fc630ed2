/*
 * Two Robolectric tests of the Me tab. One toggles a post's favourite icon on its detail page and
 * checks that the saved-posts list goes from zero to one and back to zero. The other picks a
 * channel, tears the host down, then checks the pick both in ChannelDAO and in a freshly built
 * channels screen. Every host comes from host(), which idles the main looper after setup.
 */
package com.ftstkmb.solat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvinex.terminal.TerminalActivity;

import galvinex.com.news.R;
import galvinex.com.news.channel.ChannelDAO;
import galvinex.com.news.channel.ChannelItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StandInServer;

/** The Me tab's saved posts hold a post favourited on its page until it is taken out; a channel picked in the Me tab's channels stays picked. */
@RunWith(RobolectricTestRunner.class)
public class SavedPostsAndChannelsTest {

    @BeforeClass
    public static void server() {
        // Runs once for the class, before any host is built.
        StandInServer.start();
    }

    /** The fragment host as the Me tab's row opens it. */
    private static ActivityController<TerminalActivity> host(int row) {
        ActivityController<TerminalActivity> host = Robolectric.buildActivity(TerminalActivity.class, AppTest.fromMeTab(row)).setup();
        // Idled so tasks posted to the main looper during setup have run before the test reads any
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    @Test
    public void savedPostsFollowTheFavouriteToggle() throws Exception {
        RecyclerView saved = (RecyclerView) host(R.id.me_saved_posts).get().findViewById(R.id.recyclerView);
        // Every later count comes from this same adapter, so the saved list must follow the toggle
        // while it stays open.
        assertEquals(0, saved.getAdapter().getItemCount());

        android.view.View collect = AppTest.feedPost("p4").findViewById(R.id.bottom_news_collect_icon);
        // The main looper is idled after each click so that its posted work lands before the count
        // is read. The second click undoes the first.
        collect.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, saved.getAdapter().getItemCount());

        collect.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, saved.getAdapter().getItemCount());
    }

    @Test
    public void aPickedChannelIsKept() {
        ActivityController<TerminalActivity> host = host(R.id.me_channels);
        GridView unselected = (GridView) host.get().findViewById(R.id.channel_items_unselected);
        // Captured before the click, since the tapped item may then leave the unselected adapter.
        ChannelItem picked = (ChannelItem) unselected.getAdapter().getItem(0);
        unselected.performItemClick(null, 0, 0);
        // Destroying the host before the checks shows that the pick was stored, not only held by
        // the screen.
        host.pause().stop().destroy();

        assertTrue(ChannelDAO.Companion.getSelected("en").contains(picked));
        GridView selected = (GridView) host(R.id.me_channels).get().findViewById(R.id.channel_items_selected);
        // A count of fifteen with the pick at index 14 means the pick was appended as the last
        // selected channel.
        assertEquals(15, selected.getAdapter().getCount());
        assertEquals(picked, selected.getAdapter().getItem(14));
    }
}
