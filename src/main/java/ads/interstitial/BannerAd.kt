package ads.interstitial

import android.content.Context
import android.view.View
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

/** A banner unit; its ad is the loaded AdView, and it remembers the context it was loaded for. */
class BannerAd(id: String, name: String, checkContext: Boolean, private val adSize: AdSize) : Ad(id, name) {
    enum class AdSize(val size: com.google.android.gms.ads.AdSize) {
        SmallBanner(com.google.android.gms.ads.AdSize.BANNER),
        LargeBanner(com.google.android.gms.ads.AdSize.LARGE_BANNER),
        MediumRectangle(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE),
    }

    private var contextName: String? = null

    fun getContextName() = contextName

    fun getView(): View? = loadedAd as View?

    /** An ad that arrives after the timeout is dropped. */
    suspend fun loadAd(context: Context, timeoutMillis: Long, onImpression: () -> Unit, onClick: () -> Unit, allowShownAds: Boolean) =
        load(context, timeoutMillis, false, allowShownAds) { c, done -> request(c, onImpression, onClick, done) }

    /** An ad that arrives after the timeout is still stored and makes the unit Ready. */
    suspend fun loadAdWithTimeout(context: Context, timeoutMillis: Long, onImpression: () -> Unit, onClick: () -> Unit, allowShownAds: Boolean) =
        load(context, timeoutMillis, true, allowShownAds) { c, done -> request(c, onImpression, onClick, done) }

    private fun request(context: Context, onImpression: () -> Unit, onClick: () -> Unit, done: (Any?) -> Unit) {
        contextName = context.toString()
        val view = AdView(context)
        view.adUnitId = id
        view.adSize = adSize.size
        view.adListener = object : AdListener() {
            override fun onAdLoaded() = done(view)
            override fun onAdFailedToLoad(error: LoadAdError) = done(null)
            override fun onAdImpression() = onShown(onImpression)
            override fun onAdClicked() = onClicked(onClick)
        }
        view.loadAd(AdRequest.Builder().build())
    }
}
