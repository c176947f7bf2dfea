/*
 * Builds one banner ad per id pair and loads them in the way the LoadMechanism sets: all at once,
 * or one after another until one loads. Callers start loading with loadAd or loadAds and then ask
 * getReadyAd for a view. If getReadyAd finds no ad, it releases the releasable ads and starts a
 * new load when it has a context. releaseAll destroys the AdView of each released ad, and
 * statusFlow from AdGroup carries the group's status.
 */
package ads

import android.content.Context
import android.util.Log
import com.google.android.gms.ads.AdView
import ads.interstitial.BannerAd
import ads.model.AdStatus
import ads.model.LoadMechanism
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * The constructor's timeoutMillis is only the pause between failed attempts in the
 * one-after-another modes; each ad's own load timeout comes from the loadAds parameter, which
 * defaults to 30000 ms.
 */
class BannerAdGroup(
    ids: Array<Pair<String, String>>,
    private val name: String,
    private val checkContext: Boolean = false,
    val adSize: BannerAd.AdSize = BannerAd.AdSize.SmallBanner,
    private val loadMechanism: LoadMechanism = LoadMechanism.LoadAdTimeout,
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main),
    private val timeoutMillis: Long = 0L,
) : AdGroup<BannerAd>(ids.map { (altId, realId) ->
    BannerAd(altId, realId, checkContext, adSize)
}, coroutineScope) {

    companion object

    val loadState get() = statusFlow
    // Turns true once an ad of the group has been ready and stays true through later reloads.
    val alternativeLoadState = statusFlow.map { it == AdStatus.Ready || it == AdStatus.Shown }.filter { it }
        .stateIn(coroutineScope, SharingStarted.Eagerly, false)

    // A refresh: shown or failed ads are let go and the group loads again. An only-hide refresh
    // keeps their views intact, so the one on screen stays until the new ad replaces it.
    fun loadAd(context: Context, isOnlyHideRefresh: Boolean = false) {
        // releaseAll also destroys each released ad's AdView, while this branch only calls
        // release.
        if (isOnlyHideRefresh) ads.filter { it.isReleasable() }.forEach { it.release() } else releaseAll()
        // Uses the loadAds defaults, so each ad gets a 30000 ms timeout and shown ads are not
        // allowed.
        loadAds(context)
    }

    fun getReadyAd(context: Context? = null, allowShownAds: Boolean = false): AdView? {

        // The first ad in list order that qualifies wins. With checkContext set, the context's
        // toString must match the name the ad recorded, and a null context skips that check.
        ads.forEach { ad ->
            if (ad.status == AdStatus.Ready || (allowShownAds && ad.status == AdStatus.Shown)) {
                if (!checkContext || (context == null || context.toString() == ad.getContextName()))
                    return ad.getView() as AdView?
            }
        }
        // Reached only when no ad qualified, so the caller gets null now and can ask again once
        // the reload finishes.
        releaseAll()
        if (context != null) {
            loadAds(context)
        }
        return null
    }

    fun loadAds(context: Context, timeoutMillis: Long = 30000L, allowShownAds: Boolean = false) {
        // A call made while the group is loading or ready only logs, so repeated calls never start
        // a second round.
        if (!isLoading && !isReady) {
            Log.d("BannerAdGroup", "loadAds: group $name")

            when (loadMechanism) {
                LoadMechanism.SameTime -> {
                    loadSameTime(context, timeoutMillis, allowShownAds)
                }

                LoadMechanism.Alternative -> {
                    loadAlternative(context, timeoutMillis, allowShownAds)
                }

                LoadMechanism.LoadAdTimeout -> {
                    loadAlternativeWithTimeout(context, timeoutMillis, allowShownAds)
                }
            }
        } else {
            Log.d(
                "BannerAdGroup",
                "loadAds: group $name is either loading or ready: status=$status"
            )
        }
    }

    private fun loadAlternativeWithTimeout(
        context: Context,
        timeoutMillis: Long,
        allowShownAds: Boolean,
    ) {
        Log.d("BannerAdGroup", "loadAlternativeTimeOut")
        coroutineScope.launch {
            // Try the ads one after another, pausing between failed attempts
            for (ad in ads) {
                // Example: with three ads, if the first two fail, the loop pauses twice for the
                // constructor's timeoutMillis and then tries the third. A success breaks the loop
                // and leaves the rest unloaded. With the default of 0, the next attempt starts at
                // once.
                val loaded = ad.loadAdWithTimeout(
                    context,
                    timeoutMillis,
                    {},
                    {},
                    allowShownAds
                )
                if (loaded) {
                    break
                } else {
                    // Qualified with the class name because the method's timeoutMillis parameter
                    // shadows the property.
                    delay(this@BannerAdGroup.timeoutMillis)
                }
            }
        }
    }


    private fun loadAlternative(context: Context, timeoutMillis: Long, allowShownAds: Boolean) {
        Log.d("BannerAdGroup", "loadAlternative")

        coroutineScope.launch {
            // Try the ads one after another, pausing between failed attempts
            for (ad in ads) {
                // Same loop as the timeout variant, but it calls loadAd instead of
                // loadAdWithTimeout.
                val loaded = ad.loadAd(
                    context,
                    timeoutMillis,
                    {},
                    {},
                    allowShownAds
                )
                if (loaded) {
                    break
                } else {
                    delay(this@BannerAdGroup.timeoutMillis)
                }
            }
        }
    }

    private fun loadSameTime(context: Context, timeoutMillis: Long, allowShownAds: Boolean) {
        Log.d("BannerAdGroup", "loadSameTime")

        // Each ad loads in its own coroutine with no coordination, so more than one may end up
        // ready.
        ads.forEach { ad ->
            coroutineScope.launch {
                ad.loadAdWithTimeout(
                    context,
                    timeoutMillis,
                    {},
                    {},
                    allowShownAds
                )
            }
        }
    }

    fun releaseAll(forceDestroy: Boolean = false) {
        Log.d("BannerAdGroup", "releaseAll")
        ads.forEach {
            // forceDestroy also frees ads that are not releasable, such as the one currently
            // shown.
            if (it.isReleasable() || forceDestroy) {
                Log.d("BannerAdGroup", "destroying banner ads $name")
                val view = it.getView() as AdView?
                view?.destroy()
                it.release()
            }
        }
    }

}
