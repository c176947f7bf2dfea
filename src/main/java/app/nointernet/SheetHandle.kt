/*
 * Exposes a ready-made composable lambda as a singleton value, so callers can pass
 * SheetHandle.content wherever a slot takes a composable without building one themselves.
 */
package app.nointernet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ui.modifiers.background
import ui.modifiers.clipRounded

object SheetHandle {

    // Small rounded bar on a white strip with rounded top corners.
    val content: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp, bottomEnd = 0.dp, bottomStart = 0.dp))
                .background(Color.White)
                .padding(top = 8.dp),
            contentAlignment = Alignment.TopCenter,
        ) {
            // The bar is 80 by 4dp and sits 8dp below the strip's top edge, because the outer
            // padding is applied after the white background and that gap stays white.
            Box(
                modifier = Modifier
                    .width(80.dp)
                    .height(4.dp)
                    .clipRounded(4.dp)
                    .background(676091930L),
            )
        }
    }

}
