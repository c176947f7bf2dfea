package com.elrino.gpscamera

import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import app.settings.AppSettings
import com.elrino.gpscamera.app.App
import com.elrino.gpscamera.ui.activity.MainActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/** The start through MainActivity: the splash, then onboarding on a first run and home once onboarded. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun firstRunGoesFromSplashToOnboarding() {
        AppSettings(App.instance).setOnboarded(false)
        assertEquals(listOf(R.id.splash_fragment, R.id.onboard_language_fragment), start())
    }

    @Test
    fun onboardedGoesFromSplashToHome() {
        App.instance.settingsRepository.resetSetting()
        assertEquals(listOf(R.id.splash_fragment, R.id.home_fragment), start())
    }

    /** The destination shown at launch and the one shown 3 s later. */
    private fun start(): List<Int> {
        // Frames run only as the clock is moved on (the splash animates forever).
        ShadowChoreographer.setPaused(true)
        wakeComposeDispatcher()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        val shown = mutableListOf(nav.currentDestination!!.id)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        shown += nav.currentDestination!!.id
        return shown
    }
}
