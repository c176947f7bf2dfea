package ads.loading

import ads.BannerAdGroup
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

internal class BannerDisposable(
    private val checkContext: Boolean,
    private val bannerAdGroup: BannerAdGroup,
    private val adLoadedState: MutableState<AdViewWrapper?>,
) : DisposableEffectResult {
    /**
     * Ads are released and the view is cleared only when the flag is set.
     */
    override fun dispose() {
        if (checkContext) {
            bannerAdGroup.releaseAll()
            adLoadedState.value = null
        }
    }
}
