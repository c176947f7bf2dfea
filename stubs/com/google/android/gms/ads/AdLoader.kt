// Stand-in for Google Mobile Ads' native ad loader (see MobileAds.kt); not the real SDK.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.nativead.NativeAd

class AdLoader private constructor(
    private val onLoaded: NativeAd.OnNativeAdLoadedListener?,
    private val listener: AdListener?,
) {
    fun loadAd(request: AdRequest) {
        // Ignores the request and always delivers an ad; the real SDK can report onAdFailedToLoad.
        Handler(Looper.getMainLooper()).post { onLoaded?.onNativeAdLoaded(NativeAd(listener)) }
    }

    class Builder(context: Context, adUnitId: String) {
        private var onLoaded: NativeAd.OnNativeAdLoadedListener? = null
        private var listener: AdListener? = null
        fun forNativeAd(onLoaded: NativeAd.OnNativeAdLoadedListener) = apply { this.onLoaded = onLoaded }
        fun withAdListener(listener: AdListener) = apply { this.listener = listener }
        fun build() = AdLoader(onLoaded, listener)
    }
}
