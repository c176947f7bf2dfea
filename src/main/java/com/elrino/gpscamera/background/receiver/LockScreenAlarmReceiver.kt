package com.elrino.gpscamera.background.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.notification.NotificationHelper

/** Fired by the daily alarm: posts the lock-screen notification. */
class LockScreenAlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        NotificationHelper.createChannel(context)
        NotificationHelper.showLockscreenNotification(context)
    }
}
