package com.ftstkmb.solat;

import static com.ftstkmb.solat.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galvinex.play.player.MusicPlayer;
import com.galvinex.play.player.PlaybackService;
import com.galvinex.solat.common.OldTerminalActivity;
import com.galvinex.solat.quran.ChapterFragment;
import com.galvinex.terminal.TerminalActivity;
import com.google.gson.JsonObject;

import galvinex.com.common.base.BaseTerminalActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import stubs.server.StandInServer;
import unnamed.DoaFragment;
import unnamed.FavouriteFragment;
import unnamed.ItemDetailActivity;
import unnamed.PrayerDetailActivity;
import unnamed.PrayerFragment;

/** Q5-Q8: doa, the prayer guide, favourites and the verse report, opened as the home grid and the reader open them. */
@RunWith(RobolectricTestRunner.class)
public class DoaTest {
    private Application app;
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    /** The player is one for the process: what a test played is not left playing for the next. */
    @After
    public void tearDown() {
        MusicPlayer.getInstance(app).release();
    }

    /** The activity an intent of the app starts (of class cls), created and shown. */
    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A grid item's screen in the fragment host, as HomeFragment opens it. */
    private static TerminalActivity fromGrid(Class<? extends androidx.fragment.app.Fragment> fragment) {
        return open(TerminalActivity.class, BaseTerminalActivity.createFragmentIntent(fragment, null, 0));
    }

    private static void tap(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void bindPlayer() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        PlaybackService service = Robolectric.setupService(PlaybackService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlaybackService.class), service.onBind(null));
        this.service = service;
    }

    private PlaybackService service;
    private OldTerminalActivity reader;

    /** The grid's doa item down to a doa's detail: types, the type's doas, the doa with its player. */
    private Activity openDoa(int type, int doa) {
        bindPlayer();
        TerminalActivity types = fromGrid(DoaFragment.class);
        tap((RecyclerView) types.findViewById(R.id.doa_list), type);
        TerminalActivity doas = open(TerminalActivity.class, shadowOf(types).getNextStartedActivity());
        tap((RecyclerView) doas.findViewById(R.id.doa_list), doa);
        return open(ItemDetailActivity.class, shadowOf(doas).getNextStartedActivity());
    }

    /** The grid's Quran item, a surah opened in the reader: the reader's list of verses. */
    private RecyclerView openSurah(int position) throws InterruptedException {
        bindPlayer();
        TerminalActivity host = fromGrid(ChapterFragment.class);
        ChapterFragment list = (ChapterFragment) host.getSupportFragmentManager().findFragmentById(R.id.terminal_place_holder);
        waitFor(() -> list.getAdapter().getItemCount() == 114);
        tap(list.requireView().findViewById(R.id.title_list), position);
        reader = open(OldTerminalActivity.class, shadowOf(host).getNextStartedActivity());
        RecyclerView verses = (RecyclerView) ((ViewPager) reader.findViewById(R.id.chapter_pager)).getChildAt(0);
        waitFor(() -> verses.getAdapter() != null && verses.getAdapter().getItemCount() > 0);
        verses.measure(0, 0);
        verses.layout(0, 0, 1000, 2000);
        return verses;
    }

    @Test
    public void q7_doaTypesListAndDetailThatPlays() throws Exception {
        TerminalActivity types = fromGrid(DoaFragment.class);
        RecyclerView typeList = (RecyclerView) types.findViewById(R.id.doa_list);
        assertEquals(2, typeList.getAdapter().getItemCount());

        Activity detail = openDoa(0, 1);
        View page = detail.findViewById(R.id.doa_detail_placeholder);
        assertEquals("After eating", text(page, R.id.doa_page_title));
        assertTrue(text(page, R.id.verse_arabic).startsWith("الْحَمْدُ لِلَّهِ"));
        assertTrue(text(page, R.id.verse_translation).startsWith("Praise be to Allah who has fed us"));

        waitFor(() -> service.getPlayList() != null && service.getPlayList().getSongs().size() == 2);
        detail.findViewById(R.id.btn_play).performClick();
        waitFor(service::isPlaying);
        assertTrue(service.getPlayingSong().getPath().endsWith("/files/audios/doa/002.mp3"));
        assertEquals("After eating", text(detail.findViewById(R.id.doa_detail_placeholder), R.id.doa_page_title));
    }

    @Test
    public void q8_prayerGuideListsAndOpensAPrayer() {
        TerminalActivity guide = fromGrid(PrayerFragment.class);
        RecyclerView list = (RecyclerView) guide.findViewById(R.id.doa_list);
        assertEquals(3, list.getAdapter().getItemCount());
        tap(list, 1);
        Activity prayer = open(PrayerDetailActivity.class, shadowOf(guide).getNextStartedActivity());
        assertEquals("Ruku'", text(prayer.getWindow().getDecorView(), R.id.doa_page_title));
        assertEquals("Glory be to my Lord, the Almighty.", text(prayer.getWindow().getDecorView(), R.id.verse_translation));
    }

    @Test
    public void q5_favouriteDoaAndVerseOpenFromFavourites() throws Exception {
        Activity doa = openDoa(1, 0);
        doa.findViewById(R.id.verse_favourite).performClick();
        RecyclerView verses = openSurah(0);
        verses.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.verse_favourite).performClick();

        TerminalActivity favourites = fromGrid(FavouriteFragment.class);
        StickyListHeadersListView list = (StickyListHeadersListView) favourites.findViewById(R.id.fav_list);
        ListView rows = list.getWrappedList();
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Verse 1:3", ((TextView) list.getAdapter().getView(0, null, rows).findViewById(R.id.doa_item_title)).getText().toString());
        assertEquals("Before sleeping", ((TextView) list.getAdapter().getView(1, null, rows).findViewById(R.id.doa_item_title)).getText().toString());

        rows.performItemClick(null, 1, 0);
        Activity doaAgain = open(ItemDetailActivity.class, shadowOf(favourites).getNextStartedActivity());
        assertEquals("Before sleeping", text(doaAgain.getWindow().getDecorView(), R.id.doa_page_title));
        rows.performItemClick(null, 0, 0);
        Activity verse = open(ItemDetailActivity.class, shadowOf(favourites).getNextStartedActivity());
        assertTrue(text(verse.getWindow().getDecorView(), R.id.verse_translation).length() > 0);
        assertEquals("Verse 1:3", text(verse.getWindow().getDecorView(), R.id.doa_page_title));
    }

    @Test
    public void q6_verseReportReachesTheServerAndAMalformedEmailIsRefused() throws Exception {
        RecyclerView verses = openSurah(0);
        verses.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.verse_report).performClick();
        TerminalActivity form = open(TerminalActivity.class, shadowOf(reader).getNextStartedActivity());
        assertEquals("Al-Fatihah", text(form.getWindow().getDecorView(), R.id.fb_quran_chapter_tv));

        enter(form, R.id.feedback_comment_tv, "The translation of this verse is wrong");
        enter(form, R.id.feedback_email_tv, "reader@example");
        int before = server.store().list("feedback").size();
        form.findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(app.getString(R.string.not_valid_email), ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.store().list("feedback").size());

        enter(form, R.id.feedback_email_tv, "reader@example.com");
        form.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && server.store().list("feedback").size() > before);
        List<JsonObject> kept = server.store().list("feedback");
        JsonObject report = kept.get(kept.size() - 1);
        assertEquals("quran", report.get("event").getAsString());
        assertEquals("1-2", report.getAsJsonObject("detail").get("verse").getAsString());
        assertEquals("The translation of this verse is wrong", report.get("remark").getAsString());
        assertEquals("reader@example.com", report.get("email").getAsString());
    }

    /** Types into a field of the feedback form through its editor overlay. */
    private static void enter(Activity form, int field, String value) {
        form.findViewById(field).performClick();
        ((TextView) form.findViewById(R.id.feedback_comment_input)).setText(value);
        form.findViewById(R.id.feedback_comment_hide_btn).performClick();
    }
}
