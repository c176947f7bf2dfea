/*
 * A singleton constraint block that links only the top edge of the element to the top of the
 * parent and leaves every other edge unset.
 */
package app.camera

import androidx.constraintlayout.compose.ConstrainScope

object ParentStartConstraintA : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.constrainTopToParent()
    }

    @JvmName("constrainTopToParent")
    public fun ConstrainScope.constrainTopToParent() {
        top.linkTo(parent.top)
    }
}
