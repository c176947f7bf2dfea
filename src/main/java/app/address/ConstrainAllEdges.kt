/*
 * Stretches a ConstraintLayout child over its parent by linking all four edges and setting width
 * and height to fillToConstraints. As a function object it is passed straight to constrainAs, and
 * invoke forwards to applyConstraints.
 */
package app.address

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

object ConstrainAllEdges : (ConstrainScope) -> Unit {
    fun applyConstraints(constrainAs: ConstrainScope) {
        constrainAs.end.linkTo(constrainAs.parent.end)
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.width = Dimension.fillToConstraints
        constrainAs.height = Dimension.fillToConstraints
    }

    override fun invoke(scope: ConstrainScope) = applyConstraints(scope)
}
