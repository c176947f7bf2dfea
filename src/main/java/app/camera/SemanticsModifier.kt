package app.camera

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import o4.w_2
import o4.y_2

class SemanticsModifier(private val state: w_2) : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(p1: SemanticsPropertyReceiver) {
        p1.applySemantics()
    }

    @JvmName("applySemantics")
    public fun SemanticsPropertyReceiver.applySemantics() {
        // Delegates entirely to y_2.a, passing the receiver and the state held since construction.
        y_2.a(this, state)
    }
}
