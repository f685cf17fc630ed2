package com.ftstkmb.solat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galvinex.terminal.TerminalActivity;

import galvinex.com.common.base.BaseTerminalActivity;
import galvinex.com.news.R;
import galvinex.com.news.channel.ChannelDAO;
import galvinex.com.news.channel.ChannelEditFragment;
import galvinex.com.news.channel.ChannelItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.CollectionListFragment;

/** N4: a post favourited on its page is in the saved list until it is taken out; a channel picked stays picked. */
@RunWith(RobolectricTestRunner.class)
public class SavedPostsAndChannelsTest {

    /** The fragment host as the app opens it for the fragment. */
    private static ActivityController<TerminalActivity> host(Class<? extends Fragment> fragment) {
        ActivityController<TerminalActivity> host = Robolectric.buildActivity(TerminalActivity.class,
                BaseTerminalActivity.createFragmentIntent(fragment, null, 0)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    @Test
    public void savedPostsFollowTheFavouriteToggle() {
        RecyclerView saved = (RecyclerView) host(CollectionListFragment.class).get().findViewById(R.id.recyclerView);
        assertEquals(0, saved.getAdapter().getItemCount());

        android.view.View collect = NewsDetailTest.open(NewsDetailTest.card("p1")).findViewById(R.id.bottom_news_collect_icon);
        collect.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, saved.getAdapter().getItemCount());

        collect.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, saved.getAdapter().getItemCount());
    }

    @Test
    public void aPickedChannelIsKept() {
        ActivityController<TerminalActivity> host = host(ChannelEditFragment.class);
        GridView unselected = (GridView) host.get().findViewById(R.id.channel_items_unselected);
        ChannelItem picked = (ChannelItem) unselected.getAdapter().getItem(0);
        unselected.performItemClick(null, 0, 0);
        host.pause().stop().destroy();

        assertTrue(ChannelDAO.Companion.getSelected("en").contains(picked));
        GridView selected = (GridView) host(ChannelEditFragment.class).get().findViewById(R.id.channel_items_selected);
        assertEquals(15, selected.getAdapter().getCount());
        assertEquals(picked, selected.getAdapter().getItem(14));
    }
}
