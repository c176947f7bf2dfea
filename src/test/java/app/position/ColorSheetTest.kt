/*
 * Checks that ColorPickerSheet's brightness slider changes only a custom colour's brightness:
 * brought down to 0 and back up to 1, the hue and saturation come back. The sheet is shown open
 * with a blue that matches no preset. The test drives the slider through semantics actions,
 * presses Done and reads the colour handed to the second callback.
 */
package app.position

import android.graphics.Color
import androidx.activity.ComponentActivity
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import app.checkin.RegisterComponentActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The colour sheet of the stamp editor (font colour and background). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
class ColorSheetTest {
    private val rule = createAndroidComposeRule<ComponentActivity>()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(RegisterComponentActivity()).around(rule)

    @OptIn(ExperimentalMaterial3Api::class)
    @Test
    fun brightnessDownAndUpKeepsTheHue() {
        var chosen: Int? = null
        // A blue that matches no preset, so the sheet opens on the custom picker
        rule.setContent {
            // The second lambda records the colour the sheet reports, which the assertions below
            // read.
            ColorPickerSheet(true, rememberModalBottomSheetState(skipPartiallyExpanded = true), 0xFF3366CC.toInt(), {}, { chosen = it })
        }
        rule.waitForIdle()
        // The slider has no text, so it is found as the first node whose progress range ends at 1;
        // another 0-to-1 slider placed before it would be picked instead.
        val brightness = rule.onAllNodes(SemanticsMatcher("the brightness slider") {
            it.config.getOrNull(SemanticsProperties.ProgressBarRangeInfo)?.range?.endInclusive == 1f
        })[0]
        // At brightness 0 the colour is black, whose RGB value holds no hue or saturation; the
        // sheet must keep them for the climb back to 1 to restore the blue.
        brightness.performSemanticsAction(SemanticsActions.SetProgress) { it(0f) }
        rule.waitForIdle()
        brightness.performSemanticsAction(SemanticsActions.SetProgress) { it(1f) }
        rule.waitForIdle()
        rule.onNodeWithText("Done").performSemanticsAction(SemanticsActions.OnClick)
        rule.waitForIdle()
        // chosen!! fails unless pressing Done called the callback.
        val hsv = FloatArray(3).also { Color.colorToHSV(chosen!!, it) }
        val blue = FloatArray(3).also { Color.colorToHSV(0xFF3366CC.toInt(), it) }
        // Tolerances: 3 degrees of hue and 0.05 of saturation, allowing for rounding through 8-bit
        // RGB.
        assertEquals(blue[0], hsv[0], 3f) // hue
        assertEquals(blue[1], hsv[1], 0.05f) // saturation
        assertEquals(1f, hsv[2], 0.01f) // the brightness set last
    }
}
