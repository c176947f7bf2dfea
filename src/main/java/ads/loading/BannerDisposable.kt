/*
 * When preloadNext is set, leaving composition releases the group's ads and clears the shown view.
 */
package ads.loading

import ads.BannerAdGroup
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

internal class BannerDisposable(
    private val preloadNext: Boolean,
    private val bannerAdGroup: BannerAdGroup,
    private val adView: MutableState<AdViewWrapper?>,
) : DisposableEffectResult {
    override fun dispose() {
        if (preloadNext) {
            bannerAdGroup.releaseAll()
            adView.value = null
        }
    }
}
