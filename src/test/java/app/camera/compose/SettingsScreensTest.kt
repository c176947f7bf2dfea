package app.camera.compose

import android.media.MediaActionSound
import android.os.Environment
import android.os.VibratorManager
import androidx.compose.ui.semantics.SemanticsProperties
import app.camera.tapCapture
import com.elrino.gpscamera.Device
import com.elrino.gpscamera.app.App
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaActionSound

/** The settings, chosen from home's Settings: each choice takes effect where the app uses it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
class SettingsScreensTest {
    @Test
    fun choicesTakeEffectInTheCameraAndTheMap() {
        App.instance.settingsRepository.apply { setVibrateEnabled(true); setSoundEnabled(true); setFileName("true,false,false"); setMapType("Normal") }
        val device = Device().start(onboarded = true)
        device.steps("grant all; geocode Champ de Mars, 75007 Paris; location 48.8584,2.2945; wait 3000; tap Settings")
        device.toggle(0, 1) // Vibrate, Sound
        device.steps("tap Map type; tap Satellite; tap Confirm; tap File name")
        device.toggle(0, 1, 2) // Date and time, Address, Latitude and longitude
        // The live preview, from a sample place.
        assertTrue(device.shows("Address_21.0285_105.8542.jpg"))
        device.steps("tap Confirm; back; tap Camera; wait 2000")
        device.tapCapture()
        device.step("wait 3000")

        val saved = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "GPSCamera")
        assertEquals(listOf("Champ_de_Mars_75007_Paris_48.8584_2.2945.jpg"), saved.list()?.toList())
        // Neither the shutter sound nor the vibration at the capture.
        assertEquals(0, ShadowMediaActionSound.getPlayCount(MediaActionSound.SHUTTER_CLICK))
        assertEquals(0L, shadowOf(App.instance.getSystemService(VibratorManager::class.java)!!.defaultVibrator).milliseconds)

        device.steps("back; tap Collection; wait 2000")
        // The map stand-in's surface for a satellite map.
        assertEquals(0xFF3B4A3A.toInt(), device.screen().getPixel(100, 300))
    }
}

/** Taps the switches of the screen by their place among its switches (a switch shows no text of its own). */
private fun Device.toggle(vararg at: Int) = at.forEach { i ->
    val centre = nodes().filter { SemanticsProperties.ToggleableState in it.config }[i].boundsInWindow.center
    step("tap ${centre.x.toInt()},${centre.y.toInt()}")
}
