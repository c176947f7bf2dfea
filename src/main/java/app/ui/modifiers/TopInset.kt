package app.ui.modifiers

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** As tall as the status bar, so what follows starts below it. */
@Composable
fun Modifier.topInsetHeight(): Modifier = windowInsetsTopHeight(WindowInsets.statusBars)
