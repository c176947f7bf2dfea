/*
 * Shows a banner ad from a BannerAdGroup in Compose, driven by the group's load-state flows and
 * the host lifecycle. BannerAdContent keeps the current and previous ad views and a shown counter
 * in remembered state. One effect takes a ready ad whenever the load state or lifecycle changes.
 * Another counts shows and asks the group for a reload after a delay. Lifecycle events arrive
 * through ComposableLifecycle; with preloadNext, stopping or leaving composition releases the
 * group's ads and clears the view.
 */
package ads.loading

import ads.BannerAdGroup
import android.app.Activity
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import ads.interstitial.BannerAd.AdSize
import kotlinx.coroutines.delay
import app.location.NetworkMonitor

private fun onLifecycleEvent(
    onEvent: (LifecycleOwner, Lifecycle.Event) -> Unit,
    source: LifecycleOwner,
    event: Lifecycle.Event,
) {
    onEvent(source, event)
}

/**
 * The get/set helpers below only read or write the state value; a read made during composition
 * still subscribes that composition to changes.
 */
private fun getLifecycleState(state: MutableState<Lifecycle.State>): Lifecycle.State {
    return state.value
}

private fun setLifecycleState(state: MutableState<Lifecycle.State>, value: Lifecycle.State) {
    state.value = value
}

private fun getShownCount(state: MutableIntState): Int {
    return state.intValue
}

private fun setShownCount(state: MutableIntState, value: Int) {
    state.intValue = value
}

private fun getAdView(state: MutableState<AdViewWrapper?>): AdViewWrapper? {
    return state.value
}

private fun setAdView(state: MutableState<AdViewWrapper?>, value: AdViewWrapper?) {
    state.value = value
}

private fun getPendingAdView(state: MutableState<AdViewWrapper?>): AdViewWrapper? {
    return state.value
}

private fun setPendingAdView(state: MutableState<AdViewWrapper?>, value: AdViewWrapper?) {
    state.value = value
}

private fun getAdLoadState(state: State<BannerAdLoadState>): BannerAdLoadState {
    return state.value
}

private fun isAdReady(state: State<Boolean>): Boolean {
    return state.value
}

@Composable
fun BannerAdContent(
    bannerAdGroup: BannerAdGroup,
    modifier: Modifier = Modifier,
    checkContext: Boolean = true,
    showOnLoad: Boolean = true,
    timeoutSeconds: Int = 15,
    showInterval: Int = 0,
    useAlternative: Boolean = false,
    preloadNext: Boolean = true,
) {
    // Nothing is shown in previews
    if (LocalInspectionMode.current) {
        return
    }
    // The connection is checked at composition time. When offline, none of the state or effects
    // below are set up until a later recomposition finds a connection.
    if (!NetworkMonitor.isConnectedNow()) {
        return
    }
    val activity = LocalContext.current.findActivity()
    val adView = remember { mutableStateOf<AdViewWrapper?>(null) }
    // Holds the view that was current just before refreshAd requested a reload.
    val pendingAdView = remember { mutableStateOf<AdViewWrapper?>(null) }
    val adLoadState = bannerAdGroup.loadState.collectAsState()
    val alternativeLoadState = bannerAdGroup.alternativeLoadState.collectAsState()
    // Starts as INITIALIZED and follows each event's targetState, so no ad is taken until an event
    // reports STARTED.
    val lifecycleState = remember { mutableStateOf(Lifecycle.State.INITIALIZED) }
    // Counts transitions into Shown; together with showInterval it decides isOnlyHideRefresh.
    val shownCount = remember { mutableIntStateOf(0) }
    // Keyed on Unit, so it is disposed only when this composable leaves composition.
    DisposableEffect(Unit) {
        BannerDisposable(preloadNext, bannerAdGroup, adView)
    }
    ComposableLifecycle { _, event ->
        handleLifecycleEvent(
            preloadNext,
            bannerAdGroup,
            lifecycleState,
            adView,
            event
        )
    }
    // Restarts on either key, so an ad that became Ready while the screen was stopped is taken
    // once the lifecycle reaches STARTED.
    LaunchedEffect(getAdLoadState(adLoadState), getLifecycleState(lifecycleState)) {
        loadAdIfNeeded(
            useAlternative, checkContext, bannerAdGroup, activity, adLoadState, adView, lifecycleState
        )
    }
    // Keyed only on the load state, so a new state cancels a pending delay in refreshAd and starts
    // the countdown again.
    LaunchedEffect(getAdLoadState(adLoadState)) {
        refreshAd(
            showOnLoad,
            timeoutSeconds,
            bannerAdGroup,
            activity,
            showInterval,
            adLoadState,
            shownCount,
            lifecycleState,
            pendingAdView,
            adView
        )
    }
    // Display is gated by the alternative state being ready; a Failure on the main state hides the
    // slot regardless.
    if (isAdReady(alternativeLoadState) && getAdLoadState(adLoadState) != BannerAdLoadState.Failure) {
        val currentAdView = getAdView(adView)
        val previousAdView = getPendingAdView(pendingAdView)
        val sizeModifier = modifier.fillMaxWidth()
        // A minimum height is reserved per size, for example 250dp for MediumRectangle.
        val minHeight = when (bannerAdGroup.adSize) {
            AdSize.SmallBanner -> 60.dp
            AdSize.LargeBanner -> 100.dp
            AdSize.MediumRectangle -> 250.dp
        }
        AdViewContent(
            currentAdView,
            previousAdView,
            sizeModifier.heightIn(min = minHeight).border(0.dp, Color.Transparent)
        )
    }
}

private fun handleLifecycleEvent(
    preloadNext: Boolean,
    bannerAdGroup: BannerAdGroup,
    lifecycleState: MutableState<Lifecycle.State>,
    adView: MutableState<AdViewWrapper?>,
    event: Lifecycle.Event,
) {
    // ON_STOP targets CREATED, which is below STARTED, so loadAdIfNeeded stops taking ads.
    setLifecycleState(lifecycleState, event.targetState)
    if (event == Lifecycle.Event.ON_STOP && preloadNext) {
        bannerAdGroup.releaseAll()
        setAdView(adView, null)
    }
}

// Takes the ready ad once the screen is at least started
private fun loadAdIfNeeded(
    useAlternative: Boolean,
    checkContext: Boolean,
    bannerAdGroup: BannerAdGroup,
    activity: Activity,
    adLoadState: State<BannerAdLoadState>,
    adView: MutableState<AdViewWrapper?>,
    lifecycleState: MutableState<Lifecycle.State>,
) {
    // Because && binds tighter than ||, useAlternative alone passes the first part. Otherwise the
    // state must be Ready, and either no view is set or checkContext is true. For example, Ready
    // with a view present and checkContext false changes nothing.
    if ((useAlternative || getAdLoadState(adLoadState) == BannerAdLoadState.Ready && (getAdView(adView) == null || checkContext)) &&
        getLifecycleState(lifecycleState).isAtLeast(Lifecycle.State.STARTED)
    ) {
        val ad = bannerAdGroup.getReadyAd(activity, useAlternative)
        // A null from getReadyAd clears the current view.
        setAdView(adView, if (ad != null) AdViewWrapper(ad) else null)
    }
}

// Counts shown ads and reloads the banner after the delay once it was shown or failed
private suspend fun refreshAd(
    showOnLoad: Boolean,
    timeoutSeconds: Int,
    bannerAdGroup: BannerAdGroup,
    activity: Activity,
    showInterval: Int,
    adLoadState: State<BannerAdLoadState>,
    shownCount: MutableIntState,
    lifecycleState: MutableState<Lifecycle.State>,
    pendingAdView: MutableState<AdViewWrapper?>,
    adView: MutableState<AdViewWrapper?>,
) {
    if (getAdLoadState(adLoadState) == BannerAdLoadState.Shown) {
        setShownCount(shownCount, getShownCount(shownCount) + 1)
    }
    // Returns when showOnLoad is false, or when the state is neither Shown nor Failure.
    if (!showOnLoad || getAdLoadState(adLoadState) != BannerAdLoadState.Shown && getAdLoadState(adLoadState) != BannerAdLoadState.Failure) {
        return
    }
    // With the default 15 seconds this waits 14000 ms.
    delay((timeoutSeconds - 1) * 1000L)
    // Below RESUMED nothing is reloaded, and no reload is scheduled again until the load state
    // changes.
    if (getLifecycleState(lifecycleState).isAtLeast(Lifecycle.State.RESUMED)) {
        setPendingAdView(pendingAdView, getAdView(adView))
        bannerAdGroup.loadAd(
            activity,
            isOnlyHideRefresh = getShownCount(shownCount) % (showInterval + 1) != 0
        )
    }
}

@Composable
fun ComposableLifecycle(
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    onEvent: (LifecycleOwner, Lifecycle.Event) -> Unit,
) {
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { source, event ->
            onLifecycleEvent(onEvent, source, event)
        }
        // addObserver delivers the events up to the owner's current state, so lifecycleState
        // catches up right after registration.
        lifecycleOwner.lifecycle.addObserver(observer)
        LifecycleObserverDisposable(lifecycleOwner, observer)
    }
}
