package app.camera

import androidx.compose.ui.geometry.Offset

class DragCallback(private val enabled: Boolean, private val onClick: () -> Unit) : Function1<Offset, Unit> {
    override fun invoke(p1: Offset) {
        onDrag(p1)
    }

    @JvmName("onDrag")
    public fun onDrag(offset: Offset) {
        // The tap offset is ignored; onClick runs only when enabled is false.
        if (!enabled) {
            onClick()
        }
    }
}
