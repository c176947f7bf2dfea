package ads

import ads.interstitial.Ad
import ads.model.AdStatus
import androidx.lifecycle.asFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/** The units of one placement, tried in list order, and the status they give together. */
open class AdGroup<T : Ad>(val ads: List<T>, coroutineScope: CoroutineScope) {
    /** Ready if any unit is ready, else loading, shown or failed in that order, else None. */
    val status: AdStatus get() = groupStatus(ads.map { it.status })
    val statusFlow: StateFlow<AdStatus> = combine(ads.map { it.statusLiveData.asFlow() }) { groupStatus(it.asList()) }
        .stateIn(coroutineScope, SharingStarted.Eagerly, AdStatus.None)
    /** True while the group's last load failed, so its slot shows nothing. */
    val hidden: StateFlow<Boolean> = statusFlow.map { it == AdStatus.Failure }
        .stateIn(coroutineScope, SharingStarted.Eagerly, false)

    val isLoading get() = ads.any { it.status == AdStatus.Loading }
    val isReady get() = ads.any { it.status == AdStatus.Ready }
    val isEnabled get() = ads.any { it.isEnabled() }

    /** One remote on/off setting per unit, in the units' order. */
    fun applyConfig(vararg enabled: Boolean) = ads.forEachIndexed { i, ad -> ad.enabled = enabled[i] }

    private fun groupStatus(statuses: List<AdStatus>) =
        listOf(AdStatus.Ready, AdStatus.Loading, AdStatus.Shown, AdStatus.Failure).firstOrNull { it in statuses } ?: AdStatus.None
}
