package components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** A plain grey placeholder filling [modifier]'s bounds while an image loads (or fails to). */
@Composable
fun drawLoading(modifier: Modifier) {
    Box(modifier.background(Color(0xFFE0E0E5)))
}
