/*
 * A double-tap handler that ignores the offset and runs onClick only when enabled is false. When
 * enabled is true, double taps do nothing.
 */
package app.camera

import androidx.compose.ui.geometry.Offset

class DoubleTapCallback(private val enabled: Boolean, private val onClick: () -> Unit) : Function1<Offset, Unit> {
    override fun invoke(offset: Offset) {
        onDoubleTap(offset)
    }

    @JvmName("onDoubleTap")
    public fun onDoubleTap(offset: Offset) {
        if (!enabled) {
            onClick()
        }
    }
}
