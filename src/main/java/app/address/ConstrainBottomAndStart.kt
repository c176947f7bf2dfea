/*
 * Pins a child to the parent's bottom-start corner and leaves its measured size untouched; invoke
 * lets it stand in for a constrainAs lambda.
 */
package app.address

import androidx.constraintlayout.compose.ConstrainScope

object ConstrainBottomAndStart : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) = applyConstraints(scope)

    fun applyConstraints(constrainAs: ConstrainScope) {
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
        constrainAs.start.linkTo(constrainAs.parent.start)
    }
}
