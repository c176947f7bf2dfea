package com.elrino.gpscamera.app

import android.content.Context
import app.di.BaseApplicationComponent
import app.ixneren.ImageStorage
import app.location.NetworkMonitor
import app.media.LocationRepository
import app.media.RemoteConfigRepository
import app.media.SettingsRepository
import app.media.WeatherRepository
import app.tracking.InstallReferrerTracker

/**
 * The application. BaseApplicationComponent injects the repositories before onCreate goes on.
 */
class App : BaseApplicationComponent() {
    lateinit var remoteConfigRepository: RemoteConfigRepository
    lateinit var settingsRepository: SettingsRepository
    lateinit var locationRepository: LocationRepository
    lateinit var weatherRepository: WeatherRepository

    init {
        instance = this
    }

    override fun onCreate() {
        super.onCreate()
        NetworkMonitor.start(this)
        ImageStorage.syncSettings(settingsRepository)
        InstallReferrerTracker.requestInstallReferrer(this)
    }

    companion object {
        lateinit var instance: App
            private set

        val appData: Context get() = instance
    }
}
