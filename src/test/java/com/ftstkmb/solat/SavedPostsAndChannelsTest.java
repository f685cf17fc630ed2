package com.ftstkmb.solat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import csu.org.dependency.volley.DefaultApplication;
import galvinex.com.news.R;
import galvinex.com.news.channel.ChannelDAO;
import galvinex.com.news.channel.ChannelEditFragment;
import galvinex.com.news.channel.ChannelItem;
import galvinex.com.news.entity.v2.NewsItem;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.AppState;
import unnamed.CollectChangedEvent;
import unnamed.CollectionListFragment;
import unnamed.CommentStorage;

/** N4: a saved post is in the saved list until it is taken out; a channel picked stays picked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DefaultApplication.class)
public class SavedPostsAndChannelsTest {

    private static AppCompatActivity host(Fragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void savedPostsFollowTheFavouriteToggle() {
        CommentStorage storage = new CommentStorage(RuntimeEnvironment.getApplication());
        NewsItem post = new NewsItem();
        post.id = "p1";
        post.title = "Five habits for a calmer morning";
        storage.toggleCollect(post, false, System.currentTimeMillis());
        CollectionListFragment saved = new CollectionListFragment();
        host(saved);
        assertEquals(1, saved.getMAdapter().getData().size());
        assertEquals(post.title, saved.getMAdapter().getData().get(0).title);

        storage.toggleCollect(post, false, System.currentTimeMillis());
        EventBus.getDefault().post(new CollectChangedEvent(post, AppState.getSourceId()));
        assertEquals(0, saved.getMAdapter().getData().size());
    }

    @Test
    public void aPickedChannelIsKept() {
        ChannelEditFragment picker = new ChannelEditFragment();
        AppCompatActivity activity = host(picker);
        GridView unselected = picker.getView().findViewById(R.id.channel_items_unselected);
        ChannelItem picked = (ChannelItem) unselected.getAdapter().getItem(0);
        unselected.performItemClick(null, 0, 0);
        activity.getSupportFragmentManager().beginTransaction().remove(picker).commitNow();

        assertTrue(ChannelDAO.Companion.getSelected("en").contains(picked));
        ChannelEditFragment again = new ChannelEditFragment();
        host(again);
        GridView selected = again.getView().findViewById(R.id.channel_items_selected);
        assertEquals(15, selected.getAdapter().getCount());
        assertEquals(picked, selected.getAdapter().getItem(14));
    }
}
