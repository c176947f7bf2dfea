/*
 * Wraps the back callback so each call first logs camera_scr_back_click through EventLogger, then
 * runs onBack.
 */
package app.camera

import app.media.util.EventLogger

class BackClickTracker(private val onBack: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        trackAndInvoke()
    }

    @JvmName("trackAndInvoke")
    public fun trackAndInvoke() {
        EventLogger.logEvent("camera_scr_back_click")
        onBack()
    }
}
