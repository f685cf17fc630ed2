/*
 * Tests, under Robolectric, how MplusService starts at boot and sets alarms for the coming
 * prayers. They cover what those alarms do: playing, or only notifying, the prayer's sound, with
 * Mute and popups. They also check the home dialog, refresh workers, sync adapter and ongoing
 * notification. Before each test the default zone is set to Kuala Lumpur and StandInServer is
 * started; each created MediaPlayer and its data source is recorded in creation order, and the
 * prayer times are loaded. Tests usually call boot, which starts the service from the boot
 * broadcast, and then read the earliest alarm aimed at AzanAlarmReceiver. To fire it, they move
 * local time to its trigger by changing only the default zone, then send its PendingIntent.
 * timesLoaded and wallClockTo are also used by other test classes.
 */
package com.ftstkmb.solat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ISyncAdapter;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.galvinex.solat.home.entity.PrayTimeEntity;
import com.galvinex.solat.parytime.PraySoundDialogActivity;
import com.galvinex.solat.parytime.PraySoundStore;
import com.galvinex.solat.parytime.PrayTime4Fragment;
import com.galvinex.solat.parytime.PrayTimeHolder;
import com.galvinex.solat.parytime.PrayTimeRefreshWorker;
import com.galvinex.solat.service.account.AccountProvider;
import com.galvinex.solat.service.account.SyncService;
import com.galvinex.solat.storage.GeneralStorage;
import com.galvinex.terminal.TerminalActivity;

import galvinex.com.common.base.BaseTerminalActivity;
import com.galvinex.solat.parytime.alarm.AzanAlarmReceiver;

import galvinex.com.mplus.HomepageActivity;
import galvinex.com.mplus.MplusService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import stubs.server.StandInServer;
import unnamed.AppConfig;
import unnamed.AzanSettings;
import unnamed.DateUtil;
import unnamed.LocationTracker;
import unnamed.PrayNameFormatter;

/** The azan engine woken by boot and by a prayer's alarm; the ongoing notification; the home dialog. */
@RunWith(RobolectricTestRunner.class)
public class AzanTest {

    private Application app;
    /**
     * The service built by boot; tests that open the home screen bind it through its onBind.
     */
    private MplusService service;
    /**
     * Filled by the create listener in creation order, so index 0 is the first azan player.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    /**
     * Filled by the media-info provider with each data source a player is given, latest last.
     */
    private final List<DataSource> sources = new ArrayList<>();

    @Before
    public void todaysTimesLoaded() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kuala_Lumpur"));
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        AppTest.azanProcess(app);
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Every data source gets 60000 ms of media and no preparation delay, so the shadow players
        // can be prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sources.add(source);
            return new ShadowMediaPlayer.MediaInfo(60000, 0);
        });
        timesLoaded(app);
    }

    /** The device is in Kuala Lumpur: the location tracker stores today's and the coming days' times. */
    static void timesLoaded(Application app) throws InterruptedException {
        // Fine location is granted and a GPS fix at these coordinates is simulated before the
        // tracker starts, so its first location is this one.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location kl = new Location(LocationManager.GPS_PROVIDER);
        kl.setLatitude(3.139);
        kl.setLongitude(101.6869);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(kl);
        new LocationTracker(app).start();
        // Polls up to 500 rounds of looper idle plus 10 ms sleep, until a row dated after today
        // exists. The loop ends after the last round without asserting.
        for (int i = 0; i < 500 && new Select().from(PrayTimeEntity.class).where("cDate > ?", DateUtil.today()).executeSingle() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The boot broadcast starts the service. */
    private void boot() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // The boot receiver must have started MplusService; the service is then built from that
        // very Intent, created and given startCommand with flags 0 and startId 1.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MplusService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(MplusService.class, started).create().startCommand(0, 1).get();
    }

    /** After boot, the service has set the coming prayers' alarms. */
    private ShadowAlarmManager.ScheduledAlarm bootAndNextAzanAlarm() {
        boot();
        ShadowAlarmManager.ScheduledAlarm next = nextAzanAlarm();
        assertNotNull("an alarm for the next prayer", next);
        return next;
    }

    /** The earliest alarm of a prayer's azan, null when none is set. */
    private ShadowAlarmManager.ScheduledAlarm nextAzanAlarm() {
        ShadowAlarmManager.ScheduledAlarm next = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            Intent fired = shadowOf(alarm.operation).getSavedIntent();
            // Only alarms whose saved Intent targets AzanAlarmReceiver count. The strict
            // comparison keeps the first alarm seen when two share a trigger time.
            if (AzanAlarmReceiver.class.getName().equals(fired.getComponent().getClassName())
                    && (next == null || alarm.getTriggerAtMs() < next.getTriggerAtMs())) {
                next = alarm;
            }
        }
        return next;
    }

    /**
     * Moves the wall clock to the time by the device's time zone (Robolectric leaves the JVM's
     * clock to the app): the stored times are local times.
     */
    static void wallClockTo(long at) {
        // Rounds the gap to the target up to whole minutes, truncating toward zero. For example,
        // at = now + 90000 gives (90000 + 59999) / 60000 = 2, so ahead = 120000.
        long ahead = (at - System.currentTimeMillis() + 59999) / 60000 * 60000;
        // Kuala Lumpur's offset of 28800000 ms plus an ahead of 120000 ms is 482 minutes, which
        // gives the zone "GMT+08:02". The real clock is not moved: only code that reads local time
        // through the default zone sees the target time.
        int minutes = (int) ((TimeZone.getTimeZone("Asia/Kuala_Lumpur").getOffset(at) + ahead) / 60000);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60)));
    }

    private static Notification azanNotification(Application app) {
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            // The default "" guards notifications with no title; the first notification titled "It
            // is time for…" is returned, and null when there is none.
            if (!n.extras.getString(Notification.EXTRA_TITLE, "").isEmpty()
                    && n.extras.getString(Notification.EXTRA_TITLE).startsWith("It is time for")) {
                return n;
            }
        }
        return null;
    }

    /** The boot broadcast starts the service; its alarm at the prayer's time plays the prayer's sound. */
    private ShadowAlarmManager.ScheduledAlarm fireNextAzanAlarm() throws Exception {
        ShadowAlarmManager.ScheduledAlarm alarm = bootAndNextAzanAlarm();
        wallClockTo(alarm.getTriggerAtMs());
        // Sending the PendingIntent delivers the alarm's saved Intent; idling then runs the
        // receiver and what it posts.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        return alarm;
    }

    @Test
    public void atThePrayersTimeItsAlarmPlaysItsSound_muteStopsIt_popupNamesIt() throws Exception {
        // File-descriptor sources are reduced to their offset, so the asset's source can be
        // compared below using any FileDescriptor with the same offset.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        ShadowAlarmManager.ScheduledAlarm alarm = fireNextAzanAlarm();
        String key = shadowOf(alarm.operation).getSavedIntent().getStringExtra("key");

        assertEquals(1, players.size());
        long offset;
        // The default sound is the azan_default.mp3 asset; its start offset within the package
        // identifies it as a data source.
        try (AssetFileDescriptor asset = app.getAssets().openFd("azan_default.mp3")) {
            offset = asset.getStartOffset();
        }
        assertEquals(DataSource.toDataSource(new java.io.FileDescriptor(), offset, 0), sources.get(0));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
        Notification n = azanNotification(app);
        assertEquals("Mute", n.actions[0].title.toString());

        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals(PraySoundDialogActivity.class.getName(), popup.getComponent().getClassName());
        PraySoundDialogActivity dialog = Robolectric.buildActivity(PraySoundDialogActivity.class, popup).setup().get();
        String title = ((TextView) dialog.findViewById(com.galvinex.praytime.R.id.title)).getText().toString();
        assertTrue(title, title.startsWith("It is time for " + new PrayNameFormatter().format(app, key)));

        // Firing Mute's PendingIntent must release the player, which puts it in the END state.
        n.actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }

    @Test
    public void aPrayerSetToSilenceNotifiesWithoutSound() throws Exception {
        for (String key : new String[] {"subuh", "zohor", "asar", "maghrib", "isyak"}) {
            // Mode 1 is set for these five keys before boot, so whichever of them has the next
            // alarm is silent.
            new PraySoundStore(app).setSoundMode(key, 1);
        }
        fireNextAzanAlarm();
        assertTrue(players.isEmpty());
        Notification n = azanNotification(app);
        assertNotNull(n);
        // A silent prayer still posts its notification, but with no actions, so there is no Mute
        // button.
        assertNull(n.actions);
    }

    @Test
    public void theReminderAlarmBeforeThePrayerNotifiesIt() throws Exception {
        bootAndNextAzanAlarm();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            Intent fired = shadowOf(alarm.operation).getSavedIntent();
            // Reminder alarms are told apart from azan alarms by the "data" extra, which holds the
            // prayer's PrayTimeEntity.
            if (fired.hasExtra("data")) {
                PrayTimeEntity prayer = fired.getParcelableExtra("data");
                // The reminder fires 30 minutes before the prayer. timeOf parses in the default
                // zone, which the @Before method set to Kuala Lumpur.
                assertEquals(30 * 60000L, timeOf(prayer) - alarm.getTriggerAtMs());
                // The reminder's Intent is delivered to MplusService directly, as its alarm would
                // deliver it; only the first reminder alarm found is checked.
                Robolectric.buildService(MplusService.class, fired).create().startCommand(0, 2);
                String title = new PrayNameFormatter().format(app, prayer.key) + " at " + prayer.value;
                for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
                    if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))) return;
                }
                throw new AssertionError("no reminder " + title);
            }
        }
        throw new AssertionError("no reminder alarm");
    }

    /** The home screen, opened while the azan plays, shows it in its dialog; Mute stops it. */
    @Test
    public void theHomeScreenShowsThePlayingAzan_muteStopsIt() throws Exception {
        ShadowAlarmManager.ScheduledAlarm alarm = fireNextAzanAlarm();
        PrayTimeEntity prayer = new Select().from(PrayTimeEntity.class).where("cDate = ? and cKey = ?", DateUtil.today(),
                shadowOf(alarm.operation).getSavedIntent().getStringExtra("key")).executeSingle();
        // HomepageActivity's bind to MplusService is answered with the booted service's binder, so
        // the home screen sees the azan that is playing.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MplusService.class),
                service.onBind(new Intent(app, MplusService.class)));
        Robolectric.buildActivity(HomepageActivity.class, new Intent(app, HomepageActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = null;
        // The azan dialog is recognised by its pray_time_name view; if several are shown, the last
        // match is kept.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.findViewById(R.id.pray_time_name) != null) dialog = shown;
        }
        assertTrue(dialog.isShowing());
        assertEquals("It is time for " + new PrayNameFormatter().format(app, prayer.key) + " (" + prayer.value + ")",
                ((TextView) dialog.findViewById(R.id.pray_time_name)).getText().toString());
        TextView mute = (TextView) dialog.findViewById(R.id.btn_mute);
        assertEquals("Mute", mute.getText().toString());
        mute.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        assertTrue(!dialog.isShowing());
    }

    /** The dialog closed with no ad loaded: an ad that loads while the user is away shows on return. */
    @Test
    public void afterTheAzanDialogAnAdHeldWhileAwayShowsOnReturn() throws Exception {
        // Waits until the adUnit1 configuration value is non-empty before the azan fires.
        AppTest.waitFor(() -> !new AppConfig().getString("adUnit1").isEmpty());
        fireNextAzanAlarm();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MplusService.class),
                service.onBind(new Intent(app, MplusService.class)));
        ActivityController<HomepageActivity> home = Robolectric.buildActivity(HomepageActivity.class, new Intent(app, HomepageActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Mute is clicked on every shown dialog that has one, closing the azan dialog.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.findViewById(R.id.btn_mute) != null) shown.findViewById(R.id.btn_mute).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();

        // back on the home screen, which loads an ad, and away again before it loads
        home.pause().resume().pause();
        shadowOf(Looper.getMainLooper()).idle();
        home.resume();
        shadowOf(Looper.getMainLooper()).idle();
        boolean adShown = false;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            // An ad dialog is recognised by its content's first child being a TextView reading
            // "Ad", and it must still be showing.
            View box = ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
            adShown |= shown.isShowing() && box instanceof TextView && "Ad".equals(((TextView) box).getText().toString());
        }
        assertTrue(adShown);
    }

    private static long timeOf(PrayTimeEntity e) throws Exception {
        // Parses in the JVM default zone, so the result is comparable to alarm trigger times only
        // while that zone is the one the times were stored in.
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").parse(e.date + " " + e.value).getTime();
    }

    /** The service's periodic refresh reloads the times for the location. */
    @Test
    public void theServicesRefreshWorkerReloadsTheTimes() throws Exception {
        // With every stored time deleted, a next prayer time can only come from a reload started
        // by the booted service.
        new Delete().from(PrayTimeEntity.class).execute();
        boot();
        for (int i = 0; i < 500 && PrayTimeHolder.getNextPrayTime() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(PrayTimeHolder.getNextPrayTime());
    }

    /** With a chosen zone (automatic location off), the service's refresh worker reloads that zone's times and succeeds. */
    @Test
    public void theRefreshWorkerReloadsAChosenZonesTimesAndSucceeds() throws Exception {
        GeneralStorage storage = new GeneralStorage(app);
        storage.setAutomatic(false);
        // Automatic location is off and a JAKIM zone in Johor is chosen, so the refresh must load
        // that zone's times.
        storage.setMethod("JAKIM", false);
        storage.setAddressInfo("Johor", "Johor Bahru");
        // Kuala Lumpur's isyak time, read before the delete, so the reload can be told apart by a
        // changed value.
        String klIsyak = PrayerTimesTest.today("isyak");
        new Delete().from(PrayTimeEntity.class).execute();
        boot();
        AppTest.waitFor(() -> PrayerTimesTest.today("isyak") != null && !klIsyak.equals(PrayerTimesTest.today("isyak")));
        AppTest.waitFor(() -> {
            try {
                // Waits until no work tagged "PrayTime" is still running; any exception from the
                // future fails the test as an AssertionError.
                return WorkManager.getInstance(app).getWorkInfosByTag("PrayTime").get().stream()
                        .noneMatch(work -> work.getState() == WorkInfo.State.RUNNING);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /** With automatic location off and no zone chosen, the refresh worker has nothing to load and succeeds at once. */
    @Test
    @SuppressWarnings("RestrictedApi")
    public void theRefreshWorkerWithNothingToLoadSucceeds() throws Exception {
        new GeneralStorage(app).setAutomatic(false);
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Arrays.asList("PrayTime"),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null);
        com.google.common.util.concurrent.ListenableFuture<ListenableWorker.Result> work = new PrayTimeRefreshWorker(app, params).startWork();
        assertTrue(work.isDone());
        assertEquals(ListenableWorker.Result.success(), work.get());
    }

    /** A zone chosen in the settings, opened from home, moves the azan alarms and the ongoing notification to its times. */
    @Test
    public void aZoneChosenInTheSettingsMovesTheAlarmsAndTheOngoingNotification() throws Exception {
        new GeneralStorage(app).setNotificationEnabled(true);
        String klIsyak = PrayerTimesTest.today("isyak");
        LocationManager lm = app.getSystemService(LocationManager.class);
        // Both location providers are disabled so there is no fix, and the settings offer the zone
        // choice.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false); // no fix: the settings offer the zones
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        HomepageActivity home = AppTest.home(HomepageActivity.LAUNCHER.getMeTabIndex());
        home.findViewById(R.id.me_settings).performClick();
        Robolectric.buildActivity(TerminalActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SettingsTest.tap("JAKIM (Malaysia)");
        SettingsTest.tap("Johor");
        AppTest.waitFor(() -> !klIsyak.equals(PrayerTimesTest.today("isyak")));

        PrayTimeEntity next = null; // the coming azan by Johor Bahru's times
        // Rows from today onward in date and time order. The first one that is an azan prayer and
        // lies after the current time is the alarm expected next.
        for (PrayTimeEntity row : new Select().from(PrayTimeEntity.class).where("cDate >= ?", DateUtil.today())
                .orderBy("cDate, cValue").<PrayTimeEntity>execute()) {
            if (next == null && Arrays.asList(AzanSettings.AZAN_KEYS).contains(row.key) && timeOf(row) > System.currentTimeMillis()) next = row;
        }
        // The zone's times now drive the alarm and notification 1's text.
        assertEquals(timeOf(next), nextAzanAlarm().getTriggerAtMs());
        PrayTimeEntity shown = PrayTimeHolder.getNextPrayTime();
        assertEquals("It is time for " + new PrayNameFormatter().format(app, shown.key) + " (" + shown.value + ")",
                shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1).extras.getString(Notification.EXTRA_TEXT));
    }

    /** The azan service, started at boot, gives the sync adapter its account; a sync wakes the azan engine (its alarms). */
    @Test
    public void theSyncAdapterHasItsAccount_aSyncSetsTheAzanAlarms() throws Exception {
        boot();
        Account[] accounts = AccountManager.get(app).getAccountsByType(app.getPackageName());
        // Boot creates exactly one account of the package's type, with automatic sync on for
        // AccountProvider's authority.
        assertEquals(1, accounts.length);
        String authority = AccountProvider.CONTENT_URI.getAuthority();
        assertTrue(ContentResolver.getSyncAutomatically(accounts[0], authority));

        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        // The list is copied before cancelling, since each cancel removes an entry from the
        // scheduled alarms.
        for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(shadowOf(alarms).getScheduledAlarms())) alarms.cancel(alarm.operation);
        assertNull(nextAzanAlarm());
        ShadowBinder.setCallingUid(Process.SYSTEM_UID); // Android's sync manager starts the sync
        // The sync service's binder is used as an ISyncAdapter and a sync is started for that
        // account; the alarms being set again show that the sync woke the engine.
        ISyncAdapter.Stub.asInterface(Robolectric.buildService(SyncService.class).create().get().onBind(new Intent()))
                .startSync(null, authority, accounts[0], new Bundle());
        AppTest.waitFor(() -> nextAzanAlarm() != null);
    }

    /** The prayer-time screen's switch puts the next prayer in an ongoing notification and takes it away. */
    @Test
    public void theOngoingNextPrayerNotificationFollowsItsSwitch() {
        Intent start = new Intent(app, MplusService.class);
        // The service is created but never given a start command; bound to the screen, it serves
        // the switch.
        MplusService service = Robolectric.buildService(MplusService.class, start).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MplusService.class), service.onBind(start));
        Intent intent = BaseTerminalActivity.createFragmentIntent(PrayTime4Fragment.class, null, 34)
                .setClass(app, TerminalActivity.class);
        TerminalActivity host = Robolectric.buildActivity(TerminalActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Switch toggle = (Switch) host.findViewById(com.galvinex.solat.R.id.switch_foreground_notification);
        NotificationManager nm = app.getSystemService(NotificationManager.class);

        toggle.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Turning the switch on posts notification 1 as ongoing, and its text names the next
        // prayer.
        Notification ongoing = shadowOf(nm).getNotification(1);
        assertNotNull(ongoing);
        assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        PrayTimeEntity next = PrayTimeHolder.getNextPrayTime();
        assertEquals("It is time for " + new PrayNameFormatter().format(app, next.key) + " (" + next.value + ")",
                ongoing.extras.getString(Notification.EXTRA_TEXT));

        toggle.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The second click turns the switch off and removes notification 1.
        assertNull(shadowOf(nm).getNotification(1));
    }
}
