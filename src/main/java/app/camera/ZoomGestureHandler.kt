package app.camera

import bo.r_2
import h2.o1_2
import z2.g_2

class ZoomGestureHandler(
    private val cameraState: CameraUiState,
    private val onZoom: (Float) -> Unit,
    private val progress: o1_2,
) : r_2<g_2, g_2, Float, Float, Unit> {
    override fun e(
        centroid: g_2,
        pan: g_2,
        zoom: Float,
        rotation: Float,
    ) {
        onGesture(
            centroid,
            pan,
            zoom,
            rotation
        )
    }

    private fun onGesture(centroid: g_2, pan: g_2, zoom: Float, rotation: Float) {
        // A factor of exactly 1 means no pinch change, so pan- or rotation-only gestures leave the
        // ratio alone.
        if (zoom != 1f) {
            // Scale the current zoom and keep it within the camera's supported range
            val currentZoom = getZoomRatio(progress) * zoom
            // Example: ratio 2.0 times zoom 1.5 gives 3.0, clamped if above maximumZoomRatio.
            // coerceIn throws if minZoomRatio exceeds maximumZoomRatio.
            setZoomRatio(progress, currentZoom.coerceIn(cameraState.minZoomRatio, cameraState.maximumZoomRatio))
            // Reports the stored, clamped ratio, not the raw product.
            onZoom(getZoomRatio(progress))
        }
    }
}
