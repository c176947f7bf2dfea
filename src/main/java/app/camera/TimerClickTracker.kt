/*
 * Wraps the timer callback so each chosen TimerMode is first logged as camera_scr_timer_click
 * through EventLogger, then passed on unchanged.
 */
package app.camera

import app.camera.modes.TimerMode
import app.media.util.EventLogger

class TimerClickTracker(private val onTimer: (TimerMode) -> Unit) : Function1<TimerMode, Unit> {
    override fun invoke(timerMode: TimerMode) {
        trackAndInvoke(timerMode)
    }

    @JvmName("trackAndInvoke")
    public fun trackAndInvoke(it: TimerMode) {
        EventLogger.logEvent("camera_scr_timer_click")
        onTimer(it)
    }
}
