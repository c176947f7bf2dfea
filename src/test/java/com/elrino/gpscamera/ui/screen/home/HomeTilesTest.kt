/*
 * Checks home's tiles through the navigation controller of the running MainActivity. The first
 * test grants every permission, then taps each tile in the map's insertion order. After each tap
 * it checks the destination and pops back to home, so every tap starts from home. The second test
 * grants nothing and checks that home stays put and the permission sheet reappears.
 */
package com.elrino.gpscamera.ui.screen.home

import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.findNavController
import com.elrino.gpscamera.Device
import com.elrino.gpscamera.R
import com.elrino.gpscamera.app.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
    private val device = Device()

    @Test
    fun eachTileOpensItsScreen() {
        // With everything granted, no tile is held back by the permission sheet the second test
        // relies on.
        shadowOf(App.instance).grantPermissions(*Device.ALL)
        start()
        mapOf(
            "Settings" to R.id.settings_fragment,
            "Collection" to R.id.collection_fragment,
            "Edit image" to R.id.select_image_fragment,
            "Edit GPS" to R.id.edit_location_fragment,
            "Templates" to R.id.template_customization_fragment,
            "Camera" to R.id.camera_fragment,
        ).forEach { (tile, screen) ->
            device.steps("tap $tile; wait 1000")
            // The screen itself, or the graph it starts.
            assertTrue(tile, device.activity().findNavController(R.id.nav_host_fragment).currentDestination!!.hierarchy.any { it.id == screen })
            // Popping to home (not inclusive) leaves home on top for the next tile's tap.
            device.activity().findNavController(R.id.nav_host_fragment).popBackStack(R.id.home_fragment, false)
            device.idle(500)
        }
    }

    @Test
    fun aMissingPermissionKeepsHomeAndAsksForIt() {
        start()
        // Closed, the permission sheet shown at the start comes back when a tile needs what is missing.
        device.steps("tap Close; wait 1000")
        assertFalse(device.shows("Camera permission"))
        device.steps("tap Camera; wait 1000")
        // Home is still the destination, so the Camera tap did not navigate.
        assertEquals(R.id.home_fragment, device.destination())
        assertTrue(device.shows("Camera permission"))
    }

    private fun start() {
        device.start(onboarded = true)
        // The splash needs this idle time before home is shown.
        device.idle(3000)
        assertEquals(R.id.home_fragment, device.destination())
    }
}
