/*
 * Links top, start, end and bottom to the matching edges of anchor. With equal pull on each side
 * the element centres over anchor, as in ConstrainToAnchorBounds.
 */
package app.camera

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainToAnchorSides(private val anchor: ConstrainedLayoutReference) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.constrainToAnchor()
    }

    @JvmName("constrainToAnchor")
    public fun ConstrainScope.constrainToAnchor() {
        top.linkTo(anchor.top)
        start.linkTo(anchor.start)
        end.linkTo(anchor.end)
        bottom.linkTo(anchor.bottom)
    }
}
