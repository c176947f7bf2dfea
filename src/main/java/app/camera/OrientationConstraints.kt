/*
 * Constrains one composable against three reference layouts, choosing the links from the current
 * device orientation each time it is invoked. startRef anchors it from above, endRef from below,
 * and centerRef sets its horizontal alignment.
 */
package app.camera

import app.camera.modes.Orientation
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class OrientationConstraints(
    private val cameraState: CameraUiState,
    private val startRef: ConstrainedLayoutReference,
    private val centerRef: ConstrainedLayoutReference,
    private val endRef: ConstrainedLayoutReference,
) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        applyConstraints(scope)
    }

    private fun applyConstraints(scope: ConstrainScope) {
        // The when covers every Orientation. Left out per case: bottom for Portrait, top for
        // PortraitReverse, end for LandscapeRight, start for LandscapeLeft.
        when (cameraState.deviceRotationDegrees) {
            // Sits below startRef and is aligned with centerRef on both horizontal sides.
            Orientation.Portrait -> {
                scope.top.linkTo(startRef.bottom)
                scope.end.linkTo(centerRef.end)
                scope.start.linkTo(centerRef.start)
            }

            // Mirrors Portrait vertically: it sits above endRef instead of below startRef.
            Orientation.PortraitReverse -> {
                scope.end.linkTo(centerRef.end)
                scope.start.linkTo(centerRef.start)
                scope.bottom.linkTo(endRef.top)
            }

            // Held between startRef and endRef vertically, and aligned only with centerRef's
            // start.
            Orientation.LandscapeRight -> {
                scope.top.linkTo(startRef.bottom)
                scope.start.linkTo(centerRef.start)
                scope.bottom.linkTo(endRef.top)
            }

            // Same vertical span as LandscapeRight, but aligned with centerRef's end instead of
            // its start.
            Orientation.LandscapeLeft -> {
                scope.top.linkTo(startRef.bottom)
                scope.end.linkTo(centerRef.end)
                scope.bottom.linkTo(endRef.top)
            }
        }
    }
}
