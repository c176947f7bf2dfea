/*
 * Holds interstitial ad units built from id pairs and decides when one of them may be shown.
 * loadAds starts loading through one of three strategies, but only when the group is neither
 * loading nor ready. showAds passes each request through a chain of gates: enabled,
 * every-Nth-request count, cooldown, ShownGuard freshness and group readiness. Each rejection
 * calls onNextAction(false). A request that passes shows the first Ready unit, whose show callback
 * advances showCount and may start a cooldown timer. showCount and the cooldown flow are shared
 * between showAds and that callback.
 */
package ads

import android.app.Activity
import android.content.Context
import android.util.Log
import ads.interstitial.InterstitialAdUnit
import com.google.android.gms.ads.AdError
import ads.model.AdStatus
import ads.model.LoadMechanism
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class InterstitialAdGroup(
    ids: Array<Pair<String, String>>,
    private val name: String,
    val cooldownMillis: Long = 0L,
    private val showInterval: Int = 1, // Only every Nth show request actually shows an ad
    private val ordered: Boolean = true,  // If false, the count starts so that the first request is skipped
    private val loadMechanism: LoadMechanism = LoadMechanism.LoadAdTimeout,
    private val coroutineScope: CoroutineScope = CoroutineScope(
        Dispatchers.Main
    ),
    private val timeoutMillis: Long = 0L,
) : AdGroup<InterstitialAdUnit>(
    ids.map { idPair ->
        InterstitialAdUnit(
            idPair.first, idPair.second
        )
    }, coroutineScope
) {
    companion object

    // Set to true after a shown ad and cleared by a delayed coroutine once cooldownMillis has
    // passed.
    private val cooldown = MutableStateFlow(false)
    private val cooldownState = cooldown.asStateFlow()

    // With ordered false and showInterval 3, the count starts at 2. The first request then fails 2
    // % 3 and is skipped, moving the count to 3, so the second request is allowed.
    private var showCount = if (!ordered) showInterval - 1 else 0

    val isOnCooldown get() = cooldownState.value

    fun loadAds(context: Context, loadTimeout: Long = 30000L) {
        // Stops a second load from starting while units are in flight or an ad is already
        // available.
        if (!isLoading && !isReady) {
            Log.d("InterstitialAdGroup", "loadAds: group ${name}")
            when (loadMechanism) {
                LoadMechanism.SameTime -> loadSameTime(context, loadTimeout)
                LoadMechanism.Alternative -> loadAlternative(context, loadTimeout)
                LoadMechanism.LoadAdTimeout -> loadAlternativeTimeout(context, loadTimeout)
            }
        } else {
            Log.d(
                "InterstitialAdGroup",
                "loadAds: group ${name} is either loading or ready: status=${status}"
            )
        }
    }

    // Works as a sequential waterfall: the first unit whose loadAd returns true ends the loop, and
    // timeoutMillis is waited after each failure.
    private fun loadAlternative(context: Context, loadTimeout: Long) {
        Log.d("InterstitialAdGroup", "loadAlternative")
        coroutineScope.launch {
            for (adUnit in ads) {
                if (adUnit.loadAd(context,loadTimeout)) {
                    break
                }
                delay(timeoutMillis)
            }
        }
    }

    // Uses the same waterfall as loadAlternative, but each attempt goes through loadAdTimeout.
    private fun loadAlternativeTimeout(context: Context, loadTimeout: Long) {
        Log.d("InterstitialAdGroup", "loadAlternativeTimeout")
        coroutineScope.launch {
            for (adUnit in ads) {
                if (adUnit.loadAdTimeout(context,loadTimeout)) {
                    break
                }
                delay(timeoutMillis)
            }
        }
    }

    // Launches every unit's load at once, so several units can end up ready together.
    private fun loadSameTime(context: Context, loadTimeout: Long) {
        Log.d("InterstitialAdGroup", "loadSameTime")
        ads.forEach { adUnit ->
            coroutineScope.launch {
                adUnit.loadAd(context,loadTimeout)
            }
        }
    }

    // Units that report themselves releasable are released, and force releases all of them.
    fun resetUnits(force: Boolean = false) {
        ads.forEach {
            if (it.isReleasable() || force) {
                it.release()
            }
        }
    }

    fun showAds(
        activity: Activity,
        onAdClosed: () -> Unit = {},
        onNextAction: (isAdShowed: Boolean) -> Unit,
        onAdShowed: (id: String) -> Unit = {},
        onAdFailedToShow: (error: AdError?) -> Unit = {},
        onAdImpression: (id: String) -> Unit = {},
        onAdClicked: (id: String) -> Unit = {},
        showTimeoutMillis: Long = 0L
    ) {
        Log.d("InterstitialAdGroup", "showAds: group ${name}")

        if (!isEnabled) {
            Log.e(
                "InterstitialAdGroup",
                "showAds: group ${ads.joinToString(",") { it.label() }} disabled"
            )
            onNextAction(false)
            return
        }

        // With showInterval 3, a count of 0 passes while counts 1 and 2 are skipped. The count
        // advances on an actual show, not here, so a failed show leaves it on a multiple and the
        // next request passes again.
        if (showInterval >= 2 && showCount % showInterval != 0) {
            showCount++
            onNextAction(false)
            return
        }

        if (isOnCooldown) {
            Log.d("InterstitialAdGroup", "showAds: group $name on cooldown")
            onNextAction(false)
            return
        }

        // Consumes the flag: one request is skipped and isShown is cleared, so the following
        // request can proceed.
        if (ShownGuard.isShown && ShownGuard.isFresh) {
            Log.e("InterstitialAdGroup", "showAdsGroup: ${name} interstitial just shown before this screen")
            onNextAction(false)
            ShownGuard.isShown = false
            return
        }

        if(status != AdStatus.Ready) {
            Log.e("InterstitialAdGroup", "showAds: group $name not ready")
            onNextAction(false)
            return
        }

        // List order sets priority, so earlier id pairs are shown first when several units are
        // ready.
        val interstitialAdUnit = ads.firstOrNull { it.status == AdStatus.Ready }

        if(interstitialAdUnit != null) {

            fun onInterstitialShow() {
                Log.d("InterstitialAdGroup", "showAds: group ${interstitialAdUnit.label()} ${interstitialAdUnit.id()} onInterstitialShow")
                onAdShowed(interstitialAdUnit.id())
                // Moves the count off a multiple of showInterval, so the next showInterval - 1
                // requests are skipped.
                showCount++
                if (cooldownMillis != 0L) {
                    cooldown.value = true
                    coroutineScope.launch {
                        delay(cooldownMillis)
                        cooldown.value = false
                    }
                }
            }

            fun handleAdFailedToShow(error: AdError?) {
                Log.e("InterstitialAdGroup", "showAds: group ${interstitialAdUnit.label()} ${interstitialAdUnit.id()} onAdFailedToShow: ${error?.message}")
                onAdFailedToShow(error)
            }

            fun handleAdImpression() {
                Log.d("InterstitialAdGroup", "showAds: group ${interstitialAdUnit.label()} ${interstitialAdUnit.id()} onAdImpression")
                onAdImpression(interstitialAdUnit.id())
            }

            fun handleAdClicked() {
                Log.d("InterstitialAdGroup", "showAds: group ${interstitialAdUnit.label()} ${interstitialAdUnit.id()} onAdClicked")
                onAdClicked(interstitialAdUnit.id())
            }

            interstitialAdUnit.showAd(
                activity,
                {
                    onAdClosed()
                    // Marks that an interstitial just closed, so a fresh ShownGuard makes the next
                    // screen's request skip.
                    ShownGuard.isShown = true
                },
                onNextAction,
                ::onInterstitialShow,
                ::handleAdFailedToShow,
                ::handleAdImpression,
                ::handleAdClicked,
                showTimeoutMillis

                )
        } else {
            // The group reported Ready but no unit is Ready, so a load is started with the default
            // timeout.
            loadAds(activity)
        }
    }
}
