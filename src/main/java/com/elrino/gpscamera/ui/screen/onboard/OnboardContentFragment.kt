/*
 * Shows the onboarding pager, loads ad units ahead of each page and runs an experiment draw.
 * onScreenView sets luckyResult from the experiment flag, ad readiness and a configured
 * percentage. The pager writes the current page into pageIndex, and onViewCreated collects it to
 * choose which ad units to load. On page 1 a lucky result stores the flag and finishes the
 * activity instead. Finishing the pager marks the user onboarded and moves to the permission
 * screen, and onDestroy frees the onboarding ad units.
 */
package com.elrino.gpscamera.ui.screen.onboard

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.fragment.app.createViewModelLazy
import androidx.hilt.navigation.HiltViewModelFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.elrino.gpscamera.app.App
import app.ads2.AdManager
import app.media.util.EventLogger
import app.config.ConfigRepository
import app.navigation.extensions.navigateSafely
import app.onboarding.OnboardingViewModel
import app.ads.showOnboardingPager
import app.di.FragmentComponent
import screen.BaseScreenFragment
import com.elrino.gpscamera.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlin.random.Random

class OnboardContentFragment : BaseScreenFragment() {
    override fun inject(component: FragmentComponent) = component.injectOnboardContent(this)

    /**
     * Written only in onScreenView and read only when page 1 is collected. It defaults to false,
     * so without a lucky draw page 1 loads ads instead of finishing.
     */
    private var luckyResult: Boolean = false

    /**
     * Lazy, because findNavController needs the fragment attached to a nav host. getBackStackEntry
     * throws if onboarding_graph is not on the back stack.
     */
    private val navBackStackEntry by lazy {
        findNavController().getBackStackEntry(
            R.id.onboarding_graph
        )
    }

    /**
     * Scoped to the onboarding_graph back-stack entry, so every destination in that graph shares
     * one OnboardingViewModel, and it lives as long as that entry.
     */
    private val viewModel: OnboardingViewModel by createViewModelLazy(
        OnboardingViewModel::class,
        storeProducer = { navBackStackEntry.viewModelStore },
        factoryProducer = {
            HiltViewModelFactory(requireActivity(), navBackStackEntry.defaultViewModelProviderFactory)
        },
        extrasProducer = { navBackStackEntry.defaultViewModelCreationExtras }
    )
    /**
     * Starts at 0, so page-0 loads run as soon as collection begins. StateFlow ignores a repeated
     * equal value, so reporting the same page twice does not reload it.
     */
    private val pageIndex = MutableStateFlow(0)
    private fun updatePageIndex(page: Int) {
        pageIndex.value = page
    }

    private fun onFinishClicked() {
        // The onboarded flag is set before navigation is requested.
        viewModel.setOnboarded()
        navigateSafely(OnboardDirections.actionToOnboardPermission())
    }

    @Composable
    override fun Content() {
        // Both callbacks only forward: page changes go into pageIndex, and readiness ends
        // onboarding.
        showOnboardingPager(
            setPageIndex = { index ->
                updatePageIndex(index)
            },
            onReady = {
                onFinishClicked()
            }
        )

    }

    override fun onScreenView() {
        super.onScreenView()
        // Branch order matters: a set experiment flag wins over ad readiness. Example: flag unset,
        // ad ready, config 30, draw 0.45 gives unlucky, so luckyResult returns to false and the
        // flag is stored.
        when {
            settingsRepository.isExperimentalFeatureEnabled() -> {
                EventLogger.logEvent("experimental_feature_1_already_done")
            }

            AdManager.adReady -> {
                EventLogger.logEvent("experimental_feature_1_hf")
                // Set first, then cleared in the unlucky branch.
                luckyResult = true
                // The configured percentage decides whether this user stays in the experiment
                val lucky = ConfigRepository.commonConfigFlow().value.experimentalFeature1
                // experimental_feature_1 is read as a percentage: 30 becomes 0.3, so about 30% of draws
                // pass. Values above 100 clamp to 1, so every draw passes; 0 or less clamps to 0,
                // and only an exact 0f draw passes.
                val percent = (lucky / 100f).coerceIn(0f, 1f)
                if (Random.nextFloat() <= percent) {
                    EventLogger.logEvent("experimental_feature_1_lucky")
                } else {
                    EventLogger.logEvent("experimental_feature_1_unlucky")
                    luckyResult = false
                    settingsRepository.setExperimentalFeature(true)
                }
            }

            else -> {
                EventLogger.logEvent("experimental_feature_1_no_hf")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        AdManager.nativeOnboard1.releaseAll()
        AdManager.nativeOnboardFullscr2.releaseAll()
        AdManager.nativeOnboardFullscr.releaseAll()
        AdManager.interStart.resetUnits()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // GlobalScope is not cancelled with this fragment. The interstitial load comes about 2.1 s
        // after the view is created.
        GlobalScope.launch {
            delay(2000)
            AdManager.nativeOnboardFullscr2.loadAds(App.instance)
            delay(100)
            AdManager.interStart.loadAds(App.instance)
        }
        // repeatOnLifecycle restarts collection on each STARTED, and StateFlow replays the current
        // page, so returning to the screen reloads that page's ads. collectLatest cancels a page's
        // pending delays when the page changes. Example: leaving page 1 within 100 ms skips its
        // later loads.
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                pageIndex.collectLatest { page ->
                    when (page) {
                        0 -> {
                            AdManager.nativeOnboard1.loadAds(App.instance)
                            // Each delay spaces the requests 100 ms apart.
                            delay(100)
                            AdManager.nativeOnboardFullscr2.loadAds(App.instance)
                        }

                        1 -> {
                            // This path ends the activity without calling onFinishClicked, so
                            // setOnboarded is not reached here.
                            if (luckyResult) {
                                EventLogger.logEvent("experimental_feature_1_done")
                                settingsRepository.setExperimentalFeature(true)
                                showToastRes(R.string.onboard_done_message)
                                requireActivity().finish()
                            } else {
                                AdManager.nativeOnboard1.loadAds(App.instance)
                                delay(100)
                                AdManager.nativeOnboardFullscr2.loadAds(App.instance)
                                delay(100)
                                AdManager.nativeOnboardFullscr.loadAds(App.instance)
                            }
                        }

                        2 -> {
                            AdManager.nativeOnboardFullscr2.loadAds(App.instance)
                            delay(100)
                            AdManager.nativeOnboardFullscr.loadAds(App.instance)
                        }

                        3 -> {
                            AdManager.nativeOnboardFullscr2.loadAds(App.instance)
                            delay(100)
                            AdManager.nativeOnboardFullscr.loadAds(App.instance)
                        }

                        // Pages outside 0 to 4 match no branch and load nothing. This last branch
                        // also loads nativeHome, which onDestroy does not release.
                        4 -> {
                            AdManager.nativeOnboardFullscr.loadAds(App.instance)
                            delay(100)
                            AdManager.nativeHome.loadAds(App.instance)
                        }
                    }
                }
            }
        }
    }
}
