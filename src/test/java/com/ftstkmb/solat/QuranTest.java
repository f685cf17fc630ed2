/*
 * Exercises the Quran features under Robolectric against StandInServer: the surah list on the
 * Quran tab, the reader and its recitation player, the offline download, the doa and prayer
 * screens as the home grid opens them, favourites and the verse report. setUp binds one
 * PlaybackService instance through Robolectric's shadow, so tests can inspect what plays, and
 * tearDown releases the shared MusicPlayer. The helpers chain the screens: surahList opens the tab
 * and answers the language dialog, openSurah taps a title and builds the reader into reader, and
 * player finds the recitation fragment inside that reader. Robolectric only records started
 * activities, so each step builds the next activity from the intent the previous one recorded.
 */
package com.ftstkmb.solat;

import static com.ftstkmb.solat.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.app.ProgressDialog;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.activeandroid.query.Select;
import com.galvinex.play.player.MusicPlayer;
import com.galvinex.play.player.PlaybackService;
import com.galvinex.solat.common.OldTerminalActivity;
import com.galvinex.solat.quran.ChapterFragment;
import com.galvinex.solat.quran.entity.QuranItem;
import com.galvinex.solat.storage.GeneralStorage;
import com.galvinex.terminal.TerminalActivity;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.google.gson.JsonObject;

import galvinex.com.common.base.BaseTerminalActivity;
import galvinex.com.mplus.HomepageActivity;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import stubs.server.StandInServer;
import unnamed.ChapterPagerFragment;
import unnamed.DoaFragment;
import unnamed.ItemDetailActivity;
import unnamed.PrayerDetailActivity;
import unnamed.PrayerFragment;
import unnamed.QuranDao;
import unnamed.QuranPlayerFragment2;
import unnamed.QuranResourceStore;
import unnamed.QuranTabFragment;

/**
 * The surah list, the reader, the recitation player, the offline download (from the home screen's Quran tab),
 * favourites, the verse report, doa and the prayer guide (as the home grid opens them in the fragment host), against the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class QuranTest {
    private Application app;
    private StandInServer server;
    /**
     * Set by surahList, and also by the server-down test, so that openSurah can read the activity
     * the home screen started.
     */
    private ActivityController<HomepageActivity> home;
    /**
     * Set by openSurah; player() and the verse report both work on the reader opened last.
     */
    private OldTerminalActivity reader;
    /**
     * The one service instance that the app's binds reach; assertions check its playlist, playing
     * song and position.
     */
    private PlaybackService service;

    @Before
    public void setUp() {
        server = StandInServer.start();
        AppTest.bindServices();
        app = RuntimeEnvironment.getApplication();
        // Every media source reports a 2000 ms duration and 0 ms of preparation, so a verse ends 2
        // s after it starts; the loop check idles 2100 ms to cross that end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        service = Robolectric.setupService(PlaybackService.class);
        // Maps a bind to the PlaybackService intent onto this instance's binder, so the app's
        // bindService connects to the service the tests inspect.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, PlaybackService.class),
                new ComponentName(app, PlaybackService.class), service.onBind(null));
    }

    /** The player is one for the process: what a test played is not left playing for the next. */
    @After
    public void tearDown() {
        MusicPlayer.getInstance(app).release();
    }

    /** The activity an intent of the app starts (of class cls), created and shown. */
    private static <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
        // Fails at once if the recorded intent targets another screen; setup then runs the
        // lifecycle up to visible, and idling runs whatever those steps posted.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** A grid item's screen in the fragment host, as HomeFragment opens it. */
    private static TerminalActivity fromGrid(Class<? extends Fragment> fragment) {
        // AppTest.tool returns the fragment of that class, and its host is the TerminalActivity
        // that the grid screen lives in.
        return (TerminalActivity) AppTest.tool(fragment).requireActivity();
    }

    private static void tap(RecyclerView rows, int position) {
        // A RecyclerView makes no view holders until it is measured and laid out; the 1000×2000
        // box holds the rows the tests reach, so findViewHolderForAdapterPosition does not return
        // null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The home screen's Quran tab as a new user first sees it: the language dialog's item chosen (0 English), the list from the server. */
    private ChapterFragment surahList(int language) throws InterruptedException {
        // Tab 1 of the bottom bar is the Quran tab; the test checks that this tab is shown and
        // that the language dialog lists English first, then answers it.
        home = Robolectric.buildActivity(HomepageActivity.class, new Intent(app, HomepageActivity.class)).setup();
        ((BottomNavigationBar) home.get().findViewById(R.id.home_navigation)).selectTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("QuranTabFragment", AppTest.shownTab(home.get()));
        assertEquals("English", ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getItem(0).toString());
        chooseInDialog(language);
        // The ChapterFragment sits in container quranHome of the QuranTabFragment's child manager;
        // list is a separate variable because titles is reassigned in the loop, and a lambda may
        // only capture an effectively final one.
        ChapterFragment titles = null;
        for (Fragment f : home.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof QuranTabFragment) titles = (ChapterFragment) f.getChildFragmentManager().findFragmentById(R.id.quranHome);
        }
        ChapterFragment list = titles;
        // 114 is the number of surahs; the adapter fills once the server's list arrives.
        waitFor(() -> list.getAdapter().getItemCount() == 114);
        return list;
    }

    /** Taps the surah at position and opens the reader it starts; waits for its verses. */
    private RecyclerView openSurah(ChapterFragment titles, int position) throws InterruptedException {
        tap(titles.requireView().findViewById(R.id.title_list), position);
        reader = open(OldTerminalActivity.class, shadowOf(home.get()).getNextStartedActivity()).get();
        // The ViewPager's first child is taken as the page's verse list; it is laid out after
        // loading so holders for the first rows exist.
        RecyclerView verses = (RecyclerView) ((ViewPager) reader.findViewById(R.id.chapter_pager)).getChildAt(0);
        waitFor(() -> verses.getAdapter() != null && verses.getAdapter().getItemCount() > 0);
        verses.measure(0, 0);
        verses.layout(0, 0, 1000, 2000);
        return verses;
    }

    /** The grid's doa item down to a doa's detail: types, the type's doas, the doa with its player. */
    private Activity openDoa(int type, int doa) {
        // Three screens in turn: the doa types, the doas of the tapped type and the tapped doa's
        // detail, each built from the intent its predecessor recorded.
        TerminalActivity types = fromGrid(DoaFragment.class);
        tap((RecyclerView) types.findViewById(R.id.doa_list), type);
        TerminalActivity doas = open(TerminalActivity.class, shadowOf(types).getNextStartedActivity()).get();
        tap((RecyclerView) doas.findViewById(R.id.doa_list), doa);
        return open(ItemDetailActivity.class, shadowOf(doas).getNextStartedActivity()).get();
    }

    /** The recitation player of a reader. */
    private static QuranPlayerFragment2 player(OldTerminalActivity reader) {
        // The pager fragment fills the reader's terminal_place_holder, and the player lives in
        // that fragment's own child manager, not in the activity's.
        ChapterPagerFragment pages = (ChapterPagerFragment) reader.getSupportFragmentManager().findFragmentById(R.id.terminal_place_holder);
        return (QuranPlayerFragment2) pages.getChildFragmentManager().findFragmentById(R.id.player_placeholder);
    }

    /** The screens that follow the music volume (the players' volume bars). */
    private int volumeObservers() {
        // Each registered observer of the music volume adds one; tests compare the count before a
        // screen opens with the count after it is destroyed.
        return shadowOf(app.getContentResolver()).getContentObservers(Settings.System.getUriFor(Settings.System.VOLUME_MUSIC)).size();
    }

    private static void chooseInDialog(int item) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        // The list row item is clicked with item also as its id, and idling then runs the dialog's
        // handler and what it posts before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void surahListFromTheServer() throws Exception {
        ChapterFragment titles = surahList(0);
        assertEquals("Al-Fatihah", titles.getAdapter().getData().get(0).getTitle());
        // The titles are also kept in the local database and read back through QuranDao.
        assertEquals(114, new QuranDao().getAllTitles().size());
        GeneralStorage storage = new GeneralStorage(app);
        // The patch timestamp is stored after the sync, so it is polled; the last-read strip stays
        // hidden while no surah has been opened.
        waitFor(() -> storage.getLastModifiedDateQuranPatch() > 0);
        assertEquals(View.GONE, titles.getLastReadContainer().getVisibility());
    }

    @Test
    public void surahListWithTheServerDownLeavesNoLoadingDialog() throws Exception {
        // With the server stopped the list request fails; the finally restarts the server so that
        // later tests find it running.
        StandInServer.stop();
        try {
            home = Robolectric.buildActivity(HomepageActivity.class, new Intent(app, HomepageActivity.class)).setup();
            ((BottomNavigationBar) home.get().findViewById(R.id.home_navigation)).selectTab(1);
            shadowOf(Looper.getMainLooper()).idle();
            chooseInDialog(0);
            // Passes once no ProgressDialog is still showing, so the failed load has dismissed its
            // loading dialog.
            waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        } finally {
            StandInServer.start();
        }
    }

    @Test
    public void readerShowsAlFatihahAndRemembersIt() throws Exception {
        ChapterFragment titles = surahList(0);
        RecyclerView verses = openSurah(titles, 0);
        // Al-Fatihah has seven verses, and they are also stored in the database for language en.
        assertEquals(7, verses.getAdapter().getItemCount());
        View first = verses.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("بِسۡمِ ٱللَّهِ ٱلرَّحۡمَٰنِ ٱلرَّحِيمِ", text(first, R.id.verse_arabic));
        assertEquals("Bismi Allahi alrrahmani alrraheemi", text(first, R.id.verse_romaji));
        assertTrue(text(first, R.id.verse_translation).startsWith("In the name of Allah"));
        assertEquals(7, new QuranDao().getVerses(1, "en").size());
        // Pausing and resuming the home screen refreshes the list's last-read strip, which now
        // names the surah just opened with its number and Arabic title.
        home.pause().resume();
        assertEquals(View.VISIBLE, titles.getLastReadContainer().getVisibility());
        assertEquals("Al-Fatihah (1)", titles.getLastReadTextView().getText().toString());
        assertEquals("الفاتحة", titles.getArabicTextView().getText().toString());
    }

    @Test
    public void playerRecitesLoopsAndChangesReciter() throws Exception {
        // Reciter choices are fetched first so that the reciters dialog has entries later.
        QuranResourceStore resources = new QuranResourceStore(app);
        resources.fetchResources();
        waitFor(() -> !resources.getSelections().isEmpty());
        ChapterFragment titles = surahList(0);

        // a surah whose verses fail to load (the server stopped) shows none, and play on it plays nothing
        int observers = volumeObservers();
        // The observer baseline is taken first; then, with the server down, position 2 (the third
        // surah) is opened, so its verse request fails.
        StandInServer.stop();
        tap(titles.requireView().findViewById(R.id.title_list), 2);
        ActivityController<OldTerminalActivity> empty = open(OldTerminalActivity.class, shadowOf(home.get()).getNextStartedActivity());
        QuranPlayerFragment2 emptyPlayer = player(empty.get());
        // The fragment's MusicPlayer is set asynchronously; the play click waits for it.
        waitFor(() -> emptyPlayer.getMPlayer() != null);
        emptyPlayer.requireView().findViewById(R.id.btn_play).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(0, ((RecyclerView) ((ViewPager) empty.get().findViewById(R.id.chapter_pager)).getChildAt(0)).getAdapter().getItemCount());
        assertFalse(service.isPlaying());
        // Destroying the empty reader must drop its volume observer, bringing the count back to
        // the baseline.
        empty.pause().stop().destroy();
        assertEquals(observers, volumeObservers()); // its player no longer follows the volume
        StandInServer.start();

        // Position 1 is Al-Baqarah: 286 verses, and the playlist gets one song per verse.
        RecyclerView verses = openSurah(titles, 1);
        assertEquals(286, verses.getAdapter().getItemCount());
        View first = verses.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("الٓمٓ", text(first, R.id.verse_arabic));
        assertEquals("Aliflammeem", text(first, R.id.verse_romaji));
        assertEquals("Alif, Lam, Meem", text(first, R.id.verse_translation));
        QuranPlayerFragment2 player = player(reader);
        waitFor(() -> player.getMPlayer() != null && service.getPlayList().getSongs().size() == 286);
        View bar = player.requireView();

        bar.findViewById(R.id.btn_play).performClick();
        waitFor(service::isPlaying);
        // File names are the surah and verse numbers, three digits each: 002001 is surah 2, verse
        // 1, and next moves to 002002.
        assertTrue(service.getPlayingSong().getPath().endsWith("/files/audios/quran/base/002001.mp3"));
        bar.findViewById(R.id.btn_next).performClick();
        waitFor(service::isPlaying);
        assertTrue(service.getPlayingSong().getPath().endsWith("/002002.mp3"));

        bar.findViewById(R.id.btn_loop).performClick(); // 1 -> 2: each verse twice
        // Each source lasts 2000 ms, so 2100 ms passes the end of verse 2; with a loop count of 2
        // it restarts, so the same file plays again at a position under 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(2100, TimeUnit.MILLISECONDS);
        assertTrue(service.isPlaying());
        assertTrue(service.getPlayingSong().getPath().endsWith("/002002.mp3"));
        assertTrue(service.getCurrentPosition() < 1000);

        bar.findViewById(R.id.btn_reciters).performClick();
        // Item 0 of the reciters dialog selects reciter1, and the current verse is reloaded from
        // that reciter's folder.
        chooseInDialog(0);
        assertTrue(service.getPlayingSong().getPath().endsWith("/reciter1/002002.mp3"));
        bar.findViewById(R.id.btn_next).performClick();
        waitFor(() -> service.isPlaying() && service.getPlayingSong().getPath().endsWith("/reciter1/002003.mp3"));

        // Closing hides the player and stops the service, which Robolectric records as the next
        // stopped service.
        bar.findViewById(R.id.btn_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isHidden());
        assertEquals(PlaybackService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        service.onDestroy(); // the stopped service ends (Robolectric only records the stop)
        // a verse tapped after the close binds the player again and recites it
        verses.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Tapping verse position 2 (verse 3) after the close binds again and plays 002003, and the
        // player fragment is visible again.
        waitFor(() -> service.isPlaying() && service.getPlayingSong().getPath().endsWith("/002003.mp3"));
        assertTrue(player.isVisible());

        // closed again, its view made again (it binds) and gone without a play: it unbinds
        bar = player.requireView();
        // The bar is read again after the replay; the close then leaves the player hidden without
        // playing.
        bar.findViewById(R.id.btn_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentManager pages = player.getParentFragmentManager();
        // Detaching and attaching again destroys and recreates the player's view, which binds;
        // detaching once more without playing must add exactly one unbound connection.
        pages.beginTransaction().detach(player).commitNow();
        pages.beginTransaction().attach(player).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        int unbound = shadowOf(app).getUnboundServiceConnections().size();
        pages.beginTransaction().detach(player).commitNow();
        assertEquals(unbound + 1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void downloadBannerFillsDb2() throws Exception {
        ChapterFragment titles = surahList(0);
        View banner = titles.requireView().findViewById(R.id.banner_download_quran);
        // The banner shows before the download, and the test waits for the click to hide it.
        assertEquals(View.VISIBLE, banner.getVisibility());
        titles.requireView().findViewById(R.id.btn_download).performClick();
        waitFor(() -> banner.getVisibility() == View.GONE);
        // 6236 is the Quran's total verse count, all stored as QuranItem rows.
        assertEquals(6236, new Select().from(QuranItem.class).execute().size());
        assertEquals("Say, \"He is Allah, [who is] One", new QuranDao().getVerses(112, "en").get(0).translateText);
        assertEquals("God, the Eternal, the Absolute.", new QuranDao().getVerses(112, "en").get(1).translateText); // the correction
        // Success is recorded per language, here under the key for en.
        assertTrue(new GeneralStorage(app).getBoolean("quranDownloadSucceed-en", false));
    }

    @Test
    public void doaTypesListAndDetailThatPlays() throws Exception {
        TerminalActivity types = fromGrid(DoaFragment.class);
        RecyclerView typeList = (RecyclerView) types.findViewById(R.id.doa_list);
        // Two doa types are listed.
        assertEquals(2, typeList.getAdapter().getItemCount());

        // Type 0, doa 1: the detail is the second doa of that type, After eating.
        Activity detail = openDoa(0, 1);
        View page = detail.findViewById(R.id.doa_detail_placeholder);
        assertEquals("After eating", text(page, R.id.doa_page_title));
        assertTrue(text(page, R.id.verse_arabic).startsWith("الْحَمْدُ لِلَّهِ"));
        assertTrue(text(page, R.id.verse_translation).startsWith("Praise be to Allah who has fed us"));

        // The detail's playlist holds the type's two doas; play starts 002.mp3, the opened doa,
        // and the title stays the same.
        waitFor(() -> service.getPlayList() != null && service.getPlayList().getSongs().size() == 2);
        detail.findViewById(R.id.btn_play).performClick();
        waitFor(service::isPlaying);
        assertTrue(service.getPlayingSong().getPath().endsWith("/files/audios/doa/002.mp3"));
        assertEquals("After eating", text(detail.findViewById(R.id.doa_detail_placeholder), R.id.doa_page_title));
    }

    @Test
    public void prayerGuideListsAndOpensAPrayer() {
        TerminalActivity guide = fromGrid(PrayerFragment.class);
        RecyclerView list = (RecyclerView) guide.findViewById(R.id.doa_list);
        // Three prayer steps are listed; position 1 is Ruku'.
        assertEquals(3, list.getAdapter().getItemCount());
        tap(list, 1);
        Activity prayer = open(PrayerDetailActivity.class, shadowOf(guide).getNextStartedActivity()).get();
        assertEquals("Ruku'", text(prayer.getWindow().getDecorView(), R.id.doa_page_title));
        assertEquals("Glory be to my Lord, the Almighty.", text(prayer.getWindow().getDecorView(), R.id.verse_translation));
    }

    @Test
    public void favouriteDoaAndVerseOpenFromFavourites() throws Exception {
        // Type 1, doa 0 is favourited first, then verse 3 of Al-Fatihah with language item 2,
        // Bahasa Indonesia.
        Activity doa = openDoa(1, 0);
        doa.findViewById(R.id.verse_favourite).performClick();
        RecyclerView verses = openSurah(surahList(2), 0); // Bahasa Indonesia
        assertEquals("Yang Maha Pengasih, Maha Penyayang", text(verses.findViewHolderForAdapterPosition(2).itemView, R.id.verse_translation));
        verses.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.verse_favourite).performClick();

        // The Me tab's favourites entry records an intent for a TerminalActivity, which is built
        // from it.
        HomepageActivity meTab = AppTest.home(HomepageActivity.LAUNCHER.getMeTabIndex());
        meTab.findViewById(R.id.me_favourites).performClick();
        TerminalActivity favourites = open(TerminalActivity.class, shadowOf(meTab).getNextStartedActivity()).get();
        StickyListHeadersListView list = (StickyListHeadersListView) favourites.findViewById(R.id.fav_list);
        ListView rows = list.getWrappedList();
        // Laid out so the adapter's row views can be made against the wrapped ListView.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        // Two favourites: the verse is row 0, titled Verse 1:3, and the doa is row 1.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Verse 1:3", ((TextView) list.getAdapter().getView(0, null, rows).findViewById(R.id.doa_item_title)).getText().toString());
        assertEquals("Sebelum tidur", ((TextView) list.getAdapter().getView(1, null, rows).findViewById(R.id.doa_item_title)).getText().toString());
        assertEquals(0, ((SectionIndexer) list.getAdapter()).getPositionForSection(0)); // the verses' section starts the list
        assertEquals(1, ((SectionIndexer) list.getAdapter()).getPositionForSection(1)); // the doas' after the one verse

        // Row 1 opens the doa and row 0 the verse, both in ItemDetailActivity; the verse screen
        // shows the chapter:verse title and verse number 3.
        rows.performItemClick(null, 1, 0);
        Activity doaAgain = open(ItemDetailActivity.class, shadowOf(favourites).getNextStartedActivity()).get();
        assertEquals("Sebelum tidur", text(doaAgain.getWindow().getDecorView(), R.id.doa_page_title));
        rows.performItemClick(null, 0, 0);
        Activity verse = open(ItemDetailActivity.class, shadowOf(favourites).getNextStartedActivity()).get();
        assertEquals("Yang Maha Pengasih, Maha Penyayang", text(verse.getWindow().getDecorView(), R.id.verse_translation));
        assertEquals("Verse 1:3", text(verse.getWindow().getDecorView(), R.id.doa_page_title));
        assertEquals("3", text(verse.getWindow().getDecorView(), R.id.verse_number));
    }

    @Test
    public void verseReportReachesTheServerAndAMalformedEmailIsRefused() throws Exception {
        RecyclerView verses = openSurah(surahList(0), 0);
        verses.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.verse_report).performClick();
        // The baseline is taken after the tap but before the form is built, so the observer the
        // form adds is the one later removed.
        int observers = volumeObservers();
        ActivityController<TerminalActivity> formScreen = open(TerminalActivity.class, shadowOf(reader).getNextStartedActivity());
        TerminalActivity form = formScreen.get();
        assertEquals("Al-Fatihah", text(form.getWindow().getDecorView(), R.id.fb_quran_chapter_tv));
        // The form's own play button recites this verse, 001002, through the shared MusicPlayer.
        form.findViewById(R.id.btn_play).performClick();
        waitFor(() -> MusicPlayer.getInstance(app).isPlaying());
        assertTrue(MusicPlayer.getInstance(app).getCurrentSong().getPath().endsWith("/001002.mp3"));

        enter(form, R.id.feedback_comment_tv, "The translation of this verse is wrong");
        // This address is refused: a toast shows and the count of feedback records stays the same.
        enter(form, R.id.feedback_email_tv, "reader@example");
        int before = server.store().list("feedback").size();
        form.findViewById(R.id.btn_submit).performClick();
        // One second of idle gives the submit check time to show its toast.
        shadowOf(Looper.getMainLooper()).idleFor(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(app.getString(R.string.not_valid_email), ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.store().list("feedback").size());

        enter(form, R.id.feedback_email_tv, "reader@example.com");
        form.findViewById(R.id.btn_submit).performClick();
        // With a valid address, the test waits for both the result dialog and a new feedback
        // record.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && server.store().list("feedback").size() > before);
        List<JsonObject> kept = server.store().list("feedback");
        JsonObject report = kept.get(kept.size() - 1);
        assertEquals("quran", report.get("event").getAsString());
        // The verse detail is chapter-verse: 1-2 for row 1 of Al-Fatihah.
        assertEquals("1-2", report.getAsJsonObject("detail").get("verse").getAsString());
        assertEquals("The translation of this verse is wrong", report.get("remark").getAsString());
        assertEquals("reader@example.com", report.get("email").getAsString());

        // the keyboard put away before the editor is closed stays away
        InputMethodManager keyboard = app.getSystemService(InputMethodManager.class);
        // Opening the editor shows the soft keyboard; it is hidden first, and closing the editor
        // must not bring it back.
        form.findViewById(R.id.feedback_comment_tv).performClick();
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        keyboard.hideSoftInputFromWindow(form.findViewById(R.id.feedback_comment_input).getWindowToken(), 0);
        form.findViewById(R.id.feedback_comment_hide_btn).performClick();
        assertFalse(shadowOf(keyboard).isSoftInputVisible());

        // Destroying the form must remove its volume observer.
        formScreen.pause().stop().destroy();
        assertEquals(observers, volumeObservers()); // the form's player no longer follows the volume
    }

    /** Types into a field of the feedback form through its editor overlay. */
    private static void enter(Activity form, int field, String value) {
        // Every field opens the same overlay editor, whose input is feedback_comment_input, and
        // the hide button closes it before the next field is entered.
        form.findViewById(field).performClick();
        ((TextView) form.findViewById(R.id.feedback_comment_input)).setText(value);
        form.findViewById(R.id.feedback_comment_hide_btn).performClick();
    }
}
