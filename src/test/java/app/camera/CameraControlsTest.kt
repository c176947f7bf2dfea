package app.camera

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.view.PreviewView
import androidx.compose.ui.semantics.SemanticsProperties
import app.camera.quality.ExportQuality
import com.elrino.gpscamera.Device
import com.elrino.gpscamera.app.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The camera screen's controls, from MainActivity: each changes what the screen shows, what the camera is asked or the photo. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
class CameraControlsTest {
    private val settings = App.instance.settingsRepository
    private lateinit var device: Device

    private fun start() {
        settings.setCompassEnabled(true) // the compass shows
        settings.setNoteEnabled(false) // no note
        settings.setTemplate("Template1")
        device = Device().start(onboarded = true)
        device.steps("grant all; geocode Trafalgar Square, London WC2N 5DN, UK; location 51.508,-0.128,35; wait 3000; tap Camera")
    }

    @Test
    fun topBarControlsCycleAndReachTheCamera() {
        start()
        // Flash: Auto, On, Off, each with its icon, and the camera's flash follows.
        assertEquals(listOf(ImageCapture.FLASH_MODE_AUTO, ImageCapture.FLASH_MODE_ON, ImageCapture.FLASH_MODE_OFF),
            cycle("Flash", 3) { device.cameraController().imageCaptureFlashMode })
        // Ratio: 1:1, 4:3, 16:9, then the screen's own (720x1600): the preview takes the shape.
        assertEquals(listOf(720, 960, 1280, 1600), cycle("Ratio", 4) { preview().height })
        // The grid's line at a third of the preview's width, then none.
        assertTrue(gridPixels() > 500)
        device.play("tap Grid")
        assertTrue(gridPixels() < 100)
        device.play("tap Compass")
        assertFalse(device.labels().contains("Compass arrow"))
        assertFalse(settings.isCompassEnabled)
        device.play("tap Switch")
        assertEquals(CameraSelector.LENS_FACING_FRONT, device.cameraViewModel().uiState.value.cameraId)
        // Video: the recording time shows over a 9:16 preview, and the export quality instead of timer and ratio.
        device.play("tap Video")
        val video = device.labels()
        assertTrue(video.containsAll(listOf("00:00:00", "Quality")) && "Timer" !in video && "Ratio" !in video)
        assertEquals(1280, preview().height)
        // Its icon shows no difference: the export's size follows.
        assertEquals(listOf(ExportQuality.Quality1080P, ExportQuality.Quality720P),
            (1..2).map { device.play("tap Quality"); device.cameraViewModel().uiState.value.quality })
        device.play("tap Photo")
        assertTrue(device.labels().contains("Timer"))
    }

    @Test
    fun noteFromTheSheetShowsInTheStamp() {
        start()
        device.play("tap Note")
        // The sheet's switch turns the note on.
        device.until { device.nodes().any { SemanticsProperties.ToggleableState in it.config && it.boundsInWindow.top > 0 } }
        val toggle = device.nodes().single { SemanticsProperties.ToggleableState in it.config }.boundsInWindow.center
        device.play("tap ${toggle.x.toInt()},${toggle.y.toInt()}; type Gate B, north side; tap Permission")
        assertTrue(device.labels().contains("Message: Gate B, north side"))
    }

    @Test
    fun timerCountsDownThenTakesThePhotoInTheChosenRatio() {
        settings.setFileName("false,false,false")
        start()
        device.play("tap Ratio; tap Timer; tap Timer") // 1:1, 5 s
        device.tapCapture()
        device.idle(300)
        val digits = mutableListOf(device.labels().contains("5"))
        device.idle(1000)
        digits += device.labels().contains("4")
        assertEquals(listOf(true, true), digits)
        device.until { device.cameraViewModel().capturedMedia.value?.uri != null }
        val photo = BitmapFactory.decodeFile(device.cameraViewModel().capturedMedia.value!!.uri!!.path)
        assertEquals(1080 to 1080, photo.width to photo.height)
    }

    /** Taps label's control times times: its icon changes with each tap and comes round; what each tap led to. */
    private fun <T> cycle(label: String, times: Int, after: () -> T): List<T> {
        val icons = mutableListOf(icon(label))
        val results = (1..times).map { device.play("tap $label"); icons += icon(label); after() }
        assertTrue(label, icons.zipWithNext().none { (a, b) -> a.sameAs(b) } && icons.first().sameAs(icons.last()))
        return results
    }

    private fun icon(label: String): Bitmap {
        val screen = device.screen()
        val at = device.nodes().first { device.label(it) == label }.boundsInWindow
        return Bitmap.createBitmap(screen, at.left.toInt(), at.top.toInt(), at.width.toInt(), at.height.toInt())
    }

    private fun preview() = device.screen().let { device.views(device.roots().first()).single { it is PreviewView } }

    /** Lit pixels of the grid's line at a third of the screen's width, where the screen beside it is dark. */
    private fun gridPixels(): Int {
        val screen = device.screen()
        fun lit(x: Int, y: Int) = Color.green(screen.getPixel(x, y)) > 60
        return (0 until screen.height).count { y -> (lit(screen.width / 3 - 1, y) || lit(screen.width / 3, y)) && !lit(screen.width / 3 + 6, y) }
    }
}
