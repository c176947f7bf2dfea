package com.elrino.gpscamera.background.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.alarm.LockScreenAlarmManager
import app.di.AppComponent
import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager

/** After the device boots, sets the daily lock-screen alarm again. */
class BootReceiver : BroadcastReceiver() {
    lateinit var lockScreenAlarmManager: LockScreenAlarmManager

    override fun onReceive(context: Context, intent: Intent) {
        (BroadcastReceiverComponentManager.generatedComponent(context) as AppComponent).injectReceiver(this)
        lockScreenAlarmManager.setAlarm(context)
    }
}
