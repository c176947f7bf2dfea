/*
 * Loads and shows one AdMob interstitial ad for an ad slot, and keeps its lifecycle in
 * statusLiveData, which moves through None, Loading, Ready, Failure and Shown. loadAd and
 * loadAdTimeout first check that the slot is enabled, that consent allows ads, that the user is
 * not premium, that the device is connected, and what shouldLoad returns. They then suspend on the
 * SDK's callback-based load under a timeout and store the ad in loadedAd and loadTime. showAd acts
 * only when the status is Ready. It puts up a LoadingAdDialog, wires the full-screen callbacks to
 * the handle methods, and shows the ad at once or after a delay. Those handlers log events, set
 * AppOpenManager's interstitial flag and dismiss the dialog through dismissDialog.
 */
package ads.interstitial

import android.app.Activity
import android.content.Context
import android.util.Log

import com.ads.control.admob.AdsConsentManager
import com.ads.control.admob.AppOpenManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

import app.media.util.EventLogger

import premium.PremiumManager

import ads.model.AdStatus

import com.google.android.gms.ads.AdFormat

import kotlin.coroutines.resume

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.suspendCancellableCoroutine

import app.location.NetworkMonitor

class InterstitialAdUnit(id: String, name: String) :
    Ad(id, name) {
    /**
     * Wraps the SDK callback in a coroutine that resumes with the ad or with null on failure. It
     * leaves status and loadedAd alone, because loadAd writes them once this returns.
     */
    private suspend fun requestAd(context: Context): InterstitialAd? = suspendCancellableCoroutine { continuation ->
        EventLogger.logEvent("${name}_request")
        InterstitialAd.load(context, id, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                Log.e("InterstitialAdUnit", "onAdFailedToLoad: $name $id ${adError.message}")
                EventLogger.logEvent("${name}_failed")
                // The isActive check stops a callback that arrives after withTimeoutOrNull has
                // cancelled the coroutine from resuming it a second time, which would throw.
                if (continuation.isActive) continuation.resume(null)
            }

            override fun onAdLoaded(ad: InterstitialAd) {
                Log.d("InterstitialAdUnit", "onAdLoaded: $name $id")
                EventLogger.logEvent("${name}_loaded")
                // The listener is attached at load time, so every paid event from this ad reaches
                // AdTracker as INTERSTITIAL revenue, whichever show path was used.
                ad.onPaidEventListener = OnPaidEventListener { adValue ->
                    Log.d("InterstitialAdUnit", "OnPaidEvent $name $id: ${adValue.valueMicros}")
                    AdTracker.trackRevenue(context, adValue, ad.adUnitId, ad.responseInfo, AdFormat.INTERSTITIAL)
                }
                if (continuation.isActive) continuation.resume(ad)
            }
        })
        // Cancellation, for example from the caller's timeout, only logs here. The SDK request
        // keeps running, and its later callback is dropped by the isActive checks.
        continuation.invokeOnCancellation {
            Log.e(
                "InterstitialAdUnit",
                "loadAd: $name $id cancelled: ${it?.message}"
            )
            if (continuation.isActive) continuation.resume(null)
        }
    }

    // Unlike requestAd, this variant stores the loaded ad and updates the status itself.
    private suspend fun internalLoadAdTimeout(context: Context): InterstitialAd? = suspendCancellableCoroutine { continuation ->
        EventLogger.logEvent("${name}_request")
        // This two-minute HTTP timeout belongs to the request and is separate from the
        // timeoutMillis that loadAdTimeout applies to the coroutine.
        val request = AdRequest.Builder().setHttpTimeoutMillis(120000).build()
        InterstitialAd.load(context, id, request, object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                Log.e("InterstitialAdUnit", "onAdFailedToLoad: $name $id ${adError.message}")
                EventLogger.logEvent("${name}_failed")
                // After a timeout the continuation is no longer active, and the cancellation
                // handler has already set Failure.
                if (continuation.isActive) {
                    statusLiveData.value = AdStatus.Failure
                    continuation.resume(null)
                }
            }

            override fun onAdLoaded(ad: InterstitialAd) {
                Log.d("InterstitialAdUnit", "onAdLoaded: $name $id internalLoadAdTimeout")
                EventLogger.logEvent("${name}_loaded")
                ad.onPaidEventListener = OnPaidEventListener { adValue ->
                    Log.d("InterstitialAdUnit", "OnPaidEvent $name $id: ${adValue.valueMicros}")
                    AdTracker.trackRevenue(context, adValue, ad.adUnitId, ad.responseInfo, AdFormat.INTERSTITIAL)
                }
                // These writes come before the isActive check. An ad that arrives after
                // loadAdTimeout has timed out still becomes loadedAd and turns the status from
                // Failure back to Ready.
                loadedAd = ad
                loadTime = System.currentTimeMillis()
                statusLiveData.value = AdStatus.Ready
                if (continuation.isActive) continuation.resume(ad)
            }
        })
        continuation.invokeOnCancellation {
            Log.e(
                "InterstitialAdUnit",
                "loadAd: $name $id cancelled: ${it?.message}"
            )
            // On a timeout this is where the status becomes Failure, because loadAdTimeout itself
            // only returns a boolean.
            statusLiveData.value = AdStatus.Failure
            if (continuation.isActive) continuation.resume(null)
        }
    }

    /**
     * Tells AppOpenManager about the click through disableAdResumeByClickAction, records the
     * click, then calls the caller's callback.
     */
    private fun handleClicked(activity: Activity, ad: InterstitialAd, onAdClicked: () -> Unit) {
        Log.d("InterstitialAdUnit", "onAdClicked: $name $id")
        AppOpenManager.getInstance().disableAdResumeByClickAction()
        EventLogger.logEvent("${name}_click")
        AdTracker.trackClick(activity, ad.adUnitId)
        onAdClicked()
    }

    /**
     * Returns true when an ad was loaded or shouldLoad reports that no load is needed. For
     * example, with timeoutMillis 5000 and a load that takes 7000 ms, withTimeoutOrNull gives null
     * at 5000, the status becomes Failure and the result is false.
     */
    suspend fun loadAd(context: Context, timeoutMillis: Long): Boolean {
        Log.d("InterstitialAdUnit", "loadAd $name $id")
        // Disabled, no consent or premium users count as a failed load, so waiting observers
        // see Failure rather than Loading.
        if (!isEnabled() || !AdsConsentManager.canRequestAds(context) || PremiumManager.getInstance().isPremium()) {
            statusLiveData.value = AdStatus.Failure
            Log.d("InterstitialAdUnit", "loadAd: $name $id is disabled")
            return false
        }
        if (!NetworkMonitor.isConnectedNow()) {
            statusLiveData.value = AdStatus.Failure
            Log.d("InterstitialAdUnit", "loadAd: $name $id no internet")
            return false
        }
        // The status is left unchanged here, so whatever state already exists stays visible to
        // observers.
        if (!shouldLoad()) {
            Log.d("InterstitialAdUnit", "loadAd: $name $id doesn't need to be loaded")
            return true
        }
        Log.d("InterstitialAdUnit", "loadAd: $name $id loading")
        statusLiveData.value = AdStatus.Loading
        // The load runs and the status and loadedAd are written on the main thread, where
        // LiveData's value setter must be called.
        return withContext(Dispatchers.Main) {
            val result: InterstitialAd? = withTimeoutOrNull(timeoutMillis) { requestAd(context) }
            if (result != null) {
                loadedAd = result
                loadTime = System.currentTimeMillis()
                statusLiveData.value = AdStatus.Ready
                true
            } else {
                statusLiveData.value = AdStatus.Failure
                false
            }
        }
    }

    /**
     * Runs the same checks as loadAd, but storing the ad and setting the status are left to
     * internalLoadAdTimeout. It returns whether the ad arrived within timeoutMillis.
     */
    suspend fun loadAdTimeout(context: Context, timeoutMillis: Long): Boolean {
        Log.d("InterstitialAdUnit", "loadAdTimeout $name $id")
        if (!isEnabled() || !AdsConsentManager.canRequestAds(context) || PremiumManager.getInstance().isPremium()) {
            statusLiveData.value = AdStatus.Failure
            Log.d("InterstitialAdUnit", "loadAdTimeout: $name $id is disabled")
            return false
        }
        if (!NetworkMonitor.isConnectedNow()) {
            statusLiveData.value = AdStatus.Failure
            Log.d("InterstitialAdUnit", "loadAdTimeout: $name $id no internet")
            return false
        }
        if (!shouldLoad()) {
            Log.d("InterstitialAdUnit", "loadAdTimeout: $name $id doesn't need to be loaded")
            return true
        }
        Log.d("InterstitialAdUnit", "loadAdTimeout: $name $id loading")
        statusLiveData.value = AdStatus.Loading
        return withContext(Dispatchers.Main) {
            val result: InterstitialAd? = withTimeoutOrNull(timeoutMillis) { internalLoadAdTimeout(context) }
            // Only the boolean is decided here. Ready or Failure has already been written inside
            // internalLoadAdTimeout or its cancellation handler.
            result != null
        }
    }

    /**
     * The status stays Shown, as handleImpression set it, so a later showAd refuses this ad until
     * a new load replaces it.
     */
    private fun handleClosed(
        activity: Activity,
        dialog: LoadingAdDialog,
        onAdClosed: () -> Unit
    ) {
        Log.d("InterstitialAdUnit", "onAdClosed: $name $id")
        dismissDialog(activity, dialog)
        AppOpenManager.getInstance().setInterstitialShowing(false)
        onAdClosed()
    }

    /**
     * Neither the status nor AppOpenManager's flag changes here, because
     * onAdShowedFullScreenContent never fired, so the status stays Ready.
     */
    private fun handleFailedToShow(
        activity: Activity,
        dialog: LoadingAdDialog,
        adError: AdError,
        onAdFailedToShow: (adError: AdError) -> Unit
    ) {
        Log.d("InterstitialAdUnit", "onAdFailedToShow: $name $id")
        dismissDialog(activity, dialog)
        onAdFailedToShow(adError)
    }

    /**
     * Shown marks the ad as used, and showAd's Shown branch rejects it after this point.
     */
    private fun handleImpression(onAdImpression: () -> Unit) {
        Log.d("InterstitialAdUnit", "onAdImpression: $name $id")
        statusLiveData.value = AdStatus.Shown
        EventLogger.logEvent("${name}_view")
        onAdImpression()
    }

    private fun handleShowed(
        activity: Activity,
        dialog: LoadingAdDialog,
        onAdShowed: () -> Unit
    ) {
        Log.d("InterstitialAdUnit", "onAdShowed: $name $id")
        // The loading dialog stays behind the ad for a few seconds before it is dismissed.
        GlobalScope.launch {
            delay(3000L)
            dismissDialog(activity, dialog)
        }
        onAdShowed()
        // Paired with setInterstitialShowing(false) in handleClosed, which runs when the ad is dismissed.
        AppOpenManager.getInstance().setInterstitialShowing(true)
    }

    /**
     * Calls onNextAction exactly once on every path. It passes false wherever nothing is shown,
     * and true right after the dialog appears but before the ad is actually displayed, so a later
     * failure reaches the caller only through onAdFailedToShow.
     */
    fun showAd(
        activity: Activity,
        onAdClosed: () -> Unit,
        onNextAction: (isAdShown: Boolean) -> Unit,
        onAdShowed: () -> Unit,
        onAdFailedToShow: (adError: AdError) -> Unit,
        onAdImpression: () -> Unit,
        onAdClicked: () -> Unit,
        delayMillis: Long
    ) {
        Log.d("InterstitialAdUnit", "showAd: $name $id")
        if (!isEnabled()) {
            Log.e("InterstitialAdUnit", "showAd: $name $id is disabled")
            onNextAction(false)
            return
        }
        when (status) {
            AdStatus.None, AdStatus.Loading -> {
                Log.e("InterstitialAdUnit", "showAd: $name $id not ready")
                onNextAction(false)
            }

            AdStatus.Ready -> {
                // If Ready is set but loadedAd is null or holds no interstitial, the call is
                // treated as not shown.
                val ad = loadedAd as InterstitialAd? ?: run {
                    onNextAction(false)
                    return
                }
                // The dialog covers the screen until handleShowed's delayed dismiss, handleClosed
                // or handleFailedToShow removes it.
                val dialog = LoadingAdDialog(activity).apply { show() }
                onNextAction(true)

                ad.fullScreenContentCallback = FullScreenCallbacks.create(
                    onAdClicked = { handleClicked(activity, ad, onAdClicked) },
                    onAdDismissedFullScreenContent = { handleClosed(activity, dialog, onAdClosed) },
                    onAdFailedToShowFullScreenContent = { adError ->
                        handleFailedToShow(activity, dialog, adError, onAdFailedToShow)
                    },
                    onAdImpression = { handleImpression(onAdImpression) },
                    onAdShowedFullScreenContent = { handleShowed(activity, dialog, onAdShowed) }
                )

                // With 0 the ad shows at once. With 500, for example, a GlobalScope coroutine
                // waits half a second, then switches to Main before calling show.
                if (delayMillis != 0L) {
                    GlobalScope.launch {
                        delay(delayMillis)
                        withContext(Dispatchers.Main) { ad.show(activity) }
                    }
                } else {
                    ad.show(activity)
                }
            }

            AdStatus.Shown -> {
                Log.e("InterstitialAdUnit", "showAd: $name already shown")
                onNextAction(false)
            }

            AdStatus.Failure -> {
                Log.e("InterstitialAdUnit", "showAd: $name $id failed to load")
                onNextAction(false)
            }
        }
    }

    companion object {
        /**
         * Skips the dismiss when the activity is finishing or destroyed, or the dialog is already
         * hidden, so handleShowed and handleClosed can both call it. Any exception from dismiss is
         * caught and printed.
         */
        private fun dismissDialog(activity: Activity, dialog: LoadingAdDialog) {
            try {
                if (!activity.isFinishing && !activity.isDestroyed && dialog.isShowing) {
                    dialog.dismiss()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
