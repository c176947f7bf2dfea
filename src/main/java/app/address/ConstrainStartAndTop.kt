/*
 * Pins a child to the parent's top-start corner with its size unchanged; invoke lets it be passed
 * as the constrainAs argument.
 */
package app.address

import androidx.constraintlayout.compose.ConstrainScope

object ConstrainStartAndTop : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) = applyConstraints(scope)

    fun applyConstraints(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.start.linkTo(constrainAs.parent.start)
    }
}
