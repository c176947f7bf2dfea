/*
 * Feeds PgsDecoder one hand-built display set, first raw and then zlib-deflated, and checks the
 * single bitmap cue it emits: its pixels, and its position and size as fractions of the video.
 */
package app.subtitle

import androidx.media3.extractor.text.CuesWithTiming
import androidx.media3.extractor.text.SubtitleParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.zip.Deflater

@RunWith(RobolectricTestRunner::class)
class PgsDecoderTest {
    /**
     * Builds one segment from the type byte, the body length as two big-endian bytes, and then the
     * body, with each Int cut to its low byte.
     */
    private fun segment(type: Int, vararg body: Int) =
        byteArrayOf(type.toByte(), (body.size shr 8).toByte(), body.size.toByte()) + body.map { it.toByte() }

    // 100x50 video, a 4x2 object at (25, 10); palette entry 1 is opaque white.
    private val displaySet =
        segment(0x16, 0, 100, 0, 50, *IntArray(11), 0, 25, 0, 10) +
            segment(0x14, 0, 0, 1, 255, 128, 128, 255) +
            // Row 1: two single white pixels, a run of 2 in entry 0, end of line; row 2: a run of 4 white.
            segment(0x15, 0, 0, 0, 0x80, 0, 0, 15, 0, 4, 0, 2, 1, 1, 0, 2, 0, 0, 0, 0x84, 1, 0, 0) +
            segment(0x80)

    private fun parse(data: ByteArray): List<CuesWithTiming> {
        val out = mutableListOf<CuesWithTiming>()
        // Each CuesWithTiming the decoder emits is collected in order, and allCues asks for every
        // cue rather than only those after a start time.
        PgsDecoder().parse(data, 0, data.size, SubtitleParser.OutputOptions.allCues()) { out.add(it) }
        return out
    }

    @Test
    fun displaySetBecomesBitmapCue() {
        val deflater = Deflater().apply { setInput(displaySet); finish() }
        // The 256-byte buffer is cut to the number of bytes deflate reports as written.
        val deflated = ByteArray(256).let { it.copyOf(deflater.deflate(it)) }
        for (data in listOf(displaySet, deflated)) {
            val cue = parse(data).single().cues.single()
            val bitmap = cue.bitmap!!
            assertEquals(4, bitmap.width)
            assertEquals(2, bitmap.height)
            assertEquals(0xFFFFFFFF.toInt(), bitmap.getPixel(1, 0))
            assertEquals(0, bitmap.getPixel(2, 0))
            assertEquals(0xFFFFFFFF.toInt(), bitmap.getPixel(3, 1))
            // Each value is a fraction of the 100x50 video: 25/100 = 0.25, 10/50 = 0.2, width
            // 4/100 = 0.04 and height 2/50 = 0.04.
            assertEquals(0.25f, cue.position, 0f)
            assertEquals(0.2f, cue.line, 0f)
            assertEquals(0.04f, cue.size, 0f)
            assertEquals(0.04f, cue.bitmapHeight, 0f)
        }
    }
}
