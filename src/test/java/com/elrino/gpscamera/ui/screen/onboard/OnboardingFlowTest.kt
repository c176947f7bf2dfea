package com.elrino.gpscamera.ui.screen.onboard

import android.Manifest
import android.app.LocaleManager
import androidx.compose.ui.semantics.SemanticsProperties
import com.elrino.gpscamera.Device
import com.elrino.gpscamera.R
import com.elrino.gpscamera.app.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The first run's onboarding, through MainActivity: language, welcome, pages, permissions. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
class OnboardingFlowTest {
    private val device = Device()

    @Test
    fun languageWelcomePagesAndPermissionsLeadOnAndStoreOnboarded() {
        device.start(onboarded = false)
        device.idle(3000)
        assertEquals(R.id.onboard_language_fragment, device.destination())
        device.steps("tap fr; tap Next")
        // Applied as Android 13 on applies an app's language: the system keeps it for the app (Robolectric keeps it
        // but doesn't turn the activity's configuration to it, as the system would).
        assertEquals("fr", App.instance.getSystemService(LocaleManager::class.java)!!.applicationLocales[0].language)
        assertEquals(R.id.onboard_welcome_fragment, device.destination())

        device.steps("tap Travel; tap Next")
        // The intro pages have Next; the ad pages between them are swiped past.
        var moves = 0
        while (device.destination() == R.id.onboard_content_fragment) {
            check(++moves <= 12) { "The pager stays on: ${device.labels()}" }
            device.steps(if (device.labels().contains("Next")) "tap Next" else "swipe left; wait 1000")
        }
        assertEquals(R.id.permission_fragment, device.destination())

        // Each switch asks for its own permission, allowed at the system's prompt; Next stays off until all four are.
        val asked = device.nodes().filter { SemanticsProperties.ToggleableState in it.config }.map { switch ->
            assertTrue(SemanticsProperties.Disabled in device.nodes().first { device.label(it) == "Next" }.config)
            device.tap(switch.boundsInWindow.center.let { "${it.x.toInt()},${it.y.toInt()}" })
            device.idle(300)
            shadowOf(device.activity()).lastRequestedPermission.requestedPermissions.toList().also { device.allow() }
        }
        assertEquals(listOf(listOf(Manifest.permission.CAMERA), listOf(Manifest.permission.READ_MEDIA_IMAGES),
            listOf(Manifest.permission.POST_NOTIFICATIONS), listOf(Manifest.permission.ACCESS_FINE_LOCATION)), asked)
        device.step("tap Next")
        assertTrue(App.instance.settingsRepository.isOnboarded)
        assertEquals(R.id.open_app_fragment, device.destination())
        // The intro's delays (4 s before Continue shows) run on the real clock, not Robolectric's: a tenth of the wait.
        device.step("wait 50000")
        device.step("tap Continue")
        assertEquals(R.id.home_fragment, device.destination())
    }
}
