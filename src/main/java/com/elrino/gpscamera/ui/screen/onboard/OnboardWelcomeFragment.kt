/*
 * Shows the onboarding welcome screen, where options are toggled by index, in a normal or
 * alternative copy chosen by the alternative argument. Toggles are kept in the graph-scoped view
 * model's selectedItems list, shared with the language screen, so they survive the jump to the
 * alternative copy. A toggle on the normal copy moves to the alternative copy when its duplicate
 * native ad is ready, and Get started moves on to the onboarding pages. Screen view preloads ads
 * for this and later onboarding pages and logs the copy shown; onResume loads the ad for the
 * current copy.
 */
package com.elrino.gpscamera.ui.screen.onboard

import androidx.compose.runtime.Composable
import androidx.fragment.app.createViewModelLazy
import androidx.hilt.navigation.HiltViewModelFactory
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.elrino.gpscamera.R
import com.elrino.gpscamera.app.App
import app.ads2.AdManager
import app.media.util.EventLogger
import app.navigation.extensions.navigateSafely
import app.onboarding.OnboardWelcomeFragmentArgs
import app.onboarding.OnboardingViewModel
import app.onboarding.WelcomeScreen
import app.di.FragmentComponent
import screen.BaseScreenFragment

class OnboardWelcomeFragment : BaseScreenFragment() {
    override fun inject(component: FragmentComponent) = component.injectOnboardWelcome(this)

    private val args: OnboardWelcomeFragmentArgs by navArgs()

    // The view model is scoped to the onboarding graph so it is shared between onboarding screens
    private val backStackEntry: NavBackStackEntry by lazy {
        findNavController().getBackStackEntry(R.id.onboarding_graph)
    }

    private val viewModel: OnboardingViewModel by createViewModelLazy(
        viewModelClass = OnboardingViewModel::class,
        storeProducer = { backStackEntry.viewModelStore },
        extrasProducer = { backStackEntry.defaultViewModelCreationExtras },
        factoryProducer = {
            HiltViewModelFactory(
                requireActivity(),
                backStackEntry.defaultViewModelProviderFactory,
            )
        },
    )

    @Composable
    override fun Content() {
        // viewModel.selectedItems is the graph-scoped list, so toggles carry over into the alternative copy
        // of this screen.
        WelcomeScreen(
            isAlternate = AdManager.nativeWelcomeDup.isReady && args.alternative,
            onSelected = { onItemToggled(it) },
            onNext = { onGetStartedClicked() },
            initialSelected = args.savedSelected,
            options = viewModel.selectedItems
        )
    }

    override fun onScreenView() {
        super.onScreenView()
        // Only the normal copy preloads the duplicate ad, since only it navigates to the
        // alternative copy.
        if (!args.alternative) {
            AdManager.nativeWelcomeDup.loadAds(App.instance)
        }
        if (!args.alternative) {
            EventLogger.logEvent("welcome_scr")
        } else {
            EventLogger.logEvent("welcome_dup_scr")
        }
        // Both copies preload the ads for the onboarding pages that Get started leads to.
        AdManager.nativeOnboard1.loadAds(App.instance)
        AdManager.nativeOnboardFullscr.loadAds(App.instance)
    }

    override fun onResume() {
        super.onResume()
        if (args.alternative) {
            AdManager.nativeWelcomeDup.loadAds(App.instance)
        } else {
            AdManager.nativeWelcome.loadAds(App.instance)
        }
    }

    private fun onItemToggled(index: Int) {
        // Toggle the item in the shared selection list
        val items = viewModel.selectedItems
        // An index is added only when absent, so it never appears twice; with [0, 2], toggling 2
        // gives [0] and toggling 1 gives [0, 1].
        if (items.contains(index)) items.remove(index) else items.add(index)

        // Only the normal copy jumps, so toggles on the alternative copy stay on that screen;
        // savedSelected=true marks the carried-over list.
        if (!args.alternative && AdManager.nativeWelcomeDup.isReady) {
            navigateSafely(
                OnboardWelcomeDirections.actionOnboardWelcomeFragmentSelf(alternative = true, savedSelected = true)
            )
        }
    }

    private fun onGetStartedClicked() {
        // On to the onboarding pages.
        navigateSafely(
            OnboardWelcomeDirections.actionToOnboardDestination()
        )
    }
}
