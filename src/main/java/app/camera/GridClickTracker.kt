/*
 * Wraps the grid callback so each call first logs camera_scr_grid_click through EventLogger, then
 * runs onClick.
 */
package app.camera

import app.media.util.EventLogger

class GridClickTracker(private val onClick: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        trackAndInvoke()
    }

    @JvmName("trackAndInvoke")
    public fun trackAndInvoke() {
        EventLogger.logEvent("camera_scr_grid_click")
        onClick()
    }
}
