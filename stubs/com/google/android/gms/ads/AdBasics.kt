// Stand-in for Google Mobile Ads' request, error, value and callback types (see MobileAds.kt);
// not the real SDK.
package com.google.android.gms.ads

open class AdError(val code: Int, val message: String, val domain: String)

class LoadAdError(code: Int, message: String, domain: String) : AdError(code, message, domain)

class AdRequest private constructor() {
    class Builder {
        /** No HTTP request is made here, so the timeout has nothing to bound. */
        fun setHttpTimeoutMillis(millis: Int) = this
        fun build() = AdRequest()
    }
}

class AdValue(val valueMicros: Long, val currencyCode: String)

/** Which adapter served the ad; the placeholder ads come from no mediation adapter. */
class ResponseInfo {
    val mediationAdapterClassName: String? = null
}

enum class AdFormat { INTERSTITIAL }

fun interface OnPaidEventListener {
    fun onPaidEvent(adValue: AdValue)
}

abstract class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
    open fun onAdImpression() {}
    open fun onAdClicked() {}
}

abstract class AdLoadCallback<AdT> {
    open fun onAdLoaded(ad: AdT) {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
}

abstract class FullScreenContentCallback {
    open fun onAdClicked() {}
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
    open fun onAdImpression() {}
    open fun onAdShowedFullScreenContent() {}
}
