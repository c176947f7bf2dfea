package app.camera

import android.util.Log
import pj.c_2
import sj.a_2
import sj.b_2

class CompassClickTracker(private val onClick: () -> Unit, private val cameraState: CameraUiState) : Function0<Unit> {
    override fun invoke() {
        trackAndInvoke()
    }

    @JvmName("trackAndInvoke")
    public fun trackAndInvoke() {
        val params: b_2 = b_2().apply {
            // This reads the flag before onClick runs, so the logged status is its inverse: a
            // disabled compass logs "On".
            b("status_compass", if (!cameraState.getCompassEnabled()) "On" else "Off")
        }

        Log.d("EventTracking", "logEvent: camera_scr_compass_click: " + params.a())
        a_2.a(c_2.a).a("camera_scr_compass_click", params.a())
        onClick()
    }
}
