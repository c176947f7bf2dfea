/*
 * Pins a composable to the parent's top and centers it horizontally by linking both its start and
 * end to the parent's edges.
 */
package app.mapcamera

import androidx.constraintlayout.compose.ConstrainScope

/**
 * 设置中心的约束
 */
object CenterConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
    }
}
