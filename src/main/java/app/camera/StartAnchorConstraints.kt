package app.camera

import o4.e_2

object StartAnchorConstraints : Function1<e_2, Unit> {
    override fun invoke(scope: e_2) {
        applyConstraints(scope)
    }

    /**
     * Sets only b(); the other anchors are not touched here.
     */
    private fun applyConstraints(scope: e_2) {
        scope.b().a(scope.e().a())
    }
}
