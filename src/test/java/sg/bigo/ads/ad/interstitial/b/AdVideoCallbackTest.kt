/*
 * Checks that the callback sets the ad's videoCompleted flag before passing the end event to the
 * wrapped listener, and passes play through unchanged.
 */
package sg.bigo.ads.ad.interstitial.b

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import sg.bigo.ads.api.VideoController

class AdVideoCallbackTest {
    @Test
    fun marksTheAdThenHandsOnTheEvent() {
        val ad = InterstitialVideoAd()
        val events = mutableListOf<String>()
        val listener = object : VideoController.VideoStateListener {
            override fun onVideoPlay() { events += "play" }
            override fun onVideoPause() { events += "pause" }
            // The flag is read when the event arrives, so "end:true" proves it was set before the
            // listener was called.
            override fun onVideoEnd() { events += "end:${ad.videoCompleted}" }
        }
        val callback = AdVideoCallback(ad, listener)
        callback.onVideoPlay()
        callback.onVideoEnd()
        assertTrue(ad.videoCompleted)
        assertEquals(listOf("play", "end:true"), events)
    }
}
