/*
 * Checks TextStyleMerger.copyWith on a ParagraphStyle: set arguments replace the base's fields,
 * unspecified or null ones keep them, and a call that changes nothing must return the same
 * instance rather than an equal copy.
 */
package ui.textstyle

import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.PlatformParagraphStyle
import androidx.compose.ui.text.style.Hyphens
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class TextStyleMergerTest {
    @Test
    fun mergesTheSetFieldsOfTheSecondStyleIntoTheFirst() {
        val base = ParagraphStyle(textAlign = TextAlign.Center, lineHeight = 20.sp)
        val platform = PlatformParagraphStyle(includeFontPadding = true)
        // TextAlign.Unspecified keeps Center and TextUnit.Unspecified keeps 20.sp, while Rtl, the
        // platform style and Hyphens.Auto are taken.
        val merged = TextStyleMerger.copyWith(
            base, TextAlign.Unspecified, TextDirection.Rtl, TextUnit.Unspecified, null, platform,
            null, LineBreak.Unspecified, Hyphens.Auto, null,
        )
        assertEquals(
            ParagraphStyle(TextAlign.Center, TextDirection.Rtl, 20.sp, platformStyle = platform, hyphens = Hyphens.Auto),
            merged,
        )
        val unchanged = TextStyleMerger.copyWith(
            merged, TextAlign.Center, TextDirection.Unspecified, TextUnit.Unspecified, null, null,
            null, LineBreak.Unspecified, Hyphens.Unspecified, null,
        )
        // assertSame, not assertEquals: Center already matches, so nothing changes.
        assertSame(merged, unchanged)
    }
}
