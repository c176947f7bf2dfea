package ads.interstitial

import ads.model.AdStatus
import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.location.NetworkMonitor
import app.media.util.EventLogger
import com.ads.control.admob.AdsConsentManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import premium.PremiumManager
import kotlin.coroutines.resume

/** One ad unit: its id, the name its analytics events and remote setting go by, and its state. */
open class Ad(val id: String, val name: String) {
    /** Written on the main thread only, as LiveData requires. */
    val statusLiveData = MutableLiveData(AdStatus.None)
    val status: AdStatus get() = statusLiveData.value ?: AdStatus.None
    var loadedAd: Any? = null
    var loadTime = 0L
    var enabled = true

    fun isEnabled() = enabled
    fun id() = id
    fun label() = name

    /** No load is needed only while a stored ad is Ready. */
    open fun shouldLoad() = loadedAd == null || status != AdStatus.Ready

    /** A shown or failed unit may drop its ad and start over. */
    fun isReleasable() = status == AdStatus.Shown || status == AdStatus.Failure

    fun release() {
        loadedAd = null
        statusLiveData.value = AdStatus.None
    }

    /**
     * The banner and native load: disabled units, no consent, premium users and no network count
     * as a failed load. With keepLate, an ad that arrives after the timeout is still stored.
     */
    protected suspend fun load(
        context: Context,
        timeoutMillis: Long,
        keepLate: Boolean,
        allowShown: Boolean,
        request: (Context, (Any?) -> Unit) -> Unit,
    ): Boolean = withContext(Dispatchers.Main) {
        if (!isEnabled() || !AdsConsentManager.canRequestAds(context) || PremiumManager.getInstance().isPremium() || !NetworkMonitor.isConnectedNow()) {
            statusLiveData.value = AdStatus.Failure
            return@withContext false
        }
        if (!shouldLoad() || allowShown && status == AdStatus.Shown) return@withContext true
        statusLiveData.value = AdStatus.Loading
        EventLogger.logEvent("${name}_request")
        val ad = withTimeoutOrNull(timeoutMillis) {
            suspendCancellableCoroutine<Any?> { continuation ->
                request(context) { ad ->
                    if (continuation.isActive) continuation.resume(ad) else if (keepLate && ad != null) store(ad)
                }
            }
        }
        if (ad != null) store(ad) else {
            EventLogger.logEvent("${name}_failed")
            statusLiveData.value = AdStatus.Failure
        }
        ad != null
    }

    private fun store(ad: Any) {
        EventLogger.logEvent("${name}_loaded")
        loadedAd = ad
        loadTime = System.currentTimeMillis()
        statusLiveData.value = AdStatus.Ready
    }

    /** Impressions and clicks of banner and native units. */
    protected fun onShown(onImpression: () -> Unit) {
        statusLiveData.value = AdStatus.Shown
        EventLogger.logEvent("${name}_view")
        onImpression()
    }

    protected fun onClicked(onClick: () -> Unit) {
        EventLogger.logEvent("${name}_click")
        onClick()
    }
}
