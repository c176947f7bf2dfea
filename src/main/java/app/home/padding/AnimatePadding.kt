/*
 * Keeps one process-wide top padding in Compose state, exposed through paddingDp, so every reader
 * recomposes when it changes.
 */
package app.home.padding

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

private val paddingState = mutableStateOf(0.dp)

var paddingDp: Dp
    get() = readPaddingDp()
    set(value) = writePaddingDp(value)

private fun readPaddingDp(): Dp = paddingState.value

private fun writePaddingDp(value: Dp) {
    paddingState.value = value
}

@Composable
fun Modifier.animatePadding(): Modifier = composed {
    animatedPaddingModifier()
}
