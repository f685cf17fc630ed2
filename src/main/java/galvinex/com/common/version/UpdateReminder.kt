/*
 * Schedules and delivers a repeating reminder that an app update exists. addReminder sets a
 * one-shot wake-up alarm whose broadcast, built by createReminderIntent, carries icon, title and
 * subtitle resource ids as extras. When the alarm fires, onReceive reads them back. If a newer
 * version code is known, it re-arms the alarm two days ahead and posts a notification that opens
 * the store page. The chain continues only while that check holds, so once the installed version
 * catches up no further alarm is set.
 */
package galvinex.com.common.version

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import unnamed.AdConfig
import unnamed.NotificationHelper
import unnamed.UpdateInfo

class UpdateReminder : BroadcastReceiver() {

    /**
     * Each missing extra falls back to 0, and the values are passed on unchecked to
     * showNotification, where getString resolves the title and subtitle.
     */
    override fun onReceive(context: Context, intent: Intent) {
        val updateInfo = UpdateInfo(context)
        val icon = intent.getIntExtra(KEY_ICON, 0)
        val title = intent.getIntExtra(KEY_TITLE, 0)
        val subtitle = intent.getIntExtra(KEY_SUBTITLE, 0)
        // Both conditions must hold. For example, latest 42 against a running 42 skips both the
        // new alarm and the notification.
        if (updateInfo.hasUpdate() && updateInfo.getLatestVersionCode() > AdConfig.getVersionCode()) {
            // remind again in two days
            addReminder(context, System.currentTimeMillis() + ONE_MINUTE * 60 * 24 * 2, icon, title, subtitle)
            showNotification(context, icon, title, subtitle)
        }
    }

    /**
     * Posts under id 1, so each reminder replaces the previous one instead of stacking.
     * Auto-cancel removes it once tapped.
     */
    private fun showNotification(context: Context, icon: Int, title: Int, subtitle: Int) {
        val res = context.resources
        val builder = NotificationHelper.createBuilder(context)
        builder.setSmallIcon(icon)
            .setAutoCancel(true)
            .setContentTitle(res.getString(title))
            .setContentText(res.getString(subtitle))
            .setContentIntent(PendingIntent.getActivity(context, 0, getReceiverIntent(context),
                if (android.os.Build.VERSION.SDK_INT >= 23) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT))

        val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        mNotificationManager.notify(1, builder.build())
    }

    private fun getReceiverIntent(context: Context): Intent {
        // The market: scheme is handled by a store app, and the package name points the link at
        // this installed app.
        return Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName))
    }

    companion object {
        private const val KEY_ICON = "extra.icon"
        private const val KEY_TITLE = "extra.title"
        private const val KEY_SUBTITLE = "extra.subtitle"
        /**
         * Milliseconds per minute; the only interval built from it is the two-day re-arm in
         * onReceive.
         */
        private const val ONE_MINUTE = 60_000L

        @JvmStatic
        fun addReminder(context: Context, time: Long, icon: Int, title: Int, subtitle: Int) {
            val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // Request code 10 matches the same PendingIntent on every call, and
            // FLAG_UPDATE_CURRENT swaps in the new extras. So a new call replaces the pending
            // alarm rather than adding a second one. FLAG_IMMUTABLE is added only from API 23.
            val operation = PendingIntent.getBroadcast(
                context,
                10, createReminderIntent(context, icon, title, subtitle),
                if (android.os.Build.VERSION.SDK_INT >= 23) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
            )
            // RTC_WAKEUP takes wall-clock time and wakes the device. set() is inexact on newer API
            // levels, so delivery may be deferred.
            am.set(AlarmManager.RTC_WAKEUP, time, operation)
        }

        /**
         * Targets this receiver explicitly, using the same three keys that onReceive reads.
         */
        fun createReminderIntent(context: Context, icon: Int, title: Int, subtitle: Int): Intent {
            val i = Intent(context, UpdateReminder::class.java)
            i.putExtra(KEY_ICON, icon)
            i.putExtra(KEY_TITLE, title)
            i.putExtra(KEY_SUBTITLE, subtitle)
            return i
        }
    }
}
