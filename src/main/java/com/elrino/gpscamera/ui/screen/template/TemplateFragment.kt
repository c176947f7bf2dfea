/*
 * Shows the template chooser with the live address, weather and altitude, and writes each pick
 * into a view model shared with the customization screen. Save stores the template and pops back.
 * Apply only records the pick and navigates to customization, which reads it from the same view
 * model instance.
 */
package com.elrino.gpscamera.ui.screen.template

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.fragment.app.viewModels
import androidx.hilt.navigation.HiltViewModelFactory
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import app.location.LocationTracker
import app.media.util.EventLogger
import app.navigation.extensions.navigateSafely
import app.navigation.extensions.popBackStackSafely
import app.stamp.editor.TemplateScreen
import app.stamp.editor.TemplateViewModel
import com.elrino.gpscamera.R
import screen.BaseScreenFragment

/**
 * The template chooser, start of the template graph: its view model is the graph's, shared with
 * TemplateCustomizationFragment, which edits the template chosen here.
 */
class TemplateFragment : BaseScreenFragment() {

    /**
     * Lazy, so the lookup waits until first use after attach; the customization destination must
     * already be on the back stack by then, or getBackStackEntry throws IllegalArgumentException.
     */
    private val backStackEntry by lazy { findNavController().getBackStackEntry(R.id.template_customization_fragment) }

    /**
     * Owned by that back-stack entry, so it lives as long as the entry; Hilt's factory wraps the
     * entry's default factory.
     */
    private val viewModel: TemplateViewModel by viewModels(
        ownerProducer = { backStackEntry },
        factoryProducer = { HiltViewModelFactory(requireActivity(), backStackEntry.defaultViewModelProviderFactory) }
    )

    @Composable
    override fun Content() {
        // Each collectAsState recomposes the screen when its flow emits.
        val address by LocationTracker.address.collectAsState()
        val weather by LocationTracker.weather.collectAsState()
        val styles by viewModel.templatesFlow.collectAsState()
        TemplateScreen(
            address = address,
            weather = weather,
            altitude = LocationTracker.altitude,
            templateSelected = viewModel.selectedTemplate,
            templates = styles,
            onSaveTemplate = {
                viewModel.selectedTemplate = it
                viewModel.saveTemplate(it)
                popBackStackSafely()
            },
            onApplyTemplate = {
                viewModel.selectedTemplate = it
                navigateSafely(ActionOnlyNavDirections(R.id.action_template_to_customization))
            },
            onBack = { popBackStackSafely() }
        )
    }

    /**
     * Logs the screen event every time the view is made, so returning here logs it again.
     */
    override fun onScreenView() {
        super.onScreenView()
        EventLogger.logEvent("template_scr")
    }
}
