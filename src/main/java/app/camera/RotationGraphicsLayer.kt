package app.camera

import a3.u3_2
import androidx.compose.ui.graphics.GraphicsLayerScope
import app.camera.modes.Orientation
import app.model.TemplateStyle
import z2.m_2

class RotationGraphicsLayer(private val cameraState: CameraUiState, private val style: TemplateStyle) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(p1: GraphicsLayerScope) {
        p1.applyRotation()
    }

    @JvmName("applyRotation")
    public fun GraphicsLayerScope.applyRotation() {
        // The rotation is applied for every orientation. Only the two landscape cases go on to set
        // an origin and two half-offsets.
        i(cameraState.getDeviceRotationDegrees().getAngle())
        if (cameraState.getDeviceRotationDegrees() == Orientation.LandscapeLeft) {
            if (style.getStampPosition().isTop()) {
                o0(u3_2.a(1.0F, 0.5F))
                l(-m_2.g(c()) / 2)
                d(-m_2.i(c()) / 2)
            } else if (style.getStampPosition().isBottom()) {
                o0(u3_2.a(0.0F, 0.5F))
                l(m_2.g(c()) / 2)
                d(m_2.i(c()) / 2)
            }
        } else if (cameraState.getDeviceRotationDegrees() == Orientation.LandscapeRight) {
            if (style.getStampPosition().isTop()) {
                o0(u3_2.a(0.0F, 0.5F))
                l(m_2.g(c()) / 2)
                d(-m_2.i(c()) / 2)
            } else if (style.getStampPosition().isBottom()) {
                o0(u3_2.a(1.0F, 0.5F))
                l(-m_2.g(c()) / 2)
                d(m_2.i(c()) / 2)
            }
        }
    }
}
