package app.camera

import androidx.constraintlayout.compose.ConstrainScope

object DefaultConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        applyConstraints(scope)
    }

    /**
     * Every anchor is linked to the parent, so no outside references are needed.
     */
    private fun applyConstraints(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top)
        scope.start.linkTo(scope.parent.start)
        scope.bottom.linkTo(scope.parent.bottom)
    }
}
