package app.nointernet

import android.Manifest
import androidx.compose.ui.semantics.SemanticsProperties
import app.config.ConfigRepository
import app.media.util.PermissionUtils
import com.elrino.gpscamera.Device
import com.elrino.gpscamera.app.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The prompts MainActivity shows over its screens: the no-internet dialog and the permission sheet. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
class PromptsTest {
    private val device = Device()

    @Test
    fun noInternetDialogShowsWhileOfflineWhenItsFlagIsOn() {
        device.start(onboarded = true)
        device.steps("grant all; wait 3000")
        flag("false")
        device.step("network off")
        assertFalse(device.shows("No internet connection"))
        device.step("network on")
        flag("true")
        device.step("network off")
        assertTrue(device.shows("No internet connection"))
        device.step("network on")
        assertFalse(device.shows("No internet connection"))
    }

    @Test
    fun permissionSheetSwitchesRequestEachPermission() {
        device.start(onboarded = true)
        device.idle(3000)
        // Home found the permissions missing: the sheet shows its switches for location, photos and camera.
        val asked = device.nodes().filter { SemanticsProperties.ToggleableState in it.config }.map { switch ->
            device.tap(switch.boundsInWindow.center.let { "${it.x.toInt()},${it.y.toInt()}" })
            device.idle(300)
            shadowOf(device.activity()).lastRequestedPermission.requestedPermissions.toList()
        }
        assertEquals(listOf(listOf(Manifest.permission.ACCESS_FINE_LOCATION), PermissionUtils.storagePermissions.toList(),
            listOf(Manifest.permission.CAMERA)), asked)
    }

    /** The remote flag for the no-internet dialog, as a remote config fetch stores it. */
    private fun flag(value: String) = App.instance.remoteConfigRepository.let {
        it.putRawValue("enable_no_internet_dialog", value)
        ConfigRepository.reload(it)
    }
}
