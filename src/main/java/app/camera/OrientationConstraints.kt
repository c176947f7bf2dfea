package app.camera

import app.camera.modes.Orientation
import o4.e_2
import o4.f_2

/**
 * Each orientation links three of the four scope anchors to the given refs. Which anchor is left
 * out depends on the orientation.
 */
class OrientationConstraints(
    private val cameraState: CameraUiState,
    private val startRef: f_2,
    private val centerRef: f_2,
    private val endRef: f_2,
) : Function1<e_2, Unit> {
    override fun invoke(scope: e_2) {
        applyConstraints(scope)
    }

    private fun applyConstraints(scope: e_2) {
        // The when covers every Orientation. Left out per case: b() for Portrait, g() for
        // PortraitReverse, f() for LandscapeRight, c() for LandscapeLeft.
        when (cameraState.deviceRotationDegrees) {
            Orientation.Portrait -> {
                scope.g().a(startRef.a())
                scope.f().a(centerRef.d())
                scope.c().a(centerRef.b())
            }

            Orientation.PortraitReverse -> {
                scope.f().a(centerRef.d())
                scope.c().a(centerRef.b())
                scope.b().a(endRef.e())
            }

            Orientation.LandscapeRight -> {
                scope.g().a(startRef.a())
                scope.c().a(centerRef.b())
                scope.b().a(endRef.e())
            }

            Orientation.LandscapeLeft -> {
                scope.g().a(startRef.a())
                scope.f().a(centerRef.d())
                scope.b().a(endRef.e())
            }
        }
    }
}
