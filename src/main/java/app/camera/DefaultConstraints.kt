package app.camera

import o4.e_2

object DefaultConstraints : Function1<e_2, Unit> {
    override fun invoke(scope: e_2) {
        applyConstraints(scope)
    }

    /**
     * Every anchor is linked to scope.e(), so no outside references are needed.
     */
    private fun applyConstraints(scope: e_2) {
        scope.g().a(scope.e().e())
        scope.c().a(scope.e().b())
        scope.b().a(scope.e().a())
    }
}
