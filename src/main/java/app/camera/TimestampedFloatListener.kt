/*
 * Wraps a float callback so that each value first records the current wall-clock time and stores
 * itself in the shared progress state, then is forwarded.
 */
package app.camera

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState

class TimestampedFloatListener(
    private val onValue: (Float) -> Unit,
    private val timeMillis: MutableLongState,
    private val progress: MutableFloatState,
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        updateValue(value)
    }

    private fun updateValue(value: Float) {
        // Both states are set before onValue runs, so the callback sees them already updated.
        timeMillis.longValue = System.currentTimeMillis()
        progress.floatValue = value
        onValue(value)
    }
}
