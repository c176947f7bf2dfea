/*
 * Shows the onboarding language picker in one of two copies, chosen by the alternative navigation
 * argument, and sends the user to the alternative copy once a language is picked and a duplicate
 * native ad is ready. The chosen language lives in a view model scoped to the onboarding graph, so
 * it survives the move to the copy and on to the welcome screen. Lifecycle hooks load ads for the
 * current copy and the next screen, log which copy is shown, and release ads on destroy. Next
 * saves the language, recreates the activity and opens the welcome screen, or shows a toast if
 * nothing is picked.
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
import app.model.AppLanguage
import app.navigation.extensions.navigateSafely
import app.onboarding.OnboardLanguageFragmentArgs
import app.onboarding.OnboardingScreen
import app.onboarding.OnboardingViewModel
import app.di.FragmentComponent
import screen.BaseScreenFragment

class OnboardLanguageFragment : BaseScreenFragment() {
    override fun inject(component: FragmentComponent) = component.injectOnboardLanguage(this)

    private val args: OnboardLanguageFragmentArgs by navArgs()

    // The view model is scoped to the onboarding graph so it is shared between onboarding screens
    private val backStackEntry: NavBackStackEntry by lazy {
        findNavController().getBackStackEntry(R.id.onboarding_graph)
    }

    /**
     * The store comes from the graph entry, not the fragment, so every onboarding fragment using
     * this entry gets the same instance; the Hilt factory supplies its injected dependencies.
     */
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
        // The native ad is recommended only on the alternative copy with the duplicate ad loaded;
        // on the first copy this is always false.
        OnboardingScreen(
            selectedLanguage = viewModel.selectedLanguage,
            onLanguageSelected = { onLanguageSelected(it) },
            onNextClicked = { onNextClicked() },
            nativeRecommended = AdManager.nativeLanguageDup.isReady && args.alternative
        )
    }

    override fun onScreenView() {
        super.onScreenView()
        // The first copy preloads the duplicate ad so that a pick can jump to the alternative
        // copy; the alternative copy preloads the welcome ad for the next screen.
        if (!args.alternative) {
            AdManager.nativeLanguageDup.loadAds(App.instance)
        } else {
            AdManager.nativeWelcome.loadAds(App.instance)
        }
        if (!args.alternative) {
            EventLogger.logEvent("language_fo_scr")
        } else {
            EventLogger.logEvent("language_fo_alt_scr")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (args.alternative) {
            AdManager.nativeLanguageDup.releaseAll()
        } else {
            AdManager.nativeLanguage.releaseAll()
        }
    }

    override fun onResume() {
        super.onResume()
        if (args.alternative) {
            AdManager.nativeLanguageDup.loadAds(App.instance)
        } else {
            AdManager.nativeLanguage.loadAds(App.instance)
        }
        // Empties the graph-scoped toggle list that the welcome screen reads, so toggles from an
        // earlier visit are not carried forward.
        viewModel.selectedItems.clear()
    }

    private fun onLanguageSelected(language: AppLanguage) {
        EventLogger.logEvent("language_fo_scr_language_select")
        viewModel.setSelectedLanguage(language)
        // Leaves for the alternative copy only when the duplicate ad is ready; otherwise the user
        // stays here. The language is already stored in the shared view model, so the copy sees
        // it.
        if (AdManager.nativeLanguageDup.isReady) {
            navigateSafely(
                OnboardLanguageDirections.actionToSelf(alternative = true)
            )
        }
    }

    private fun onNextClicked() {
        EventLogger.logEvent("language_fo_alt_scr_next_click")
        if (viewModel.selectedLanguage != null) {
            // Saving runs before recreate so the stored choice is in place when the activity
            // restarts.
            viewModel.saveSelectedLanguage()
            requireActivity().recreate()
            navigateSafely(
                OnboardLanguageDirections.actionToOnboardWelcome()
            )
        } else {
            showToastRes(R.string.select_language_warning)
        }
    }
}
