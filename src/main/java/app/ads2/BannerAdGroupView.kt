/*
 * Shows the banner ad group only when connected and outside preview mode, passing reload and
 * interleave settings from the common config.
 */
@file:JvmName("BannerAdGroupKt")

package app.ads2

import ads.BannerAdGroup
import ads.loading.BannerAdContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalInspectionMode
import app.config.ConfigRepository
import app.location.NetworkMonitor

@Composable
fun BannerAdGroupView(
    bannerAdGroup: BannerAdGroup
) {
    val isNetworkAvailable = NetworkMonitor.isConnectedNow()

    if (!isNetworkAvailable) return
    if (LocalInspectionMode.current) return

    // Takes the flow's current value without collecting it, so config changes apply only when
    // something else recomposes this view.
    val adConfig = ConfigRepository.commonConfigFlow().value

    BannerAdContent(
        bannerAdGroup,
        showOnLoad = adConfig.fastReloadBanner,
        timeoutSeconds = adConfig.fastReloadBannerPeriod,
        showInterval = adConfig.collapBannerInterleave,
    )
}
