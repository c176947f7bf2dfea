/*
 * Places an element 16dp below the anchor's top and offset dp in from the anchor's start, with no
 * end or bottom links.
 */
package app.ads

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class IndicatorConstraint(
    private val anchor: ConstrainedLayoutReference,
    private val offset: Int
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(
            anchor.top,
            margin = 16.dp
        )
        scope.start.linkTo(
            anchor.start,
            margin = offset.dp
        )
    }
}
