package app.camera

import h2.o1_2
import h2.q1_2

class TimestampedFloatListener(
    private val onValue: (Float) -> Unit,
    private val timeMillis: q1_2,
    private val progress: o1_2,
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        updateValue(value)
    }

    /**
     * Records the change time and ratio first, then forwards the same value to onValue.
     */
    private fun updateValue(value: Float) {
        setLastZoomChangeTime(timeMillis, System.currentTimeMillis())
        setZoomRatio(progress, value)
        onValue(value)
    }
}
