/*
 * Rotates a graphics layer to match the device orientation, turning it by the orientation angle
 * minus 90 degrees around its top-centre point.
 */
package app.camera

import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.GraphicsLayerScope
import app.camera.modes.Orientation

class GraphicsLayerRotation(
    private val cameraState: CameraUiState,
) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        applyGraphicsLayer(graphicsLayer)
    }

    private fun applyGraphicsLayer(graphicsLayer: GraphicsLayerScope) {
        // For example, an angle of 180 gives a rotation of 90, and an angle of 90 gives none.
        graphicsLayer.rotationZ = cameraState.deviceRotationDegrees.angle - 90f
        // Landscape left additionally shifts the layer by its own size
        if (cameraState.deviceRotationDegrees == Orientation.LandscapeLeft) {
            graphicsLayer.transformOrigin = TransformOrigin(0.5f, 0.0f)
            // The layer moves down by its own width, read from the layer's current size.
            graphicsLayer.translationY = graphicsLayer.size.width
        } else {
            graphicsLayer.transformOrigin = TransformOrigin(0.5f, 0.0f)
        }
    }
}
