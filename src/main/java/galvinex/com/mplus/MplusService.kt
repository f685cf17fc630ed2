/*
 * Runs the prayer-time service in the foreground with an ongoing notification that shows the next
 * prayer name and time on a custom layout. initNotification builds the builder and RemoteViews
 * once in onCreate. updateNotification later rewrites the text of those same objects and reposts
 * them under one id. Refreshes come from the base-class hooks: loading prayer times replays method
 * 0, and each playWithMethod call refreshes the notification when it is enabled and then runs
 * PrayTimeUpdater. Toggling the notification setting enters or leaves foreground mode.
 */
package galvinex.com.mplus

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.widget.RemoteViews
import com.ftstkmb.solat.R
import com.galvinex.solat.parytime.AzhanService
import com.galvinex.solat.parytime.PrayTime4Fragment
import com.galvinex.solat.parytime.PrayTimeHolder
import common.ie.SolatConfigs
import unnamed.NotificationHelper
import androidx.core.app.NotificationCompat
import unnamed.PrayNameFormatter
import unnamed.PopupTracker
import unnamed.PrayTimeUpdater
import unnamed.ReminderSettings

class MplusService : AzhanService() {
  /**
   * Built once and reused by every later post, so changes made to it in updateNotification carry
   * into each rebuilt notification.
   */
  private lateinit var notificationBuilder: NotificationCompat.Builder

  override fun onCreate() {
    log("onCreate plz")
    // Runs before super.onCreate, so base-class callbacks fired during super.onCreate already find
    // the builder and content view initialised.
    initNotification()
    super.onCreate()
    // Foreground mode is entered only when the stored setting allows it; otherwise the service
    // runs without its notification.
    if (generalStorage.isNotificationEnabled()) {
      startForeground(notificationId, notificationBuilder.build())
      updateNotification(this)
    }
  }

  override fun flushPrayTimes() {
    super.flushPrayTimes()
    // After the base refresh, the reminder minutes are read with a default of 30 when unset and
    // handed to ReminderSettings.
    val min = SolatConfigs(this).get(SolatConfigs.ConfigKey.REMINDER_MINUTES.key, 30)
    ReminderSettings().setMinutes(min)
  }

  override fun onPrayTimeLoaded() {
    super.onPrayTimeLoaded()
    log("onPrayTimeLoaded")
    // Method 0 is replayed after each load, so the notification text and PrayTimeUpdater pick up
    // the newly loaded times.
    playWithMethod(0)
  }

  override fun playWithMethod(method: Int) {
    super.playWithMethod(method)
    if (generalStorage.isNotificationEnabled()) {
      updateNotification(this)
    }
    PrayTimeUpdater().update(this)
  }

  override fun setForegroundNotificationEnabled(enabled: Boolean) {
    super.setForegroundNotificationEnabled(enabled)
    if (enabled) {
      startForeground(notificationId, notificationBuilder.build())
      updateNotification(this)
    } else {
      // stopForeground(true) also removes the notification. From Android O the service then stops
      // itself; on older versions it keeps running without a notification.
      stopForeground(true)
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        stopSelf()
      }
    }
  }

  /**
   * Shared by startForeground and every notify call, so each post replaces the one ongoing
   * notification.
   */
  private val notificationId = 1
  /**
   * One RemoteViews serves as the collapsed, expanded and heads-up view, so a text change in
   * updateNotification shows in all three.
   */
  private lateinit var mContentView: RemoteViews

  private fun initNotification() {
    val intent = PopupTracker.buildIntent(this, "azan.notification", PrayTime4Fragment::class.java, 34)
    notificationBuilder = NotificationHelper.createBuilder(this)

    // Null until prayer times are loaded; the loading string is shown in its place.
    val nextTime = PrayTimeHolder.getNextPrayTime()

    mContentView = RemoteViews(packageName, R.layout.layout_notification_pray_time)
    mContentView.setTextViewText(
      R.id.notification_pray_time_content,
      if (nextTime == null) getString(R.string.loading) else getString(R.string.azan_noti_title, PrayNameFormatter().format(this, nextTime.key), nextTime.value)
    )

    // Maps prayer keys to background images, so for example "asar" selects bg_pray_time_4. A key
    // missing from the map yields 0. With no next time the layout's own background stays.
    val backgrounds = mapOf(
      "subuh" to R.drawable.bg_pray_time_1,
      "syuruk" to R.drawable.bg_pray_time_2,
      "asar" to R.drawable.bg_pray_time_4,
      "isyak" to R.drawable.bg_pray_time_6,
      "maghrib" to R.drawable.bg_pray_time_5,
      "zohor" to R.drawable.bg_pray_time_3
    )

    if (nextTime != null) {
      mContentView.setImageViewResource(R.id.notification_pray_time_bcg, backgrounds[nextTime.key] ?: 0)
    }


    // Swiping the notification away sends the broadcast named by AzhanService.muteAction. Tapping
    // it opens the activity built by PopupTracker for PrayTime4Fragment.
    notificationBuilder
      .setSmallIcon(R.drawable.ic_notification)
      .setCustomContentView(mContentView)
      .setCustomBigContentView(mContentView)
      .setCustomHeadsUpContentView(mContentView)
      .setContentTitle(getString(R.string.next_pray_time))
      .setContentText(if (nextTime == null) getString(R.string.loading) else getString(R.string.azan_noti_title, PrayNameFormatter().format(this, nextTime.key), nextTime.value))
      .setDeleteIntent(PendingIntent.getBroadcast(this, 0, Intent(AzhanService.muteAction), if (android.os.Build.VERSION.SDK_INT >= 23) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT))
      .setColor(Color.WHITE)
      .setOngoing(true)
      .setContentIntent(PendingIntent.getActivity(this, 0, intent, if (android.os.Build.VERSION.SDK_INT >= 23) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT))
  }

  /**
   * Only the text line is refreshed here; the background image keeps whatever initNotification
   * set.
   */
  private fun updateNotification(context: Context) {
    log("notifyNotification")
    val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    val nextTime = PrayTimeHolder.getNextPrayTime()
    if (nextTime == null) {
      log("but next pray time is null wtf")
    }
    mContentView.setTextViewText(
      R.id.notification_pray_time_content,
      if (nextTime == null) getString(R.string.loading) else getString(R.string.azan_noti_title, PrayNameFormatter().format(this, nextTime.key), nextTime.value)
    )
    // The builder's standard content text is kept in step with the custom layout's text.
    notificationBuilder.setContentText(
      if (nextTime == null) getString(R.string.loading) else getString(R.string.azan_noti_title, PrayNameFormatter().format(this, nextTime.key), nextTime.value)
    )
    // Reposting under notificationId updates the foreground notification in place.
    mNotificationManager.notify(notificationId, notificationBuilder.build())

  }
}
