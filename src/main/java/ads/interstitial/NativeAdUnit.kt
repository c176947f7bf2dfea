package ads.interstitial

import ads.model.AdStatus
import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd

/** A native ad unit. With retryEnabled, a shown ad is replaced by a new load; without, it stays. */
class NativeAdUnit(id: String, name: String, private val retryEnabled: Boolean) : Ad(id, name) {
    val nativeAd get() = loadedAd as NativeAd?

    override fun shouldLoad() = super.shouldLoad() && (retryEnabled || status != AdStatus.Shown)

    /** An ad that arrives after the timeout is dropped. */
    suspend fun loadAd(context: Context, timeoutMillis: Long, onImpression: (String) -> Unit, onClick: (String) -> Unit) =
        load(context, timeoutMillis, false, false) { c, done -> request(c, onImpression, onClick, done) }

    /** An ad that arrives after the timeout is still stored and makes the unit Ready. */
    suspend fun loadAdWithTimeout(context: Context, timeoutMillis: Long, onImpression: (String) -> Unit, onClick: (String) -> Unit) =
        load(context, timeoutMillis, true, false) { c, done -> request(c, onImpression, onClick, done) }

    private fun request(context: Context, onImpression: (String) -> Unit, onClick: (String) -> Unit, done: (Any?) -> Unit) {
        AdLoader.Builder(context, id)
            .forNativeAd { done(it) }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(error: LoadAdError) = done(null)
                override fun onAdImpression() = onShown { onImpression(id) }
                override fun onAdClicked() = onClicked { onClick(id) }
            })
            .build()
            .loadAd(AdRequest.Builder().build())
    }
}
