/*
 * Registers a high-importance notification channel and posts a full-screen notification that opens
 * LockscreenWidgetActivity. createChannel should have run before showLockscreenNotification,
 * because the notification is built against the same "gps_camera" channel id. Its text is loaded
 * through a context wrapped with the app's chosen language. Posting is skipped when the
 * notification permission is not granted.
 */
package app.notification

import android.Manifest.permission
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.media.RingtoneManager
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.media.util.LocaleContextWrapper
import com.elrino.gpscamera.R
import com.elrino.gpscamera.background.activity.LockscreenWidgetActivity
import java.time.LocalDate

object NotificationHelper {
  fun cancelNotification(context: Context, notificationId: Int) {
    val notificationManager = NotificationManagerCompat.from(context)
    notificationManager.cancel(notificationId)
  }

  fun createChannel(context: Context) {
    val name = "GPS Camera"
    val importance = NotificationManager.IMPORTANCE_HIGH
    val channel =
        NotificationChannel("gps_camera", name, importance).apply {
          description = "GPS Camera lock screen channel"
          enableLights(true)
          val attributes =
              AudioAttributes.Builder()
                  .setUsage(AudioAttributes.USAGE_ALARM)
                  .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                  .build()
          setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), attributes)
        }
    val notificationManager = NotificationManagerCompat.from(context)
    // Removes any channel with id "default", then registers "gps_camera", the id the lock-screen
    // notification posts to.
    notificationManager.deleteNotificationChannel("default")
    notificationManager.createNotificationChannel(channel)
  }

  fun showLockscreenNotification(base: Context) {
    val localizedContext = LocaleContextWrapper(base).withAppLanguage()

    // Alternates the notification text from day to day
    val dayIndex = LocalDate.now().toEpochDay() % 2
    val intent =
        Intent(localizedContext, LockscreenWidgetActivity::class.java).apply {
          flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
    val preview: String? =
        when (dayIndex.toInt()) {
          0 ->
              localizedContext.getString(R.string.map_text)

          1 ->
              localizedContext.getString(R.string.preview)

          else -> null
        }
    // Request code 0 with no update flag means repeated calls resolve to the same PendingIntent;
    // FLAG_IMMUTABLE keeps the receiving side from altering the intent.
    val pending = PendingIntent.getActivity(localizedContext, 0, intent, PendingIntent.FLAG_IMMUTABLE)
    val channelId = "gps_camera"

    val title = localizedContext.getString(R.string.gps_camera)
    val compatBuilder =
        NotificationCompat.Builder(localizedContext, channelId)
            .setContentTitle(title)
            .setCategory(Notification.CATEGORY_ALARM)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentText(preview)
            .setStyle(NotificationCompat.BigTextStyle().bigText(preview))
            .setSmallIcon(R.drawable.notification)
            .setAutoCancel(true)
            .setFullScreenIntent(pending, true)
    val notification = compatBuilder.build()
    val notificationId = 20_000
    // Cancelling the fixed id 20_000 first makes the new notification alert again instead of
    // quietly replacing the one already shown.
    cancelNotification(localizedContext, notificationId)
    postNotification(localizedContext, notificationId, notification)
  }

  fun postNotification(context: Context, notificationId: Int, notification: Notification): Boolean {
    val notificationManager = NotificationManagerCompat.from(context)
    // Without POST_NOTIFICATIONS granted, nothing is posted and false is returned so callers can
    // tell whether the notification went out; showLockscreenNotification ignores this result.
    if (ContextCompat.checkSelfPermission(context, permission.POST_NOTIFICATIONS) !=
        PackageManager.PERMISSION_GRANTED)
        return false
    notificationManager.notify(notificationId, notification)
    return true
  }
}
