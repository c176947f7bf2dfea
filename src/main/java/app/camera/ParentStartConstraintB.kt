package app.camera

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Links only the top edge to the parent's top; the start, end and bottom edges stay unconstrained.
 */
object ParentStartConstraintB : Function1<ConstrainScope, Unit> {
    override fun invoke(p1: ConstrainScope) {
        p1.constrainStartToParent()
    }

    @JvmName("constrainStartToParent")
    public fun ConstrainScope.constrainStartToParent() {
        top.linkTo(parent.top)
    }
}
