/*
 * Lets the user pick the map type from a MapTypeViewModel held by the settings_graph back stack
 * entry. The screen starts from the saved map type, and a non-null choice is saved through the
 * view model before this screen pops. The graph-scoped view model outlives this fragment and is
 * shared with the sibling setting screens. Screen views log an event and ask for an app open ad,
 * resumes load banners, and destroy releases ads.
 */
package com.elrino.gpscamera.ui.screen.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import app.ads2.AdManager
import app.camera.compose.MapTypeScreen
import app.camera.compose.MapTypeViewModel
import app.model.MapType
import app.media.util.EventLogger
import com.elrino.gpscamera.R
import app.navigation.LocalNavController
import app.navigation.extensions.popBackStackSafely
import androidx.hilt.navigation.HiltViewModelFactory
import screen.BaseScreenFragment

class SettingMapTypeFragment : BaseScreenFragment() {

	/**
	 * Lazy, because findNavController needs an attached fragment. It throws if settings_graph is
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

	/**
	 * Saves before popping, so the shared view model already holds the new type when the previous
	 * screen shows.
	 */
	private fun onMapTypeSelected(mapType: MapType) {
		viewModel.saveMapType(mapType = mapType)
		popBackStackSafely()
	}

	@Composable
	override fun Content() {
		// The screen's back button pops through LocalNavController.
		CompositionLocalProvider(LocalNavController provides findNavController()) {
		MapTypeScreen(
			mapTypeSelected = viewModel.getMapType(), onSaveSetting = { it?.let(::onMapTypeSelected) }
		)
		}
	}

	override fun onScreenView() {
		super.onScreenView()
		EventLogger.logEvent("map_type_scr")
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
