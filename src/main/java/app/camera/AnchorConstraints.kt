package app.camera

import o4.e_2
import o4.f_2

class AnchorConstraints(
    private val ref: f_2,
) : Function1<e_2, Unit> {
    override fun invoke(scope: e_2) {
        applyConstraints(scope)
    }

    /**
     * Only g() uses the passed ref; c() and f() follow scope.e().
     */
    private fun applyConstraints(scope: e_2) {
        scope.g().a(ref.a())
        scope.c().a(scope.e().b())
        scope.f().a(scope.e().d())
    }
}
