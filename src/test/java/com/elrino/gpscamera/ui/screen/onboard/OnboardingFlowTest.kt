package com.elrino.gpscamera.ui.screen.onboard

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.findNavController
import androidx.test.core.app.ActivityScenario
import app.model.AppLanguage
import com.elrino.gpscamera.R
import app.settings.AppSettings
import com.elrino.gpscamera.app.App
import com.elrino.gpscamera.runFramesWithTheClock
import com.elrino.gpscamera.wakeComposeDispatcher
import com.elrino.gpscamera.ui.activity.MainActivity
import java.time.Duration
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
    private lateinit var scenario: ActivityScenario<MainActivity>

    @Test
    fun languageWelcomePagesAndPermissionsLeadOnAndStoreOnboarded() {
        start()
        tap("fr")
        tap("Next")
        assertEquals(AppLanguage.French, App.instance.settingsRepository.language)
        assertEquals("fr", activity().resources.configuration.locales[0].language)
        assertEquals(R.id.onboard_welcome_fragment, destination())

        tap("Travel")
        tap("Next")
        // The intro pages have Next; the ad pages between them are swiped past.
        var moves = 0
        while (destination() == R.id.onboard_content_fragment) {
            check(++moves <= 12) { "The pager stays on: ${nodes().map { label(it) }}" }
            if (nodes().any { label(it) == "Next" }) tap("Next") else swipeLeft()
        }
        assertEquals(R.id.permission_fragment, destination())

        // Each switch asks for its own permission; granting all four turns Next on.
        val asked = switches().map { switch ->
            click(switch)
            val request = shadowOf(activity()).lastRequestedPermission
            shadowOf(App.instance).grantPermissions(*request.requestedPermissions)
            activity().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
            idle(300)
            request.requestedPermissions.toList()
        }
        assertEquals(listOf(listOf(Manifest.permission.CAMERA), listOf(Manifest.permission.READ_MEDIA_IMAGES),
            listOf(Manifest.permission.POST_NOTIFICATIONS), listOf(Manifest.permission.ACCESS_FINE_LOCATION)), asked)
        tap("Next")
        assertTrue(App.instance.settingsRepository.settingTwo)
        assertEquals(R.id.open_app_fragment, destination())
        // The intro's delays (4 s before Continue shows) run on the real clock, not Robolectric's.
        Thread.sleep(4500)
        idle(2500)
        tap("Continue")
        assertEquals(R.id.home_fragment, destination())
    }

    @Test
    fun aDeniedPermissionKeepsNextOff() {
        shadowOf(App.instance).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.POST_NOTIFICATIONS)
        start()
        activity().findNavController(R.id.nav_host_fragment).navigate(R.id.permission_fragment)
        idle(500)
        val next = nodes().first { label(it) == "Next" }
        assertTrue(SemanticsProperties.Disabled in next.config)
        assertEquals(R.id.permission_fragment, destination())
    }

    private fun start() {
        runFramesWithTheClock(App.instance)
        AppSettings(App.instance).setOnboarded(false) // the settings store outlives the tests before this one
        wakeComposeDispatcher()
        scenario = ActivityScenario.launch(MainActivity::class.java)
        idle(3000)
        assertEquals(R.id.onboard_language_fragment, destination())
    }

    private fun idle(ms: Long) = repeat((ms / 100).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(10)
    }

    private fun activity(): Activity {
        lateinit var current: Activity
        scenario.onActivity { current = it }
        return current
    }

    private fun destination() = activity().findNavController(R.id.nav_host_fragment).currentDestination?.id

    private fun roots(view: View): List<RootForTest> = when (view) {
        is RootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun nodes(): List<SemanticsNode> =
        roots(activity().window.decorView).flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }

    private fun label(node: SemanticsNode) = listOfNotNull(
        node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" "),
        node.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" "),
    ).joinToString(" ")

    private fun click(node: SemanticsNode) {
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle(500)
    }

    /** Clicks what shows the text, an exact match first. */
    private fun tap(text: String) = click(nodes().filter { SemanticsActions.OnClick in it.config && label(it).contains(text) }
        .sortedBy { label(it) != text }.firstOrNull() ?: error("No '$text' in ${nodes().map { label(it) }}"))

    private fun switches() = nodes().filter { SemanticsProperties.ToggleableState in it.config }

    private fun swipeLeft() {
        val root = activity().window.decorView
        val start = SystemClock.uptimeMillis()
        fun send(action: Int, step: Int) =
            root.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 10L, action, 320f - step * 30f, 800f, 0))
        send(MotionEvent.ACTION_DOWN, 0)
        (1..9).forEach { send(MotionEvent.ACTION_MOVE, it) }
        send(MotionEvent.ACTION_UP, 9)
        idle(1000)
    }
}
