/*
 * Emits a zero-height spacer used for the trailing cells after the thumbnails in the gallery grid.
 */
package app.gallery

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object FooterSpacer {
    @Composable
    fun drawFooterSpacer() {
        Spacer(modifier = Modifier.height(0.dp))
    }
}
