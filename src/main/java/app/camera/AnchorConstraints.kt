package app.camera

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class AnchorConstraints(
    private val ref: ConstrainedLayoutReference,
) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        applyConstraints(scope)
    }

    /**
     * Only top uses the passed ref; start and end follow the parent.
     */
    private fun applyConstraints(scope: ConstrainScope) {
        scope.top.linkTo(ref.bottom)
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
    }
}
