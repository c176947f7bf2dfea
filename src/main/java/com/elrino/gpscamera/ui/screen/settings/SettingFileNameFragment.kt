/*
 * Lets the user edit the file-name settings. The screen reads the current settings from a
 * MapTypeViewModel held by the settings_graph back stack entry, and saving writes them back
 * through that view model and then pops this screen. Because the view model lives in the graph
 * entry, it outlives this fragment, and other setting screens scoped the same way see the same
 * instance. Screen views log an event and ask for an app open ad, resumes load banners, and
 * destroy releases ads.
 */
package com.elrino.gpscamera.ui.screen.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import app.ads2.AdManager
import app.camera.compose.FileNameSettingScreen
import app.camera.compose.MapTypeViewModel
import app.media.util.EventLogger
import com.elrino.gpscamera.R
import app.navigation.LocalNavController
import app.navigation.extensions.popBackStackSafely
import app.model.AppSettings
import androidx.hilt.navigation.HiltViewModelFactory
import screen.BaseScreenFragment

class SettingFileNameFragment : BaseScreenFragment() {

	/**
	 * Resolved lazily on first use, because findNavController needs the fragment attached.
	 * getBackStackEntry throws if settings_graph is not on the back stack.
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
	 * Saves before popping, so the shared view model already holds the new settings when the
	 * previous destination shows.
	 */
	private fun onFileNameSelected(settings: AppSettings) {
		viewModel.saveFileNameSettings(settings = settings)
		popBackStackSafely()
	}

	@Composable
	override fun Content() {
		// The screen's back button pops through LocalNavController.
		CompositionLocalProvider(LocalNavController provides findNavController()) {
		FileNameSettingScreen(
			settingFileName = viewModel.getFileNameSettings(), onSaveSetting = ::onFileNameSelected
		)
		}
	}

	override fun onScreenView() {
		super.onScreenView()
		EventLogger.logEvent("file_name_scr")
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
