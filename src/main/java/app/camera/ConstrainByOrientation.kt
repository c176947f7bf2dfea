/*
 * Places a stamp element in a ConstraintLayout based on device orientation, stamp position and
 * capture settings. invoke applies constrainByOrientation to the given scope, and each branch
 * links only the edges it names. In landscape the stamp spans three edges of anchorA. In both
 * portrait orientations it attaches by one edge, either to anchorA or to anchorB or anchorC,
 * depending on video mode and aspect ratio. A stamp position other than Top or Bottom links
 * nothing.
 */
package app.camera

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import app.camera.modes.AspectRatio
import app.camera.modes.Orientation
import app.model.TemplateStyle
import stamp.StampPosition

class ConstrainByOrientation(
    private val cameraState: CameraUiState,
    private val style: TemplateStyle,
    private val anchorA: ConstrainedLayoutReference,
    private val anchorB: ConstrainedLayoutReference,
    private val anchorC: ConstrainedLayoutReference,
) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.constrainByOrientation()
    }

    @JvmName("constrainByOrientation")
    public fun ConstrainScope.constrainByOrientation() {
        when (cameraState.deviceRotationDegrees) {
            // In LandscapeRight a Bottom stamp hugs the start side of anchorA and a Top stamp hugs
            // its end side, and both span the height of anchorA.
            Orientation.LandscapeRight -> {
                if (style.stampPosition == StampPosition.Bottom) {
                    top.linkTo(anchorA.top)
                    start.linkTo(anchorA.start)
                    bottom.linkTo(anchorA.bottom)
                } else if (style.stampPosition == StampPosition.Top) {
                    top.linkTo(anchorA.top)
                    end.linkTo(anchorA.end)
                    bottom.linkTo(anchorA.bottom)
                }
            }
            Orientation.Portrait -> {
                // Video mode and full or 16:9 ratios anchor to anchorB/anchorC instead of anchorA
                if (cameraState.cameraCaptureMode.isVideo || cameraState.aspectRatio == AspectRatio.RatioFull || cameraState.aspectRatio == AspectRatio.Ratio16x9) {
                    if (style.stampPosition == StampPosition.Bottom) {
                        // The bottom of the stamp meets the top of anchorB, so the stamp sits just
                        // above anchorB.
                        bottom.linkTo(anchorB.top)
                    } else if (style.stampPosition == StampPosition.Top) {
                        top.linkTo(anchorC.bottom)
                    }
                } else if (style.stampPosition == StampPosition.Bottom) {
                    bottom.linkTo(anchorA.bottom)
                } else if (style.stampPosition == StampPosition.Top) {
                    top.linkTo(anchorA.top)
                }
            }
            // This mirrors LandscapeRight: Bottom goes to the end side of anchorA and Top goes to
            // its start side.
            Orientation.LandscapeLeft -> {
                if (style.stampPosition == StampPosition.Bottom) {
                    top.linkTo(anchorA.top)
                    end.linkTo(anchorA.end)
                    bottom.linkTo(anchorA.bottom)
                } else if (style.stampPosition == StampPosition.Top) {
                    top.linkTo(anchorA.top)
                    start.linkTo(anchorA.start)
                    bottom.linkTo(anchorA.bottom)
                }
            }
            Orientation.PortraitReverse -> {
                // This uses the same condition as Portrait, but with the edges swapped, as the
                // stamp is upside down: here a bottom stamp links below anchorC.
                if (cameraState.cameraCaptureMode.isVideo || cameraState.aspectRatio == AspectRatio.RatioFull || cameraState.aspectRatio == AspectRatio.Ratio16x9) {
                    if (style.stampPosition == StampPosition.Bottom) {
                        top.linkTo(anchorC.bottom)
                    } else if (style.stampPosition == StampPosition.Top) {
                        bottom.linkTo(anchorB.top)
                    }
                } else if (style.stampPosition == StampPosition.Bottom) {
                    // Outside the video and full or 16:9 case, a Bottom stamp pins to the top of
                    // anchorA, the reverse of Portrait.
                    top.linkTo(anchorA.top)
                } else if (style.stampPosition == StampPosition.Top) {
                    bottom.linkTo(anchorA.bottom)
                }
            }
        }
    }
}
