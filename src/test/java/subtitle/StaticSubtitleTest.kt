/*
 * Checks that StaticSubtitle takes its event times and cues from the CueLoader it is given.
 * Event-time lookups use the loader's times, and cue lookups call the loader's getCues.
 */
package subtitle

import androidx.media3.common.text.Cue
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StaticSubtitleTest {
    @Test
    fun findsNextEventAndAsksLoaderForCues() {
        val cue = Cue.Builder().setText("hi").build()
        val loader = object : CueLoader {
            override fun getEventTimes() = longArrayOf(1_000, 2_000)
            override fun getCues(timeUs: Long, cueMap: Map<*, *>?, regionMap: Map<*, *>?, styleMap: Map<*, *>?) =
                if (timeUs in 1_000 until 2_000) listOf(cue) else emptyList()
        }
        val subtitle = StaticSubtitle(loader, null, emptyMap<Any, Any>(), emptyMap<Any, Any>())
        // The times are 1000 and 2000. The first one after 1500 is 2000, at index 1. At 2000
        // itself no later event exists, so the result is -1.
        assertEquals(1, subtitle.getNextEventTimeIndex(1_500))
        assertEquals(-1, subtitle.getNextEventTimeIndex(2_000))
        // 1500 lies in [1000, 2000), so the loader returns the single cue.
        assertEquals(listOf(cue), subtitle.getCues(1_500))
    }
}
