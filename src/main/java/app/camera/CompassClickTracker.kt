/*
 * Logs a compass click to Firebase Analytics with a status parameter, then runs the click
 * callback.
 */
package app.camera

import android.util.Log
import com.google.firebase.Firebase
import com.google.firebase.analytics.ParametersBuilder
import com.google.firebase.analytics.analytics

class CompassClickTracker(private val onClick: () -> Unit, private val cameraState: CameraUiState) : Function0<Unit> {
    override fun invoke() {
        trackAndInvoke()
    }

    @JvmName("trackAndInvoke")
    public fun trackAndInvoke() {
        val params: ParametersBuilder = ParametersBuilder().apply {
            // The flag is read before onClick runs, so the value is the opposite of the current
            // setting; for example, compassEnabled false logs On.
            param("status_compass", if (!cameraState.compassEnabled) "On" else "Off")
        }

        // The same bundle goes to the debug log before it is sent.
        Log.d("EventTracking", "logEvent: camera_scr_compass_click: " + params.bundle)
        Firebase.analytics.logEvent("camera_scr_compass_click", params.bundle)
        onClick()
    }
}
