/*
 * A shared singleton that links all four edges to the parent, which centres the element on both
 * axes. One instance serves every caller.
 */
package app.camera

import androidx.constraintlayout.compose.ConstrainScope

object ConstrainToParentBounds : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.constrainToParentBounds()
    }

    @JvmName("constrainToParentBounds")
    public fun ConstrainScope.constrainToParentBounds() {
        top.linkTo(parent.top)
        bottom.linkTo(parent.bottom)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
    }
}
