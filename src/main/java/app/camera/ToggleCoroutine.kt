package app.camera

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * The tap callbacks capture enabled when built, so a changed flag takes effect only in a new
 * instance.
 */
class ToggleCoroutine(private val enabled: Boolean, private val onToggle: () -> Unit, private val state: MutableState<Boolean>) : suspend (PointerInputScope) -> Unit {
    // Double tap runs onToggle only while not enabled; a single tap flips the state
    override suspend fun invoke(pointerScope: PointerInputScope) {
        pointerScope.detectTapGestures(onDoubleTap = DoubleTapCallback(enabled, onToggle), onTap = ToggleOnTap(state))
    }
}
