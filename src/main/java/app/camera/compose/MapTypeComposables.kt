/*
 * Holds a reusable composable lambda that lays out the shared banner ad group at full width,
 * stacked from the top and aligned to the start edge.
 */
package app.camera.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ads2.AdManager
import app.ads2.BannerAdGroupView

object MapTypeComposables {

    /**
     * Kept as a value so it can be passed directly into any composable content slot.
     */
    val content: @Composable () -> Unit = {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            BannerAdGroupView(AdManager.bannerAll)
        }
    }
}
