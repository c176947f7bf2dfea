/*
 * Wraps the rotate callback so each call first logs camera_scr_rotate_click through EventLogger,
 * then runs onRotate.
 */
package app.camera

import app.media.util.EventLogger

class RotateClickTracker(private val onRotate: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        trackAndInvoke()
    }

    @JvmName("trackAndInvoke")
    public fun trackAndInvoke() {
        EventLogger.logEvent("camera_scr_rotate_click")
        onRotate()
    }
}
