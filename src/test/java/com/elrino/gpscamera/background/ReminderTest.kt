/*
 * Drives the daily reminder by calling each receiver's onReceive directly instead of broadcasting.
 * Robolectric's shadows read back what each stage left behind. The alarm that boot schedules is
 * taken from the shadow AlarmManager, and the intent saved in its PendingIntent is fed to the
 * alarm receiver. The single posted notification's full-screen intent is then used to build the
 * lock-screen activity, whose next started activity is checked.
 */
package com.elrino.gpscamera.background

import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.media.util.LocaleContextWrapper
import com.elrino.gpscamera.R
import com.elrino.gpscamera.background.activity.LockscreenWidgetActivity
import com.elrino.gpscamera.background.receiver.BootReceiver
import com.elrino.gpscamera.background.receiver.LockScreenAlarmReceiver
import com.elrino.gpscamera.ui.activity.MainActivity
import java.time.LocalDate
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Boot sets the daily alarm; the alarm posts the notification; its full-screen intent leads into the app. */
@RunWith(RobolectricTestRunner::class)
class ReminderTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * The receiver runs synchronously on the test thread with the application context, so its
     * alarm is already set when this returns.
     */
    private fun boot() = BootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))

    /**
     * The !! fails the test at once if no alarm was scheduled.
     */
    private fun nextAlarm() = shadowOf(app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!

    @Test
    fun bootSetsTheDailyAlarm() {
        boot()

        val alarm = nextAlarm()
        // Calendar uses the default time zone, so the 8:00 checked below is local time.
        val time = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtTime }
        println("alarm: ${time.time}, every ${alarm.interval} ms, type ${alarm.type}")
        assertEquals(8, time.get(Calendar.HOUR_OF_DAY))
        assertEquals(0, time.get(Calendar.MINUTE))
        // The trigger must lie in the future. Once today's 8:00 has passed, only tomorrow's 8:00
        // satisfies this.
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis())
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval)
        assertEquals(LockScreenAlarmReceiver::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)
    }

    @Test
    fun alarmPostsTheDaysNotificationWhichOpensTheLockScreenActivity() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        boot()
        // The exact intent the alarm would deliver is reused, so this checks the same path the
        // system would take.
        LockScreenAlarmReceiver().onReceive(app, shadowOf(nextAlarm().operation).savedIntent)

        // single() also fails if more than one notification was posted.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        val text = notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString()
        // The expected text alternates by day: an even epoch day such as 20000 expects map_text,
        // and an odd one expects preview.
        val dayText = if (LocalDate.now().toEpochDay() % 2 == 0L) R.string.map_text else R.string.preview
        println("notification: \"$text\" on channel ${notification.channelId}")
        // The expected string is resolved through the app-language wrapper, so it matches whatever
        // language the app has stored rather than the device's default.
        assertEquals(LocaleContextWrapper(app).withAppLanguage().getString(dayText), text)
        assertEquals("gps_camera", notification.channelId)

        val target = shadowOf(notification.fullScreenIntent).savedIntent
        println("full-screen intent: ${target.component!!.className}")
        assertEquals(LockscreenWidgetActivity::class.java.name, target.component!!.className)
        // setup() runs the activity through create, start and resume. The MainActivity it launches
        // is recorded by the shadow and read on the next line.
        val activity = Robolectric.buildActivity(LockscreenWidgetActivity::class.java, target).setup().get()
        val next = shadowOf(activity).nextStartedActivity
        println("lock-screen activity leads to: ${next.component!!.className}")
        assertEquals(MainActivity::class.java.name, next.component!!.className)
    }
}
