/*
 * Exercises the per-prayer sound settings, the "all" silence button, the download and playback of
 * a server sound, the home-screen widget and the prayer tracker, all under Robolectric. Before
 * each test the default zone is set to Kuala Lumpur, StandInServer is started and
 * AzanTest.timesLoaded stores the prayer times, so every screen has rows to show. open hosts a
 * fragment in TerminalActivity, and zohorSounds builds on it to reach Zohor's sound list. tap and
 * drawn let the tracker be driven by touch and read back from what its calendar draws. Sound modes
 * are read through PraySoundStore: these tests expect 0 after None, 1 after Silence and 2 for a
 * sound.
 */
package com.ftstkmb.solat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.query.Select;
import com.galvinex.solat.appwidget.AzanWidgetProvider;
import com.galvinex.solat.appwidget.WidgetService;
import com.galvinex.solat.home.entity.PrayTimeEntity;
import com.galvinex.solat.parytime.AzanPlayer;
import com.galvinex.solat.parytime.AzanSound;
import com.galvinex.solat.parytime.PraySoundStore;
import com.galvinex.solat.parytime.alarm.AzanAlarmReceiver;
import com.galvinex.solat.parytime.PrayTime4Fragment;
import com.galvinex.solat.parytime.PrayTimeSettingFragment;
import com.galvinex.solat.track.TrackingFragment;
import com.galvinex.terminal.TerminalActivity;

import galvinex.com.common.base.BaseTerminalActivity;
import galvinex.com.mplus.splash.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import stubs.server.StandInServer;
import unnamed.AdhanServiceConnection;
import unnamed.AzanSettings;
import unnamed.DateUtil;
import unnamed.PrayNameFormatter;
import unnamed.PrayTimeUpdater;

/** A prayer's sound setting, the widget, the prayer tracker. */
@RunWith(RobolectricTestRunner.class)
public class AzanSettingsTest {

    private Application app;

    @Before
    public void todaysTimesLoaded() throws Exception {
        // SimpleDateFormat parses in the JVM default zone, so setting it to the zone of the
        // simulated location keeps parsed prayer times consistent with the stored local times.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kuala_Lumpur"));
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        AzanTest.timesLoaded(app);
    }

    /**
     * The fragment Intent is redirected to TerminalActivity. The main looper is idled so that
     * posted loading and binding finish before the caller inspects the screen.
     */
    private TerminalActivity open(Class<? extends androidx.fragment.app.Fragment> fragment) {
        Intent intent = BaseTerminalActivity.createFragmentIntent(fragment, null, 34).setClass(app, TerminalActivity.class);
        TerminalActivity host = Robolectric.buildActivity(TerminalActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    /**
     * Collects TextViews depth-first in pre-order into the given list and returns that same list.
     */
    private static List<TextView> texts(View view, List<TextView> into) {
        if (view instanceof TextView) into.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    /** Zohor's row on the prayer-time screen, tapped: the rows of its sounds. */
    private ViewGroup zohorSounds() {
        // Services are bound before the screen opens, so the sound rows can reach them.
        AppTest.bindServices();
        TerminalActivity screen = open(PrayTime4Fragment.class);
        ListView today = null;
        // Today's ListView is found as the grandparent of any TextView inside it; if several
        // match, the last one visited is kept.
        for (View v : texts(screen.getWindow().getDecorView(), new ArrayList<>())) {
            if (v.getParent() != null && v.getParent().getParent() instanceof ListView) today = (ListView) v.getParent().getParent();
        }
        assertNotNull("today's list", today);
        int zohor = -1;
        // The row is chosen by the entity's "zohor" key rather than by its displayed name, which
        // may be formatted.
        for (int i = 0; i < today.getAdapter().getCount(); i++) {
            if ("zohor".equals(((PrayTimeEntity) today.getAdapter().getItem(i)).key)) zohor = i;
        }
        today.performItemClick(today.getAdapter().getView(zohor, null, today), zohor, zohor);
        // The row click starts the settings screen as a new activity; its Intent is taken here and
        // used to build that activity.
        Intent settings = shadowOf(screen).getNextStartedActivity();
        FragmentActivity sounds = (FragmentActivity) Robolectric.buildActivity(TerminalActivity.class, settings).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (ViewGroup) sounds.findViewById(com.galvinex.solat.R.id.reminder_list);
    }

    /** Zohor's row on the prayer-time screen opens its sounds; Silence, a remind time and None are kept for it. */
    @Test
    public void aPrayersRowOpensItsSounds_silenceRemindTimeAndNoneAreKept() {
        ViewGroup rows = zohorSounds();
        // The list starts with None at index 0 and Silence at index 1.
        assertEquals("None", ((TextView) rows.getChildAt(0).findViewById(com.galvinex.praytime.R.id.adhan_sound_title)).getText().toString());
        View silence = rows.getChildAt(1);
        assertEquals("Silence", ((TextView) silence.findViewById(com.galvinex.praytime.R.id.adhan_sound_title)).getText().toString());

        // The tap goes to each row's rootView, which carries the click listener; the looper is
        // idled so the tick updates.
        silence.findViewById(com.galvinex.praytime.R.id.rootView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, silence.findViewById(com.galvinex.praytime.R.id.adhan_sound_tick).getVisibility());
        PraySoundStore store = new PraySoundStore(app);
        assertEquals(1, store.getSoundMode("zohor"));

        // The remind-time label sits outside the sound rows, so it is found from the window's root
        // view.
        TextView remind = rows.getRootView().findViewById(com.galvinex.solat.R.id.text_reminder_time);
        remind.performClick();
        ListView times = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 1 of the remind-time dialog is 15 minutes; the choice is stored and also shown on
        // the label.
        times.performItemClick(times.getAdapter().getView(1, null, times), 1, 1);
        assertEquals(15, store.getRemindTime("zohor"));
        assertEquals("15 minutes before", remind.getText().toString());

        // Switching back to None stores mode 0 and disables the remind time.
        rows.getChildAt(0).findViewById(com.galvinex.praytime.R.id.rootView).performClick();
        assertEquals(0, store.getSoundMode("zohor"));
        assertFalse("no remind time without a sound", remind.isEnabled());
    }

    private long soundBindings() {
        // Robolectric keeps each bound connection until it is unbound, so this counts the live
        // bindings of AdhanServiceConnection.
        return shadowOf(app).getBoundServiceConnections().stream().filter(c -> c instanceof AdhanServiceConnection).count();
    }

    /** Zohor's sounds tapped several times hold one binding to the azan service, released when the screen goes. */
    @Test
    public void soundsTappedSeveralTimesHoldOneServiceBinding_releasedWhenTheScreenGoes() {
        ViewGroup rows = zohorSounds();
        // Three rounds of Silence then None make six sound changes; a single binding afterwards
        // shows that one connection is reused for all of them.
        for (int i = 0; i < 3; i++) {
            rows.getChildAt(1).findViewById(com.galvinex.praytime.R.id.rootView).performClick();
            rows.getChildAt(0).findViewById(com.galvinex.praytime.R.id.rootView).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, soundBindings());

        Context context = rows.getContext();
        while (!(context instanceof FragmentActivity)) context = ((ContextWrapper) context).getBaseContext();
        FragmentActivity screen = (FragmentActivity) context;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // commitNow tears the fragment down synchronously, so the binding count can be checked
            // immediately without idling the looper.
            if (f instanceof PrayTimeSettingFragment) screen.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
        }
        assertEquals(0, soundBindings());
    }

    /** The prayer screen's "all" button (from the home grid) silences every prayer's azan; a second tap turns them back on. */
    @Test
    public void theAllButtonSilencesEveryPrayerThenTurnsThemBackOn() {
        View all = AppTest.tool(PrayTime4Fragment.class).requireView().findViewById(com.galvinex.solat.R.id.all_status_button);
        PraySoundStore store = new PraySoundStore(app);
        all.performClick();
        // The first tap sets every key in AZAN_KEYS to 1 and the second sets them all to 2.
        for (String key : AzanSettings.AZAN_KEYS) assertEquals(key, 1, store.getSoundMode(key));
        all.performClick();
        for (String key : AzanSettings.AZAN_KEYS) assertEquals(key, 2, store.getSoundMode(key));
    }

    /** A sound of the server's list, chosen for Zohor, is downloaded before it is kept; Zohor's azan plays that file. */
    @Test
    public void aServerSoundIsDownloadedThenZohorsAzanPlaysIt() throws Exception {
        List<DataSource> sources = new ArrayList<>();
        // Every data source a MediaPlayer is given is recorded. Each is answered with 60000 ms of
        // media and no preparation delay, so playback can start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sources.add(source);
            return new ShadowMediaPlayer.MediaInfo(60000, 0);
        });
        AppTest.bindServices();
        Robolectric.buildActivity(SplashActivity.class).setup(); // the splash syncs the server's sounds
        // The stored sound's name differs from the title shown in the list, so the row is found by
        // its displayed title.
        AppTest.waitFor(() -> new Select().from(AzanSound.class).where("name = ?", "Adzan Makkah").executeSingle() != null);
        ViewGroup rows = zohorSounds();
        View makkah = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(com.galvinex.praytime.R.id.adhan_sound_title);
            if ("Adhan (Makkah)".equals(title.getText().toString())) makkah = rows.getChildAt(i);
        }
        assertNotNull("the server's Makkah sound", makkah);
        ImageView play = makkah.findViewById(com.galvinex.praytime.R.id.adhan_play);
        play.performClick(); // the preview plays the server's file, a second tap stops it
        AzanSound makkahSound = new Select().from(AzanSound.class).where("name = ?", "Adzan Makkah").executeSingle();
        // The latest data source is the sound's transfer URL, so the preview streams from the
        // server rather than from a local file.
        assertEquals(DataSource.toDataSource(makkahSound.getTransferUrl()), sources.get(sources.size() - 1));
        assertEquals(com.galvinex.praytime.R.drawable.ic_azan_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        assertEquals(com.galvinex.praytime.R.drawable.ic_azan_play, shadowOf(play.getDrawable()).getCreatedFromResId());

        // Choosing the sound starts its download; the tick only shows once the file has been kept.
        makkah.findViewById(com.galvinex.praytime.R.id.rootView).performClick();
        View tick = makkah.findViewById(com.galvinex.praytime.R.id.adhan_sound_tick);
        // Up to 100 rounds, each of 50 ms of looper time and 10 ms of real sleep. The sleep gives
        // the download's background thread wall-clock time to progress.
        for (int i = 0; i < 100 && tick.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // FileDownloader posts its callbacks delayed
            Thread.sleep(10);
        }
        assertEquals(View.VISIBLE, tick.getVisibility());
        PraySoundStore store = new PraySoundStore(app);
        assertEquals(2, store.getSoundMode("zohor"));
        // The stored path must hold exactly the bytes the server serves for this sound.
        String path = store.getSoundPath("zohor");
        try (InputStream served = StandInServer.class.getResourceAsStream("data/files/azan/makkah.mp3")) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(Paths.get(path)));
        }

        PrayTimeEntity zohor = new Select().from(PrayTimeEntity.class).where("cDate = ? and cKey = ?", DateUtil.today(), "zohor").executeSingle();
        // Shifts the default zone so that local time reads Zohor's stored time, then delivers the
        // alarm broadcast for "zohor" directly.
        AzanTest.wallClockTo(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).parse(zohor.date + " " + zohor.value).getTime());
        app.sendBroadcast(new Intent(app, AzanAlarmReceiver.class).putExtra("key", "zohor"));
        shadowOf(Looper.getMainLooper()).idle();
        // The azan plays the downloaded local file, not the URL the preview used.
        assertEquals(DataSource.toDataSource(path), sources.get(sources.size() - 1));
        AzanPlayer.getInstance().stop(); // the engine is one per test JVM: the next test starts with it silent
    }

    /** The widget, updated when the times change, lists today's times. */
    @Test
    public void theWidgetListsTodaysTimes() {
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        // Robolectric registers a widget of this provider and layout; the updater is then run and
        // the looper idled so the provider fills the widget.
        int id = shadowOf(widgets).createWidget(AzanWidgetProvider.class, R.layout.widget_azan);
        new PrayTimeUpdater().update(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(widgets).getViewFor(id).findViewById(R.id.azan_list));

        Intent adapterIntent = new Intent(app, WidgetService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        // The widget's list factory is driven the way a host would drive it: onCreate, then
        // onDataSetChanged, and only then the count and the rows.
        WidgetService service = Robolectric.buildService(WidgetService.class, adapterIntent).create().get();
        RemoteViewsService.RemoteViewsFactory rows = service.onGetViewFactory(adapterIntent);
        rows.onCreate();
        rows.onDataSetChanged();
        assertEquals(7, rows.getCount());
        FrameLayout parent = new FrameLayout(app);
        // Today's rows ordered by their cValue column give the order in which the widget rows are
        // compared.
        List<PrayTimeEntity> stored = new Select().from(PrayTimeEntity.class).where("cDate = ?", DateUtil.today()).orderBy("cValue").execute();
        for (int i = 0; i < 7; i++) {
            // RemoteViews.apply inflates each row into a throwaway parent so its TextViews can be
            // read.
            View row = rows.getViewAt(i).apply(app, parent);
            assertEquals(new PrayNameFormatter().format(app, stored.get(i).key), ((TextView) row.findViewById(R.id.widget_pray_name)).getText().toString());
            assertEquals(stored.get(i).value, ((TextView) row.findViewById(R.id.widget_pray_time)).getText().toString());
        }
    }

    private static void tap(RecyclerView list, int position) {
        // The 100 ms idle lets pending layout and posted work run before rows are searched.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matches a child by adapter position; a position that is not laid out leaves row
            // null.
            if (list.getChildAdapterPosition(list.getChildAt(i)) == position) row = list.getChildAt(i);
        }
        // The row's left and top are relative to the list, so this is the row's centre in the
        // coordinates the list expects for its touch events.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 10 ms after the down at the same point, well inside the long-press
        // timeout, so the list treats it as a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> drawn(View view) {
        // Bitmap creation rejects a zero size, so an unmeasured view still gets a 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        List<String> texts = new ArrayList<>();
        // Robolectric's canvas shadow records each drawText call, so the list holds the drawn
        // strings in drawing order.
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            texts.add(shadowOf(canvas).getDrawnTextEvent(i).text);
        }
        return texts;
    }

    /** Three prayers ticked today show today's share on the calendar, also after a restart. */
    @Test
    public void threeTickedPrayersShowTodaysShare_keptAcrossRestarts() {
        TerminalActivity tracker = open(TrackingFragment.class);
        RecyclerView list = (RecyclerView) tracker.findViewById(R.id.recyclerView);
        tap(list, 1);
        tap(list, 3);
        tap(list, 4);
        // Three of seven prayers: 3 / 7.0f × 100 = 42.857…, and the int cast truncates this to
        // "42", the text the calendar must draw.
        String share = String.valueOf((int) (3 / 7.0f * 100));
        assertEquals(true, drawn(tracker.findViewById(R.id.calendarView)).contains(share));

        // A second, newly built screen must still draw the share, which shows the ticks were
        // stored rather than held in the first screen.
        TerminalActivity again = open(TrackingFragment.class);
        assertEquals(true, drawn(again.findViewById(R.id.calendarView)).contains(share));
        RecyclerView rows = (RecyclerView) again.findViewById(R.id.recyclerView);
        assertEquals(7, rows.getAdapter().getItemCount());
    }
}
