/*
 * Links all four edges of a child to its parent but, unlike ConstrainAllEdges, leaves the
 * dimensions alone, so the child keeps its own size and is centered by the opposing links.
 */
package app.address

import androidx.constraintlayout.compose.ConstrainScope

object ConstrainFourEdges : (ConstrainScope) -> Unit {

    fun applyConstraints(constrainAs: ConstrainScope) {
        constrainAs.end.linkTo(constrainAs.parent.end)
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
    }

    override fun invoke(scope: ConstrainScope) = applyConstraints(scope)
}
