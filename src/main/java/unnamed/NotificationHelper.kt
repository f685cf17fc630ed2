/*
 * Builds notification builders bound to one low-importance channel on Android 8.0 and later,
 * creating that channel once. Older versions get a builder with no channel.
 */
package unnamed

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import galvinex.com.common.R

class NotificationHelper {

    companion object {

        @TargetApi(Build.VERSION_CODES.O)
        private fun createChannel(context: Context, channelId: String, importance: Int) {
            val name = context.getString(R.string.app_name)
            val description = context.getString(R.string.notifications_channel_description)

            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // An existing channel is left as it is, so a changed name, description or importance
            // here does not reach it.
            if (notificationManager.getNotificationChannel(channelId) == null) {
                val channel = NotificationChannel(channelId, name, importance)
                channel.description = description

                notificationManager.createNotificationChannel(channel)
            }
        }

        fun createBuilder(context: Context): NotificationCompat.Builder {
            val builder: NotificationCompat.Builder
            // The id is derived from the package, so for package a.b it is a.b.NOTIFICATION_MPLUS.
            val channelId = context.packageName + ".NOTIFICATION_MPLUS"
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createChannel(context, channelId, NotificationManager.IMPORTANCE_LOW)
                builder = NotificationCompat.Builder(context, channelId)
            } else {
                // Before Android 8.0 channels do not exist, so the channel-less constructor is
                // used.
                builder = NotificationCompat.Builder(context)
            }

            return builder
        }
    }
}
