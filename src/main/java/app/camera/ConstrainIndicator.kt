/*
 * Centres an indicator horizontally in the parent and picks its vertical anchor from orientation
 * and showFlag.
 */
package app.camera

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import app.camera.modes.Orientation

class ConstrainIndicator(
    private val cameraState: CameraUiState,
    private val anchorA: ConstrainedLayoutReference,
    private val showFlag: Boolean,
    private val anchorB: ConstrainedLayoutReference,
    private val anchorC: ConstrainedLayoutReference,
) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.constrainIndicator()
    }

    @JvmName("constrainIndicator")
    public fun ConstrainScope.constrainIndicator() {
        // In reversed portrait the indicator sits above anchorA. Otherwise its top aligns with the
        // top of anchorB when showFlag is true, or it sits below anchorC.
        if (cameraState.deviceRotationDegrees == Orientation.PortraitReverse) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            bottom.linkTo(anchorA.top)
        } else {
            if (showFlag) {
                top.linkTo(anchorB.top)
            } else {
                top.linkTo(anchorC.bottom)
            }

            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
    }
}
