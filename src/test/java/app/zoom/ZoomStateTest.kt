/*
 * Swaps the bitmap behind rememberZoomState and checks that the state then belongs to the new
 * image, with its pan limits taken from the new image's width.
 */
package app.zoom

import android.graphics.Bitmap
import androidx.activity.ComponentActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import app.checkin.RegisterComponentActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The zoom state remembered for the image shown. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
class ZoomStateTest {
    private val rule = createAndroidComposeRule<ComponentActivity>()
    /**
     * The outer rule wraps the compose rule, so its setup runs before the compose rule launches
     * ComponentActivity.
     */
    @get:Rule val rules: RuleChain = RuleChain.outerRule(RegisterComponentActivity()).around(rule)

    @Test
    fun anotherImageGetsItsOwnStateAndPanLimits() {
        var image by mutableStateOf(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888))
        lateinit var state: ZoomState
        rule.setContent { state = rememberZoomState(image.asImageBitmap()) }
        // Changing the state that setContent reads makes the content recompose with the 400x200
        // bitmap, and waitForIdle lets that recomposition finish.
        image = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)
        rule.waitForIdle()
        // At 3x the 400 px wide image overflows by 800 px: it pans 400 px either way.
        rule.runOnIdle { state.setScale(3f); state.setOffsetX(1000f) }
        // A state kept from the 100 px image would clamp at (300 - 100) / 2 = 100, so 400 shows
        // that a new state was made.
        assertEquals(400 to 400f, state.getImage().width to state.getOffsetX())
    }
}
