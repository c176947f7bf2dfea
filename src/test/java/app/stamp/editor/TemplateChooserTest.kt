package app.stamp.editor

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.TextUnit
import com.elrino.gpscamera.Device
import com.elrino.gpscamera.app.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Templates, from home: the stamp chosen in a category is the camera's; customisations made in the editor show in the stamps. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
class TemplateChooserTest {
    private val address = "12 Market Street, Springfield"

    @Test
    fun chosenStampIsTheCamerasStamp() {
        val device = templates()
        device.step("tap Lifestyle")
        // The Lifestyle tab's sixth stamp, Lifestyle6
        val sixth = device.nodes().filter { device.label(it) == "Background template" }[5].boundsInWindow.center
        device.steps("tap ${sixth.x.toInt()},${sixth.y.toInt()}; tap Save; tap Camera; wait 2000")
        assertEquals("Lifestyle6", App.instance.settingsRepository.template)
        assertTrue(device.shows("Taken with GPS Camera")) // of the 20 stamps, only Lifestyle6 draws this line
    }

    @Test
    fun stampSizeAndPositionSetInTheEditorShowInTheStamps() {
        val device = templates()
        device.step("tap Customize stamp")
        val before = device.fontSize(address)
        device.steps("tap Stamp size; wait 500")
        val large = device.nodes().filter { device.label(it) == "Aa" }[2].boundsInWindow.center // Small, Medium, Large
        device.steps("tap ${large.x.toInt()},${large.y.toInt()}; tap Done; wait 1000") // the sheet's Done
        val edited = device.fontSize(address)
        assertTrue("$edited > $before", edited.value > before.value)
        device.steps("tap Stamp position; wait 500; tap Position; tap Done; wait 1000") // the first box: Top
        // The editor's Done saves the style in the template database, which the camera reads.
        device.steps("tap Done; back; tap Camera; wait 2000")
        assertEquals(edited, device.fontSize(address))
        val stamp = device.nodes().first { device.label(it) == address }.boundsInWindow
        assertTrue("$stamp on top", stamp.bottom < device.roots().last().height / 2)
    }

    /** The Templates screen, reached from home with a place to stamp and Template1 the chosen stamp. */
    private fun templates(): Device {
        App.instance.settingsRepository.setTemplate("Template1")
        return Device().start(onboarded = true).apply { steps("grant all; geocode $address; location 48.85,2.29,35; wait 3000; tap Templates") }
    }

    private fun Device.fontSize(text: String): TextUnit {
        val layout = mutableListOf<TextLayoutResult>()
        nodes().first { label(it) == text }.config[SemanticsActions.GetTextLayoutResult].action!!(layout)
        return layout.single().layoutInput.style.fontSize
    }
}
