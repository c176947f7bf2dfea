/*
 * Loads and hands out native ads from an ordered list of units. loadAds first checks whether the
 * group is already loading or ready, then uses loadMechanism to pick a strategy. The two
 * sequential strategies run one coroutine that tries units in order and stops at the first
 * success. The parallel strategy starts one coroutine per unit. Every click callback sets clicked
 * before forwarding the id, and findReadyAd starts a load when it finds nothing.
 */
package ads

import android.content.Context
import android.util.Log
import ads.interstitial.NativeAdUnit
import ads.model.AdStatus
import ads.model.LoadMechanism
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Each id pair becomes one NativeAdUnit with the group's retryEnabled flag, and list order sets
 * the order in which ads are tried and found.
 */
class NativeAdGroup(
    ids: Array<Pair<String, String>>,
    private val name: String,
    private val onImpression: (id: String) -> Unit = {},
    private val onClick: (id: String) -> Unit = {},
    private val loadMechanism: LoadMechanism = LoadMechanism.LoadAdTimeout,
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main),
    val retryEnabled: Boolean = false,
    private val timeoutMillis: Long = 0L,
    val prefetch: Boolean = true,
) : AdGroup<NativeAdUnit>(
    ids.map { NativeAdUnit(it.first, it.second, retryEnabled) },
    coroutineScope
) {
    // Set to true by the click handler of whichever unit was clicked; nothing in this class sets
    // it back to false.
    val clicked = MutableStateFlow(false)


    // Tries the ads one after another, waiting timeoutMillis after each failure, until one loads.
    private fun loadAlternative(context: Context, timeout: Long) {
        Log.d(TAG, "loadAlternative")
        coroutineScope.launch {
            for (adUnit in ads) {
                val res =
                    adUnit.loadAd(context, timeout, onImpression) {
                        clicked.value = true
                        onClick(it)
                    }
                if (res) {
                    return@launch
                } else {
                    // The pause uses timeoutMillis, not the per-load timeout, so the default of 0
                    // means no wait; it also runs after the last unit fails.
                    delay(timeoutMillis)
                }
            }
        }
    }

    // Same walk as loadAlternative, but each unit is loaded through loadAdWithTimeout.
    private fun loadAlternativeTimeOut(context: Context, timeout: Long) {
        Log.d(TAG, "loadAlternativeTimeOut")
        coroutineScope.launch {
            for (adUnit in ads) {
                val res =
                    adUnit.loadAdWithTimeout(context, timeout, onImpression) {
                        clicked.value = true
                        onClick(it)
                    }
                if (res) {
                    return@launch
                } else {
                    delay(timeoutMillis)
                }
            }
        }
    }

    private fun loadSameTime(context: Context, timeout: Long) {
        Log.d(TAG, "loadSameTime")
        // Nothing stops the others once one unit succeeds, so several units can end up loaded.
        for (adUnit in ads) {
            coroutineScope.launch {
                adUnit.loadAd(context, timeout, onImpression) {
                    clicked.value = true
                    onClick(it)
                }
            }
        }
    }

    fun releaseAll(force: Boolean = false) {
        Log.d(TAG, "releaseAll")
        for (adUnit in ads) {
            // With force, units that report themselves not releasable are destroyed as well.
            if (adUnit.isReleasable() || force) {
                Log.d(TAG, "destroying native ads $name")
                adUnit.nativeAd?.destroy()
                adUnit.release()
            }
        }
    }

    fun findReadyAd(context: Context, includeShown: Boolean): NativeAdUnit? {
        val res = ads.find {
            it.status == AdStatus.Ready || (includeShown && it.status == AdStatus.Shown)
        }
        // A miss starts loading as a side effect, so a later call may succeed; the guard in
        // loadAds stops this from stacking loads.
        if (res == null) {
            loadAds(context)
        }
        return res
    }

    // The timeout, 30 s by default, goes to each unit's own load call.
    fun loadAds(context: Context, timeout: Long = 30_000L) {
        if (isLoading || isReady) {
            Log.d(
                TAG,
                "loadAds: group $name is already loading or ready: status=${status}"
            )
            return
        }
        Log.d(TAG, "loadAds: group $name")
        when (loadMechanism) {
            LoadMechanism.SameTime -> loadSameTime(context, timeout)
            LoadMechanism.Alternative -> loadAlternative(context, timeout)
            LoadMechanism.LoadAdTimeout -> loadAlternativeTimeOut(context, timeout)
        }
    }

    companion object {
        private const val TAG = "NativeAdGroup"
    }
}
