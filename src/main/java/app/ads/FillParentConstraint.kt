/*
 * Links all four edges of the constrained element to the matching edges of the anchor reference,
 * so an element with a fixed size centres on the anchor.
 */
package app.ads

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class FillParentConstraint(
    private val anchor: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(
            anchor.top
        )
        scope.start.linkTo(
            anchor.start
        )
        scope.end.linkTo(
            anchor.end
        )
        scope.bottom.linkTo(
            anchor.bottom
        )
    }
}
