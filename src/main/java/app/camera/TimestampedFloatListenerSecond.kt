/*
 * Behaves the same as TimestampedFloatListener: it stamps the current time, stores the value in
 * progress, then forwards it to onValue.
 */
package app.camera

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState

class TimestampedFloatListenerSecond(
    private val onValue: (Float) -> Unit,
    private val timeMillis: MutableLongState,
    private val progress: MutableFloatState,
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        updateValue(value)
    }

    private fun updateValue(value: Float) {
        timeMillis.longValue = System.currentTimeMillis()
        progress.floatValue = value
        // onValue is called last, after both shared states hold the new values.
        onValue(value)
    }
}
