/*
 * Turns pinch gestures into a zoom ratio: pan, centroid and rotation are ignored, and only the
 * scale factor changes the stored progress value.
 */
package app.camera

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.geometry.Offset

class ZoomGestureHandler(
    private val cameraState: CameraUiState,
    private val onZoom: (Float) -> Unit,
    private val progress: MutableFloatState,
) : (Offset, Offset, Float, Float) -> Unit {
    override fun invoke(
        centroid: Offset,
        pan: Offset,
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

    private fun onGesture(centroid: Offset, pan: Offset, zoom: Float, rotation: Float) {
        // A zoom of exactly 1 means this event carries no scale change, so nothing is updated or
        // reported.
        if (zoom != 1f) {
            // Scale the current zoom and keep it within the camera's supported range
            val currentZoom = progress.floatValue * zoom
            // For example, progress 2.0 and zoom 1.5 give 3.0; if maximumZoomRatio is 2.5, the
            // stored value becomes 2.5.
            progress.floatValue = currentZoom.coerceIn(cameraState.minZoomRatio, cameraState.maximumZoomRatio)
            // onZoom receives the clamped value, never the raw product.
            onZoom(progress.floatValue)
        }
    }
}
