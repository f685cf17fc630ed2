package com.ftstkmb.solat;

import static com.ftstkmb.solat.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galvinex.play.player.PlaybackService;
import com.galvinex.solat.common.OldTerminalActivity;
import com.galvinex.solat.quran.ChapterFragment;
import com.galvinex.solat.storage.GeneralStorage;

import csu.org.dependency.volley.DefaultApplication;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubs.server.StandInServer;
import unnamed.ChapterPagerFragment;
import unnamed.QuranDao;
import unnamed.QuranPlayerFragment2;
import unnamed.QuranResourceStore;
import unnamed.QuranTabFragment;

/** Q1-Q4: the Quran tab, the reader, the recitation player and the offline download, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DefaultApplication.class)
public class QuranTest {
    private Application app;
    private ActivityController<AppCompatActivity> home;
    private ActivityController<OldTerminalActivity> reader;
    private PlaybackService service;

    @Before
    public void setUp() {
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        if (reader != null) reader.pause().stop().destroy();
        if (home != null) home.pause().stop().destroy();
    }

    private static void chooseInDialog(int item) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The Quran tab as a new user sees it: English chosen in the first-visit dialog, the list from the server. */
    private ChapterFragment quranTab() throws InterruptedException {
        home = Robolectric.buildActivity(AppCompatActivity.class).setup();
        QuranTabFragment tab = new QuranTabFragment();
        home.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        chooseInDialog(0);
        ChapterFragment list = (ChapterFragment) tab.getChildFragmentManager().findFragmentById(R.id.quranHome);
        waitFor(() -> list.getAdapter().getItemCount() == 114);
        return list;
    }

    /** Taps the surah at position and opens the reader it starts (its player bound to the service); waits for its verses. */
    private RecyclerView openSurah(ChapterFragment list, int position) throws InterruptedException {
        service = Robolectric.setupService(PlaybackService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlaybackService.class), service.onBind(null));
        RecyclerView titles = list.requireView().findViewById(R.id.title_list);
        titles.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        reader = Robolectric.buildActivity(OldTerminalActivity.class, intent).setup();
        ViewPager pager = reader.get().findViewById(R.id.chapter_pager);
        RecyclerView verses = (RecyclerView) pager.getChildAt(0);
        waitFor(() -> verses.getAdapter() != null && verses.getAdapter().getItemCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        return verses;
    }

    @Test
    public void q1_quranTabListsTheSurahs() throws Exception {
        ChapterFragment list = quranTab();
        assertEquals("Al-Fatihah", list.getAdapter().getData().get(0).getTitle());
        assertEquals(114, new QuranDao().getAllTitles().size());
        GeneralStorage storage = new GeneralStorage(app);
        waitFor(() -> storage.getLastModifiedDateQuranPatch() > 0);
        assertEquals(View.GONE, list.getLastReadContainer().getVisibility());
        storage.setLastReadQuran("Al-Ikhlas");
        storage.setLastReadVerse(2);
        home.pause().resume();
        assertEquals("Al-Ikhlas (3)", list.getLastReadTextView().getText().toString());
        assertEquals("الإخلاص", list.getArabicTextView().getText().toString());
    }

    @Test
    public void q2_readerShowsAlFatihahAndRemembersIt() throws Exception {
        ChapterFragment list = quranTab();
        RecyclerView verses = openSurah(list, 0);
        assertEquals(7, verses.getAdapter().getItemCount());
        View first = verses.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("بسم الله الرحمن الرحيم", ((TextView) first.findViewById(R.id.verse_arabic)).getText().toString());
        assertEquals("Bismillahir rahmanir rahim", ((TextView) first.findViewById(R.id.verse_romaji)).getText().toString());
        assertTrue(((TextView) first.findViewById(R.id.verse_translation)).getText().toString().startsWith("In the name of God"));
        assertEquals(7, new QuranDao().getVerses(1, "en").size());
        home.pause().resume();
        assertEquals(View.VISIBLE, list.getLastReadContainer().getVisibility());
        assertEquals("Al-Fatihah (1)", list.getLastReadTextView().getText().toString());
    }

    @Test
    public void q3_playerRecitesLoopsAndChangesReciter() throws Exception {
        QuranResourceStore resources = new QuranResourceStore(app);
        resources.fetchResources();
        waitFor(() -> !resources.getSelections().isEmpty());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        openSurah(quranTab(), 0);
        ChapterPagerFragment pages = (ChapterPagerFragment) reader.get().getSupportFragmentManager().findFragmentById(R.id.terminal_place_holder);
        QuranPlayerFragment2 player = (QuranPlayerFragment2) pages.getChildFragmentManager().findFragmentById(R.id.player_placeholder);
        waitFor(() -> player.getMPlayer() != null && service.getPlayList().getSongs().size() == 7);
        View bar = player.requireView();

        bar.findViewById(R.id.btn_play).performClick();
        waitFor(service::isPlaying);
        assertTrue(service.getPlayingSong().getPath().endsWith("/base/001001.mp3"));
        bar.findViewById(R.id.btn_next).performClick();
        waitFor(service::isPlaying);
        assertTrue(service.getPlayingSong().getPath().endsWith("/001002.mp3"));

        bar.findViewById(R.id.btn_loop).performClick(); // 1 -> 2: each verse twice
        shadowOf(Looper.getMainLooper()).idleFor(2100, TimeUnit.MILLISECONDS);
        assertTrue(service.isPlaying());
        assertTrue(service.getPlayingSong().getPath().endsWith("/001002.mp3"));
        assertTrue(service.getCurrentPosition() < 1000);

        bar.findViewById(R.id.btn_reciters).performClick();
        chooseInDialog(0);
        assertTrue(service.getPlayingSong().getPath().endsWith("/reciter1/001002.mp3"));
        bar.findViewById(R.id.btn_next).performClick();
        waitFor(() -> service.isPlaying() && service.getPlayingSong().getPath().endsWith("/reciter1/001003.mp3"));

        bar.findViewById(R.id.btn_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isHidden());
        assertEquals(PlaybackService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void q4_downloadBannerFillsDb2() throws Exception {
        ChapterFragment list = quranTab();
        View banner = list.requireView().findViewById(R.id.banner_download_quran);
        assertEquals(View.VISIBLE, banner.getVisibility());
        list.requireView().findViewById(R.id.btn_download).performClick();
        waitFor(() -> banner.getVisibility() == View.GONE);
        assertEquals(4, new QuranDao().getVerses(112, "en").size());
        assertEquals("Say: He is God, the One,", new QuranDao().getVerses(112, "en").get(0).translateText);
        assertTrue(new GeneralStorage(app).getBoolean("quranDownloadSucceed-en", false));
    }
}
