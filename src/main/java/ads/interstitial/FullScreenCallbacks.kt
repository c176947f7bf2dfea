/*
 * Wraps five plain lambdas into one FullScreenContentCallback, so callers pass behaviour inline
 * instead of writing a subclass.
 */
package ads.interstitial

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/** Builds a full-screen ad callback from one function per event. */
object FullScreenCallbacks {
    /**
     * Each override simply forwards to the lambda of the same name, passing adError on unchanged;
     * the returned object holds all five lambdas for as long as it lives.
     */
    fun create(
        onAdClicked: () -> Unit,
        onAdDismissedFullScreenContent: () -> Unit,
        onAdFailedToShowFullScreenContent: (AdError) -> Unit,
        onAdImpression: () -> Unit,
        onAdShowedFullScreenContent: () -> Unit,
    ) = object : FullScreenContentCallback() {
        override fun onAdClicked() = onAdClicked.invoke()
        override fun onAdDismissedFullScreenContent() = onAdDismissedFullScreenContent.invoke()
        override fun onAdFailedToShowFullScreenContent(adError: AdError) = onAdFailedToShowFullScreenContent.invoke(adError)
        override fun onAdImpression() = onAdImpression.invoke()
        override fun onAdShowedFullScreenContent() = onAdShowedFullScreenContent.invoke()
    }
}
