package com.ftstkmb.solat;

import static com.ftstkmb.solat.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import galvinex.com.mplus.HomepageActivity;
import galvinex.com.mplus.news.DialogItem;
import galvinex.com.mplus.news.GoPremiumItem;
import galvinex.com.mplus.news.NewsHomeFragment;
import galvinex.com.mplus.news.postcard.PostcardNewsItem;
import galvinex.com.news.entity.v2.NewsItem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StandInServer;
import unnamed.CommentStorage;
import unnamed.HomeFragment;
import unnamed.ListAdapter2;

/** The Home tab's feed shows the server's posts, unseen first, with its cards, and loads more at its end. */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedTest {

    /**
     * Measures the list and lays it out at 1080 by 20000 pixels so the RecyclerView binds its
     * rows, including the last one, which lets the feed load its next page. It then returns the
     * adapter's data list rather than the views on screen. The cast assumes the adapter is a
     * ListAdapter2 of NewsItem.
     */
    @SuppressWarnings("unchecked")
    private static List<NewsItem> rows(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        return ((ListAdapter2<NewsItem, ?>) list.getAdapter()).getData();
    }

    @Test
    public void feedShowsServerPostsUnseenFirstAndLoadsMore() throws Exception {
        StandInServer.stop(); // a fresh server: its data files' posts only, none that other tests published
        StandInServer.start();
        AppTest.bindServices();
        // The view count for p2 is raised before the activity is built, so the feed already treats
        // p2 as seen when it orders its first page; this is why p2 is expected last, at row 5.
        new CommentStorage(RuntimeEnvironment.getApplication()).increaseViewCount("p2");
        HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomepageActivity.class)).setup().get();
        Fragment homeTab = home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof HomeFragment).findFirst().get();
        RecyclerView list = homeTab.getChildFragmentManager().findFragmentById(com.ftstkmb.solat.R.id.news).getView()
                .findViewById(galvinex.com.common.R.id.recyclerView);
        // The first page has six rows: the dialog card, the highlights header, p3, the type-107
        // row, the premium card and p2. Waiting for six rows therefore covers the whole page.
        waitFor(() -> rows(list).size() >= 6);
        List<NewsItem> rows = rows(list);

        // the guide's dialog card, the highlights header, then the page with the seen post (p2) last
        assertTrue(rows.get(0) instanceof DialogItem);
        assertEquals(61, rows.get(1).getItemType());
        assertEquals("p1", rows.get(1).highlights.get(0).id);
        assertEquals("p3", rows.get(2).id);
        assertEquals(106, rows.get(2).getItemType());
        assertEquals(107, rows.get(3).getItemType());
        assertTrue(rows.get(4) instanceof GoPremiumItem);
        assertEquals("p2", rows.get(5).id);

        // the list's end was bound: the next page follows
        waitFor(() -> rows(list).size() >= 11);
        // Row 6 is the first row after p2, so the second page is expected to start with p6.
        assertEquals("p6", rows.get(6).id);
    }

    /** With a photo on the device, storage granted twice (the guide card asked again): the feed keeps one greeting card, at the guide's place. */
    @Test
    public void aSecondGrantKeepsOneGreetingCard() throws Exception {
        StandInServer.start();
        // A 64 by 48 JPEG written to the public Pictures folder gives the device a photo, which
        // the greeting card needs once storage access is granted.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "family.jpg"))) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        AppTest.bindServices();
        HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomepageActivity.class)).setup().get();
        Fragment homeTab = home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof HomeFragment).findFirst().get();
        NewsHomeFragment feed = (NewsHomeFragment) homeTab.getChildFragmentManager().findFragmentById(com.ftstkmb.solat.R.id.news);
        RecyclerView list = feed.getView().findViewById(galvinex.com.common.R.id.recyclerView);
        // The test waits for the first page so the guide's dialog card is in place before the
        // grant swaps it out.
        waitFor(() -> rows(list).size() >= 6);

        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE};
        int[] granted = {PackageManager.PERMISSION_GRANTED};
        // The grant is delivered under request code 101 with READ_EXTERNAL_STORAGE. Sending the
        // same result twice mimics the guide card asking a second time.
        feed.onRequestPermissionsResult(101, storage, granted);
        feed.onRequestPermissionsResult(101, storage, granted);
        // The postcard must sit at row 0, the guide card's place. The count of exactly one shows
        // that the second grant did not add another card.
        assertTrue(rows(list).get(0) instanceof PostcardNewsItem);
        assertEquals(1, rows(list).stream().filter(item -> item instanceof PostcardNewsItem).count());
    }
}
