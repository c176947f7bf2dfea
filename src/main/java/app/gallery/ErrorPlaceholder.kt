/*
 * Shows drawLoading, stretched over the image slot with matchParentSize, when a Coil thumbnail
 * request fails.
 */
package app.gallery

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import coil.compose.SubcomposeAsyncImageScope
import components.drawLoading

object ErrorPlaceholder {
    @Composable
    fun drawErrorPlaceholder(scope: SubcomposeAsyncImageScope) {
        with(scope) {
            drawLoading(Modifier.matchParentSize())
        }
    }
}
