/*
 * Logs an edit-GPS click event, then runs the given next callback, always in that order.
 */
package app.camera

import app.media.util.EventLogger

class GpsEditClickAction(
    private val next: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        logEditGpsClick()
    }

    private fun logEditGpsClick() {
        EventLogger.logEvent("camera_scr_edit_gps_click")
        next()
    }
}
