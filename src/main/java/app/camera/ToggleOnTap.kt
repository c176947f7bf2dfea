package app.camera

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

class ToggleOnDrag(private val state: MutableState<Boolean>) : Function1<Offset, Unit> {
    override fun invoke(p1: Offset) {
        onDrag(p1)
    }

    @JvmName("onDrag")
    public fun onDrag(offset: Offset) {
        // Each tap flips the stored flag; the offset is ignored.
        state.value = !state.value
    }
}
