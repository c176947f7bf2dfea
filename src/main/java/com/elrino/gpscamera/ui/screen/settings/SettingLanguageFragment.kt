/*
 * Lets the user choose the app language from a MapTypeViewModel that is shared through the
 * settings_graph back stack entry. Picking a language sets it in the view model, saves it, and
 * then recreates the activity so the interface restarts with it. The system back gesture and the
 * screen's back button both just pop this screen. Like the other setting screens, it asks for an
 * app open ad on screen view, loads banners on resume and releases ads on destroy. No view event
 * is logged here.
 */
package com.elrino.gpscamera.ui.screen.settings

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import app.ads2.AdManager
import app.camera.compose.LanguageSettingScreen
import app.camera.compose.MapTypeViewModel
import app.model.AppLanguage
import com.elrino.gpscamera.R
import app.navigation.extensions.popBackStackSafely
import androidx.hilt.navigation.HiltViewModelFactory
import app.di.FragmentComponent
import screen.BaseScreenFragment

class SettingLanguageFragment : BaseScreenFragment() {
	/**
	 * Registers this fragment with the fragment component through injectSettingLanguage.
	 */
	override fun inject(component: FragmentComponent) = component.injectSettingLanguage(this)

	/**
	 * Lazy, because findNavController needs the fragment attached. It throws if settings_graph is
	 * not on the back stack.
	 */
	private val navEntry by lazy {
		findNavController().getBackStackEntry(R.id.settings_graph)
	}

	// Scoped to the back stack entry so the setting screens share one view model
	private val viewModel: MapTypeViewModel by createViewModelLazy(
		viewModelClass = MapTypeViewModel::class, storeProducer = {
			navEntry.viewModelStore
		}, extrasProducer = {
			navEntry.defaultViewModelCreationExtras
		}, factoryProducer = {
			HiltViewModelFactory(
				requireActivity(),
				navEntry.defaultViewModelProviderFactory
			)
		}
	)

	private fun onCloseClick() {
		popBackStackSafely()
	}

	/**
	 * The language is set and saved before recreate, because recreate tears down the activity
	 * together with this fragment.
	 */
	private fun onLanguageSelected(language: AppLanguage) {
		viewModel.setLanguage(language)
		viewModel.saveLanguage()
		requireActivity().recreate()
	}

	private fun onBackClick() {
		popBackStackSafely()
	}

	@Composable
	override fun Content() {
		// While composed, system back is routed to the same pop as the on-screen back button.
		BackHandler(onBack = ::onCloseClick)
		LanguageSettingScreen(viewModel.getLanguage(), onStyleClick = ::onLanguageSelected, onBackClick = ::onBackClick)
	}

	override fun onScreenView() {
		super.onScreenView()
		AdManager.showAppOpenAd()
	}

	override fun onDestroy() {
		AdManager.releaseAds()
		super.onDestroy()
	}

	override fun onResume() {
		super.onResume()
		AdManager.bannerAll.loadAds(requireActivity())
	}
}
