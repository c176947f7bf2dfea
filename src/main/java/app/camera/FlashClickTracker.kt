/*
 * Wraps the flash callback so each chosen FlashMode is first logged as camera_scr_flash_click
 * through EventLogger, then passed on unchanged.
 */
package app.camera

import app.camera.modes.FlashMode
import app.media.util.EventLogger

class FlashClickTracker(private val onFlash: (FlashMode) -> Unit) : Function1<FlashMode, Unit> {
    override fun invoke(flashMode: FlashMode) {
        trackAndInvoke(flashMode)
    }

    @JvmName("trackAndInvoke")
    public fun trackAndInvoke(it: FlashMode) {
        EventLogger.logEvent("camera_scr_flash_click")
        onFlash(it)
    }
}
