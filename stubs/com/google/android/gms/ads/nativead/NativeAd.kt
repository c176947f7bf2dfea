// Stand-in for Google Mobile Ads' native ads (see MobileAds.kt): AdLoader hands over a placeholder
// native ad whose headline is "Ad"; NativeAdView reports its impression when the ad is bound and
// its clicks. Not the real SDK.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.widget.FrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.ResponseInfo

class NativeAd internal constructor(private val listener: AdListener?) {
    val headline = "Ad"
    val responseInfo = ResponseInfo()
    private var impressed = false

    internal fun recordImpression() {
        if (impressed) return
        impressed = true
        listener?.onAdImpression()
    }

    internal fun recordClick() = listener?.onAdClicked()

    fun destroy() = Unit

    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(ad: NativeAd)
    }
}

class NativeAdView(context: Context, attrs: android.util.AttributeSet? = null) : FrameLayout(context, attrs) {
    fun setNativeAd(ad: NativeAd) {
        setOnClickListener { ad.recordClick() }
        ad.recordImpression()
    }
}
