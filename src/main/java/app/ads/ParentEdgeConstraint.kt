/*
 * Pins an element's top and start edges to the parent's top and start, placing it top-left.
 */
package app.ads

import androidx.constraintlayout.compose.ConstrainScope

internal object ParentEdgeConstraint : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(
            scope.parent.top
        )
        scope.start.linkTo(
            scope.parent.start
        )
    }
}
