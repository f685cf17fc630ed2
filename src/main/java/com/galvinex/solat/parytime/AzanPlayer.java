package com.galvinex.solat.parytime;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Parcelable;
import android.text.format.DateUtils;

import androidx.core.app.NotificationCompat;

import com.activeandroid.query.Select;
import com.galvinex.praytime.R;
import com.galvinex.solat.home.entity.PrayTimeEntity;
import com.galvinex.solat.parytime.alarm.AzanAlarmReceiver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import unnamed.Logger;
import unnamed.MessageFormatter;
import unnamed.NotificationHelper;
import unnamed.PopupTracker;
import unnamed.PrayNameFormatter;

/**
 * The azan engine. Each wake-up (method 0 service start, 1 times loaded, 2 pull, 3 alarm, 5 worker)
 * plays the prayer whose time has just come, once a day, by the prayer's sound mode in
 * PraySoundStore (0 none, 1 silent, 2 its sound), with a notification that mutes it and the popup;
 * then it sets the alarms of the coming prayers and of the reminders before them.
 */
public class AzanPlayer {

    private static final String TAG = "MplusService";
    private static final List<String> KEYS = Arrays.asList("subuh", "zohor", "asar", "maghrib", "isyak");
    /** A prayer counts as due for this long after its time. */
    private static final long DUE_MS = 5 * 60 * 1000L;
    public static final int NOTIFICATION_ID = 2;
    private static final int REMINDER_NOTIFICATION_ID = 3;
    private static final String DEFAULT_SOUND = "assets://azan_default.mp3";

    private static AzanPlayer instance;

    private MediaPlayer mediaPlayer;
    private PrayTimeEntity current;

    public static synchronized AzanPlayer getInstance() {
        if (instance == null) {
            instance = new AzanPlayer();
        }
        return instance;
    }

    /** True from the start of the sound until it ends or is stopped. */
    public boolean isPlaying() {
        return mediaPlayer != null;
    }

    /** The prayer last played. */
    public PrayTimeEntity getCurrentPrayTime() {
        return current;
    }

    public void stop() {
        if (mediaPlayer != null) {
            Logger.log(TAG, "stop azan");
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void playWithMethod(Context context, int method) {
        Logger.log(TAG, "playWithMethod: " + method);
        refresh(context);
    }

    public void play(Context context, int method) {
        playWithMethod(context, method);
    }

    /** The alarm of the prayer "key": plays it when today's time of it has come. */
    public void play(Context context, String key, int method) {
        Logger.log(TAG, "play " + key + ": " + method);
        PrayTimeEntity entity = new Select().from(PrayTimeEntity.class)
                .where("cDate = ? and cKey = ?", day(0), key).executeSingle();
        if (entity != null && isDue(entity)) {
            play(context, entity);
        }
        setAlarms(context);
    }

    /** Plays the due prayer, if any, and sets the alarms again. */
    public void refresh(Context context) {
        long now = System.currentTimeMillis();
        PrayTimeEntity due = null;
        List<PrayTimeEntity> rows = new Select().from(PrayTimeEntity.class)
                .where("cDate >= ? and cDate <= ?", day(-1), day(0)).orderBy("cDate, cValue").execute();
        for (PrayTimeEntity row : rows) {
            if (KEYS.contains(row.key) && timeOf(row) <= now) {
                due = row;
            }
        }
        if (due != null && isDue(due)) {
            play(context, due);
        }
        setAlarms(context);
    }

    /** Where the service cannot start: the alarms still wake the engine. */
    public void startFallback(Context context) {
        setAlarms(context);
    }

    /** The reminder before a prayer: a notification naming it and its time. */
    public void playReminder(Context context, PrayTimeEntity entity) {
        NotificationCompat.Builder builder = NotificationHelper.Companion.createBuilder(context)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.azan_reminder_title,
                        new PrayNameFormatter().format(context, entity.key), entity.value))
                .setContentText(context.getString(R.string.azan_reminder_content,
                        new PraySoundStore(context).getRemindTime(entity.key)))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, REMINDER_NOTIFICATION_ID,
                        PopupTracker.buildIntent(context, "azan.reminder", PrayTime4Fragment.class, 34), flags()));
        notificationManager(context).notify(REMINDER_NOTIFICATION_ID, builder.build());
    }

    private boolean isDue(PrayTimeEntity entity) {
        long at = timeOf(entity);
        long now = System.currentTimeMillis();
        return at <= now && now < at + DUE_MS;
    }

    private void play(Context context, PrayTimeEntity entity) {
        PraySoundStore store = new PraySoundStore(context);
        int mode = store.getSoundMode(entity.key);
        Logger.log(TAG, "due: " + entity.key + " " + entity.value + ", mode " + mode);
        if (mode == 0 || store.getPlayCount(entity.date, entity.key) > 0) {
            return;
        }
        store.addPlay(entity.date, entity.key);
        current = entity;
        if (mode == 2) {
            startSound(context, store.getSoundPath(entity.key));
        }
        PendingIntent mute = PendingIntent.getBroadcast(context, 0,
                new Intent(AzhanService.Companion.getMuteAction()).setPackage(context.getPackageName()), flags());
        NotificationCompat.Builder builder = NotificationHelper.Companion.createBuilder(context)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.azan_noti_title,
                        new PrayNameFormatter().format(context, entity.key), entity.value))
                .setContentText(MessageFormatter.format(context, entity))
                .setAutoCancel(true)
                .setDeleteIntent(mute)
                .setContentIntent(PendingIntent.getActivity(context, NOTIFICATION_ID,
                        PopupTracker.buildIntent(context, "azan.view.popup", null, 0), flags()));
        if (mode == 2) {
            builder.addAction(0, context.getString(R.string.mute), mute);
        }
        notificationManager(context).notify(NOTIFICATION_ID, builder.build());
        context.startActivity(new Intent(context, PraySoundDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private void startSound(Context context, String path) {
        stop();
        if (path == null || path.isEmpty()) {
            path = DEFAULT_SOUND;
        }
        Logger.log(TAG, "play sound: " + path);
        MediaPlayer player = new MediaPlayer();
        try {
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build());
            if (path.startsWith("assets://")) {
                try (AssetFileDescriptor afd = context.getAssets().openFd(path.substring("assets://".length()))) {
                    player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                }
            } else {
                player.setDataSource(path);
            }
            player.setOnPreparedListener(MediaPlayer::start);
            player.setOnCompletionListener(p -> stop());
            player.prepareAsync();
            mediaPlayer = player;
        } catch (Exception e) {
            e.printStackTrace();
            player.release();
        }
    }

    /** One alarm per prayer at its next time, and the reminder before it. */
    private void setAlarms(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PraySoundStore store = new PraySoundStore(context);
        long now = System.currentTimeMillis();
        Set<String> scheduled = new HashSet<>();
        List<PrayTimeEntity> rows = new Select().from(PrayTimeEntity.class)
                .where("cDate >= ?", day(0)).orderBy("cDate, cValue").execute();
        for (PrayTimeEntity row : rows) {
            long at = timeOf(row);
            if (!KEYS.contains(row.key) || at <= now || !scheduled.add(row.key)) {
                continue;
            }
            int code = KEYS.indexOf(row.key);
            setAlarm(alarmManager, at, PendingIntent.getBroadcast(context, 100 + code,
                    new Intent(context, AzanAlarmReceiver.class).putExtra("key", row.key), flags()));
            long remindAt = at - store.getRemindTime(row.key) * DateUtils.MINUTE_IN_MILLIS;
            if (remindAt < at && remindAt > now) {
                setAlarm(alarmManager, remindAt, PendingIntent.getService(context, 200 + code,
                        new Intent(context, AzhanService.Companion.getServiceClass()).putExtra("data", (Parcelable) row), flags()));
            }
            Logger.log(TAG, "alarm " + row.key + " " + row.date + " " + row.value);
        }
    }

    private static void setAlarm(AlarmManager alarmManager, long at, PendingIntent operation) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, operation);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, operation);
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, at, operation);
        }
    }

    private static long timeOf(PrayTimeEntity entity) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).parse(entity.date + " " + entity.value).getTime();
        } catch (ParseException e) {
            return Long.MAX_VALUE;
        }
    }

    /** The prayer day the given number of days from today, "yyyy-MM-dd". */
    private static String day(int offset) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(System.currentTimeMillis() + offset * DateUtils.DAY_IN_MILLIS);
    }

    private static int flags() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
    }

    private static NotificationManager notificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
