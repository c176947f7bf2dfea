/*
 * Rotates a layer to the device angle. In landscape it also moves the pivot to a vertical edge and
 * shifts the layer so the stamp lands on the side its position asks for. Portrait orientations get
 * only the rotation. Stamp positions other than Top or Bottom get no pivot or shift.
 */
package app.camera

import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.GraphicsLayerScope
import app.camera.modes.Orientation
import app.model.TemplateStyle
import stamp.StampPosition

class RotationGraphicsLayer(private val cameraState: CameraUiState, private val style: TemplateStyle) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(layer: GraphicsLayerScope) {
        layer.applyRotation()
    }

    @JvmName("applyRotation")
    public fun GraphicsLayerScope.applyRotation() {
        rotationZ = cameraState.deviceRotationDegrees.angle
        if (cameraState.deviceRotationDegrees == Orientation.LandscapeLeft) {
            if (style.stampPosition == StampPosition.Top) {
                // For example, a 200 by 40 layer pivots at (200, 20) and is moved by (-100, -20).
                transformOrigin = TransformOrigin(1.0F, 0.5F)
                translationX = -size.width / 2
                translationY = -size.height / 2
            } else if (style.stampPosition == StampPosition.Bottom) {
                transformOrigin = TransformOrigin(0.0F, 0.5F)
                // Bottom uses the opposite edge as pivot and the opposite shift; for the same 200
                // by 40 layer that is (0, 20) and (100, 20).
                translationX = size.width / 2
                translationY = size.height / 2
            }
        } else if (cameraState.deviceRotationDegrees == Orientation.LandscapeRight) {
            if (style.stampPosition == StampPosition.Top) {
                transformOrigin = TransformOrigin(0.0F, 0.5F)
                translationX = size.width / 2
                translationY = -size.height / 2
            } else if (style.stampPosition == StampPosition.Bottom) {
                transformOrigin = TransformOrigin(1.0F, 0.5F)
                translationX = -size.width / 2
                translationY = size.height / 2
            }
        }
    }
}
