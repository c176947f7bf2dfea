package app.ads2

import ads.BannerAdGroup
import ads.loading.renderBannerAd
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalInspectionMode
import app.config.AppConfig
import app.location.NetworkMonitor

@Composable
fun BannerAdGroupView(
    bannerAdGroup: BannerAdGroup
) {
    val isNetworkAvailable = NetworkMonitor.isConnected()

    // Nothing is rendered while offline or in a Compose preview, so no ad is requested there.
    if (!isNetworkAvailable) return
    if (LocalInspectionMode.current) return

    val adConfig = AppConfig.adConfig()

    return bannerAdGroup.renderBannerAd(
        isFramed = adConfig.isFramed,
        modifierWidth = adConfig.width,
        modifierHeight = adConfig.height,
    )
}
