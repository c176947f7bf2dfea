package app.camera

import a3.u3_2
import androidx.compose.ui.graphics.c_2
import app.camera.modes.Orientation
import z2.m_2

class GraphicsLayerRotation(
    private val cameraState: CameraUiState,
) : Function1<c_2, Unit> {
    override fun invoke(graphicsLayer: c_2) {
        applyGraphicsLayer(graphicsLayer)
    }

    private fun applyGraphicsLayer(graphicsLayer: c_2) {
        // Rotation is the orientation angle minus 90, so an angle of 90 leaves the layer
        // unrotated.
        graphicsLayer.i(cameraState.deviceRotationDegrees.angle - 90f)
        // Landscape left additionally shifts the layer by its own size
        if (cameraState.deviceRotationDegrees == Orientation.LandscapeLeft) {
            graphicsLayer.o0(u3_2.a(0.5f, 0.0f))
            graphicsLayer.d(m_2.g(graphicsLayer.c()))
        } else {
            // Same origin value as the LandscapeLeft branch, without the size shift.
            graphicsLayer.o0(u3_2.a(0.5f, 0.0f))
        }
    }
}
