/*
 * Emits a zero-height spacer used for the leading cells before the thumbnails in the gallery grid.
 */
package app.gallery

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ItemSpacer {

    @Composable
    fun drawSpacer() {
        Spacer(modifier = Modifier.height(0.dp))
    }
}
