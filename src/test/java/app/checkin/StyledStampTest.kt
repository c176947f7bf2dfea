/*
 * Checks that a stamp honours the TemplateStyle it is given, both through renderCheckInTemplate
 * and through Lifestyle4Stamp called directly. The first test reads the note's drawn text style
 * from its layout result and samples pixels from a software draw of the window to check the
 * background and the logo. The second compares node bounds to check that a caller's start padding
 * does not change the gap between the stamp's columns. Both tests share the rule chain that
 * registers ComponentActivity before the Compose rule launches it.
 */
package app.checkin

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Address
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.text.TextLayoutResult
import androidx.test.core.app.ApplicationProvider
import app.address.Lifestyle4Stamp
import app.model.TemplateStyle
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stamp.FontType
import stamp.StampTemplate
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

/** A stamp draws its style's font, font colour, background and logo. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StyledStampTest {
    private val rule = createAndroidComposeRule<ComponentActivity>()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(RegisterComponentActivity()).around(rule)

    @Test
    fun styleIsDrawn() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // A red logo picked by the user
        val logo = File(app.cacheDir, "logo.png")
        // Pure red throughout, so any pixel sampled inside the drawn logo can be compared exactly
        // with Color.RED.
        val red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(android.graphics.Color.RED) }
        // PNG is lossless, so the red survives the round trip; the style refers to the file only
        // by its file URI string.
        logo.outputStream().use { red.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Positional arguments: template, logo URI, font, then the font colour and the background
        // colour, as the assertions below read them.
        val style = TemplateStyle(
            StampTemplate.Template1, Uri.fromFile(logo).toString(), FontType.PinyonScript, 0xFFFFD700.toInt(), 0xFF123456.toInt()
        )
        val address = Address(Locale.US).apply { setAddressLine(0, "12 Market Street"); latitude = 1.0; longitude = 2.0 }
        rule.setContent {
            renderCheckInTemplate(
                template = style.template, templateStyle = style, checkInAddress = address, weatherState = null,
                checkInTime = 1_700_000_000_000L, altitude = 0.0, note = "Site visit"
            )
        }
        val note = rule.onNodeWithText("Site visit", substring = true)
        val layout = mutableListOf<TextLayoutResult>()
        // GetTextLayoutResult appends the node's current layout to the list; its input style is
        // the merged TextStyle actually used, so colour and font family are checked as drawn, not
        // as requested.
        note.fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(layout)
        val text = layout.single().layoutInput.style
        assertEquals(Color(0xFFFFD700), text.color)
        assertEquals(FontType.PinyonScript.fontFamily, text.fontFamily)
        // The note's top-left corner is expected to show the background colour rather than a
        // glyph.
        assertEquals(0xFF123456.toInt(), pixelAt(note.fetchSemanticsNode().boundsInWindow.topLeft))
        // The header shows the picked logo
        rule.waitUntil(5_000) {
            // waitUntil repeats the check until it holds or 5 seconds pass, so a logo that only
            // appears after a later frame still passes.
            pixelAt(rule.onNodeWithContentDescription("App Icon").fetchSemanticsNode().boundsInWindow.center) == android.graphics.Color.RED
        }
    }

    @Test
    fun callersPaddingIsAppliedOnce() {
        val address = Address(Locale.US).apply { setAddressLine(0, "12 Market Street"); latitude = 1.0; longitude = 2.0 }
        val time = 1_700_000_000_000L
        rule.setContent {
            // The stamp is called directly, so the 40dp start padding reaches it exactly as a
            // caller passes it.
            Lifestyle4Stamp(Modifier.padding(start = 40.dp), address, time, TemplateStyle(StampTemplate.Lifestyle4))
        }
        // The clock's column (its label and time, centred) and, 8dp after it, the column with the address
        val clock = listOf("Time", SimpleDateFormat("hh:mm", Locale.getDefault()).format(time))
            .maxOf { rule.onNodeWithText(it).getUnclippedBoundsInRoot().right }
        // Unclipped bounds in root coordinates, in dp, like the clock's right edge computed above.
        val line = rule.onNodeWithText("12 Market Street").getUnclippedBoundsInRoot()
        // Expected left edge = the clock column's right edge + 8dp; for example, a clock ending at
        // 100dp needs the line at 108dp, within 0.5dp. Padding added between the columns would
        // widen this gap and fail.
        assertEquals((clock + 8.dp).value, line.left.value, 0.5f)
    }

    /** The screen's colour at a point, drawn from the window as Robolectric has no frames to capture. */
    private fun pixelAt(point: Offset): Int {
        // The decor view holds the whole window, Compose content included.
        val root = rule.activity.window.decorView
        val shot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        // Draws the view tree into the bitmap in software; under NATIVE graphics mode this yields
        // real pixel values.
        root.draw(Canvas(shot))
        // The bitmap matches the decor view, so window coordinates index it directly, truncated to
        // whole pixels.
        return shot.getPixel(point.x.toInt(), point.y.toInt())
    }
}
