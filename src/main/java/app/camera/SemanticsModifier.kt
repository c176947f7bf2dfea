/*
 * The file-level suppression of visibility errors is what allows the DesignInfoProvider references
 * here. invoke passes the receiver to applySemantics, which assigns the provider given at
 * construction, and each call overwrites any earlier value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.camera

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.DesignInfoProvider
import androidx.constraintlayout.compose.designInfoProvider

class SemanticsModifier(private val state: DesignInfoProvider) : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.applySemantics()
    }

    @JvmName("applySemantics")
    public fun SemanticsPropertyReceiver.applySemantics() {
        // Sets the receiver's designInfoProvider to the state held since construction.
        designInfoProvider = state
    }
}
