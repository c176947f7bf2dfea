package com.elrino.gpscamera.ui.screen.home

import com.elrino.gpscamera.wakeComposeDispatcher
import android.Manifest
import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.findNavController
import androidx.test.core.app.ActivityScenario
import com.elrino.gpscamera.R
import com.elrino.gpscamera.app.App
import com.elrino.gpscamera.ui.activity.MainActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Home's tiles, tapped in MainActivity after onboarding: each opens its screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
class HomeTilesTest {
    private lateinit var scenario: ActivityScenario<MainActivity>

    @Test
    fun eachTileOpensItsScreen() {
        shadowOf(App.instance).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.POST_NOTIFICATIONS)
        start()
        mapOf(
            "Settings" to R.id.settings_fragment,
            "Collection" to R.id.collection_fragment,
            "Edit image" to R.id.select_image_fragment,
            "Edit GPS" to R.id.edit_location_fragment,
            "Templates" to R.id.template_customization_fragment,
            "Camera" to R.id.camera_fragment,
        ).forEach { (tile, screen) ->
            tap(tile)
            // The screen itself, or the graph it starts.
            assertTrue(tile, activity().findNavController(R.id.nav_host_fragment).currentDestination!!.hierarchy.any { it.id == screen })
            activity().findNavController(R.id.nav_host_fragment).popBackStack(R.id.home_fragment, false)
            idle(500)
        }
    }

    @Test
    fun aMissingPermissionKeepsHomeAndAsksForIt() {
        start()
        tap("Camera")
        assertEquals(R.id.home_fragment, destination())
        assertTrue(App.instance.settingsRepository.isEnabledState)
    }

    private fun start() {
        App.instance.settingsRepository.resetSetting()
        wakeComposeDispatcher()
        scenario = ActivityScenario.launch(MainActivity::class.java)
        idle(3000)
        assertEquals(R.id.home_fragment, destination())
    }

    private fun idle(ms: Long) = repeat((ms / 100).toInt()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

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

    /** Clicks the clickable node showing this text, an exact match first. */
    private fun tap(text: String) {
        fun label(texts: List<Any>?) = texts?.joinToString(" ").orEmpty()
        roots(activity().window.decorView).flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
            .filter { SemanticsActions.OnClick in it.config && label(it.config.getOrNull(SemanticsProperties.Text)).contains(text) }
            .sortedBy { label(it.config.getOrNull(SemanticsProperties.Text)) != text }.first()
            .config[SemanticsActions.OnClick].action!!.invoke()
        idle(1000)
    }
}
