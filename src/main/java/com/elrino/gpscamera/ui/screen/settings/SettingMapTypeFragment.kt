package com.elrino.gpscamera.ui.screen.settings

import androidx.compose.runtime.Composable
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import app.ads2.AdManager
import app.camera.compose.MapTypeScreen
import app.camera.compose.MapTypeViewModel
import app.maptype.MapType
import app.media.util.EventLogger
import app.navigation.directions.ResourceIdsI
import app.navigation.extensions.popBackStackSafely
import app.viewmodel.ViewModelFactoryHelper
import screen.BaseScreenFragment

class SettingMapTypeFragment : BaseScreenFragment() {

	/**
	 * Resolved lazily after attach; it fails if the settings graph is not on the back stack.
	 */
	private val navEntry by lazy {
		findNavController().getBackStackEntry(ResourceIdsI.settingsGraph)
	}

	// Scoped to the back stack entry so the setting screens share one view model
	private val viewModel: MapTypeViewModel by createViewModelLazy(
		viewModelClass = MapTypeViewModel::class, storeProducer = {
			navEntry.viewModelStore
		}, extrasProducer = {
			navEntry.defaultViewModelCreationExtras
		}, factoryProducer = {
			ViewModelFactoryHelper.create(
				requireActivity(),
				navEntry.defaultViewModelProviderFactory
			)
		}
	)

	/**
	 * Saves through the shared view model, so the other setting screens read the new type, then
	 * closes this one.
	 */
	private fun onMapTypeSelected(it: MapType) {
		viewModel.saveMapType(mapType = it)
		popBackStackSafely()
	}

	@Composable
	override fun Content() {
		MapTypeScreen(
			currentSettings = viewModel.mapType, onMapTypeClick = ::onMapTypeSelected
		)
	}

	override fun onScreenView() {
		super.onScreenView()
		EventLogger.logEvent("map_type_scr")
		// Every setting screen also asks AdManager to show an app-open ad when it is viewed.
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
