package com.elrino.gpscamera

import androidx.startup.AppInitializer
import elrino.aperosg.monetization.MonetizationInitializer
import com.elrino.gpscamera.app.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The start through MainActivity: the splash, then onboarding on a first run and home once onboarded. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun firstRunGoesFromSplashToOnboarding() {
        assertEquals(listOf(R.id.splash_fragment, R.id.onboard_language_fragment), start(onboarded = false))
        // App Startup's initializers ran before the first screen, as on a device.
        assertTrue(AppInitializer.getInstance(App.instance).isEagerlyInitialized(MonetizationInitializer::class.java))
    }

    @Test
    fun onboardedGoesFromSplashToHome() {
        assertEquals(listOf(R.id.splash_fragment, R.id.home_fragment), start(onboarded = true))
    }

    /** The destination shown at launch and the one shown 3 s later. */
    private fun start(onboarded: Boolean): List<Int?> {
        val device = Device().start(onboarded)
        val shown = listOf(device.destination())
        device.idle(3000)
        return shown + device.destination()
    }
}
