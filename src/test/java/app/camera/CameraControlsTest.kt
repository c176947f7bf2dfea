package app.camera

import android.graphics.Color
import android.os.Looper
import app.camera.modes.AspectRatio
import app.camera.modes.TimerMode
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/** The camera controls' rules, through CameraViewModel. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CameraControlsTest {
    private val rig = CameraRig()

    @Test
    fun timerCyclesAndCountsDown() {
        assertEquals(
            listOf(TimerMode.Quick, TimerMode.Normal, TimerMode.Medium, TimerMode.Low, TimerMode.None),
            generateSequence(TimerMode.None.next()) { it.next() }.take(5).toList(),
        )
        rig.viewModel.setTimer(TimerMode.Quick)
        assertEquals(TimerMode.Quick, rig.viewModel.uiState.value.timer)
        rig.viewModel.startCountdown()
        val counts = mutableListOf(rig.viewModel.uiState.value.timerCountdown)
        repeat(3) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            counts += rig.viewModel.uiState.value.timerCountdown
        }
        assertEquals(listOf(3, 2, 1, 0), counts)
        assertEquals(TimerMode.Quick, rig.viewModel.uiState.value.timer)
    }

    @Test
    fun ratioCropsTheSavedPhoto() {
        rig.viewModel.setAspectRatio(AspectRatio.Ratio1)
        val square = rig.capture(CameraRig.frame(1440, 1080, Color.RED, Color.BLUE, 90), null).bitmap!!
        assertEquals(1080 to 1080, square.width to square.height)
        rig.viewModel.setAspectRatio(AspectRatio.Ratio16x9)
        val wide = rig.capture(CameraRig.frame(1440, 1080, Color.RED, Color.BLUE, 90), null).bitmap!!
        assertEquals(810 to 1440, wide.width to wide.height)
    }

    @Test
    fun frontLensMirrorsThePhoto() {
        rig.viewModel.setAspectRatio(AspectRatio.Ratio4x3)
        // The sensor lies on its side: its top half ends up on the right of the upright photo.
        val back = rig.capture(CameraRig.frame(1440, 1080, Color.RED, Color.BLUE, 90), null).bitmap!!
        assertEquals(Color.BLUE to Color.RED, back.getPixel(100, 720) to back.getPixel(980, 720))
        rig.viewModel.toggleLensFacing()
        val front = rig.capture(CameraRig.frame(1440, 1080, Color.RED, Color.BLUE, 90), null).bitmap!!
        assertEquals(Color.RED to Color.BLUE, front.getPixel(100, 720) to front.getPixel(980, 720))
    }
}
