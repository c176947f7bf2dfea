package app.camera

import androidx.constraintlayout.compose.ConstrainScope

object StartAnchorConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        applyConstraints(scope)
    }

    /**
     * Sets only bottom; the other anchors are not touched here.
     */
    private fun applyConstraints(scope: ConstrainScope) {
        scope.bottom.linkTo(scope.parent.bottom)
    }
}
