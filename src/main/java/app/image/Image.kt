/*
 * Shows a bitmap full width on a white background inside a zoomable view, with a close button over
 * its top-left corner that calls popIfPossible on the navigation controller from
 * LocalNavController. The bitmap goes into a zoom state, and ZoomableImage draws from that state.
 */
package app.image

import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.dp
import app.navigation.LocalNavController
import app.navigation.extensions.popIfPossible
import ui.modifiers.clipRounded
import app.zoom.ZoomableImage
import app.zoom.rememberZoomState

@Composable
fun Image(image: Bitmap? = null) {
    // Captured here and used only by the close button's click handler.
    val navController = LocalNavController.current

    // With a null bitmap, which is the default, nothing is emitted at all, and that includes the
    // close button.
    if (image != null) {
        // The bitmap is wrapped as an ImageBitmap for rememberZoomState, and that state is the
        // only link between the image and ZoomableImage.
        val zoomState = rememberZoomState(image.asImageBitmap())

        Box(
            modifier = Modifier.fillMaxWidth().background(Color.White),
            contentAlignment = Alignment.TopStart
        ) {
            // Drawn first, so the IconButton that follows sits on top of it in the Box.
            ZoomableImage(
                state = zoomState
            )

            // Close button drawn over the zoomable image
            IconButton(
                onClick = { navController.popIfPossible() },
                modifier = Modifier
                    .statusBarsPadding()
                    .padding(16.dp)
                    .size(40.dp)
                    .clipRounded(8.dp)
                    .background(Color.Black.copy(alpha = 0.6f))
            ) {
                // A white tint on the 60% black backing keeps the icon visible over light image
                // areas.
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = null,
                    tint = Color.White
                )
            }
        }
    }
}
