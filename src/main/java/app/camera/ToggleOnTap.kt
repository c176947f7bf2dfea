/*
 * A tap handler that ignores the offset and flips the shared Boolean state on every tap, so two
 * taps restore the first value.
 */
package app.camera

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

class ToggleOnTap(private val state: MutableState<Boolean>) : Function1<Offset, Unit> {
    override fun invoke(offset: Offset) {
        onTap(offset)
    }

    @JvmName("onTap")
    public fun onTap(offset: Offset) {
        state.value = !state.value
    }
}
