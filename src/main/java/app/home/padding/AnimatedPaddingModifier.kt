/*
 * Builds a modifier that pads content by the shared paddingDp and paints a background that follows
 * the status-bar inset. Two effects keyed on the current top inset restart whenever it changes.
 * One picks the background colour, and the other raises paddingDp, which the returned modifier
 * reads during composition.
 */
package app.home.padding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

private fun setBackgroundColor(state: MutableState<Color>, value: Color) {
    writeBackgroundColor(state, value)
}

private fun readBackgroundColor(state: MutableState<Color>): Color {
    return state.value
}

private fun writeBackgroundColor(state: MutableState<Color>, value: Color) {
    state.value = value
}

@Composable
internal fun Modifier.animatedPaddingModifier(): Modifier {
    val topPadding = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
    // Remembered so the colour survives recomposition; it starts transparent until the first
    // effect runs.
    val backgroundColor = remember { mutableStateOf(Color.Transparent) }

    LaunchedEffect(topPadding) {
        if (topPadding != 0.dp) {
            setBackgroundColor(backgroundColor, Color.Transparent)
        } else {
            // With a zero inset, the colour turns black only after one second. If the inset
            // becomes non-zero during the delay, the effect restarts and cancels the wait, so
            // black is never set.
            delay(1000)
            setBackgroundColor(backgroundColor, Color.Black)
        }
    }
    // Keeps the largest top inset seen so far
    LaunchedEffect(topPadding) {
        // For example, an inset of 24dp followed by 0dp leaves paddingDp at 24dp, so the content
        // does not shift when the bar disappears.
        if (topPadding > paddingDp)
            paddingDp = topPadding
    }

    return Modifier
        .background(readBackgroundColor(backgroundColor))
        .padding(top = paddingDp)
}
