/*
 * Template customization screen that shows the stamp template editor. The editor is fed live
 * address and weather from LocationTracker, its altitude value, and the templates and selected
 * template from a TemplateViewModel scoped to this destination. A logo URI is kept in Compose
 * state: it is restored from the selected template's saved style on screen view, set by the system
 * photo picker and cleared by reset. On save, the editor's style is copied with the current logo,
 * stored through the view model, and the screen pops back.
 */
package com.elrino.gpscamera.ui.screen.template

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.fragment.app.viewModels
import androidx.hilt.navigation.HiltViewModelFactory
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController
import app.ads2.AdManager
import app.location.LocationTracker
import app.media.util.EventLogger
import app.model.TemplateStyle
import com.elrino.gpscamera.R
import app.navigation.extensions.popBackStackSafely
import app.stamp.editor.TemplateViewModel
import app.stamp.editor.showTemplateEditor
import screen.BaseScreenFragment

class TemplateCustomizationFragment : BaseScreenFragment() {

    /**
     * Resolved on first access. getBackStackEntry throws if this destination is not on the back
     * stack.
     */
    private val backStackEntry: NavBackStackEntry by lazy {
        findNavController().getBackStackEntry(R.id.template_customization_fragment)
    }

    // Scoped to this destination's back stack entry
    private val viewModel: TemplateViewModel by viewModels(
        ownerProducer = { backStackEntry },
        factoryProducer = {
            HiltViewModelFactory(requireActivity(), backStackEntry.defaultViewModelProviderFactory)
        }
    )
    /**
     * Uri.EMPTY means no logo. Because this is Compose state, the editor recomposes when the logo
     * is picked, cleared or restored.
     */
    private var logoUri by mutableStateOf(Uri.EMPTY)
    /**
     * Registered in a property initializer because the Activity Result API needs registration
     * before the fragment is started.
     */
    private val pickImageLauncher = registerForActivityResult(PickVisualMedia()) { uri ->
        onLogoPicked(uri)
    }

    private fun onPickImageClick() {
        pickImageLauncher.launch(
            PickVisualMediaRequest(PickVisualMedia.ImageOnly)
        )
    }

    private fun onRemoveLogoClick() {
        logoUri = Uri.EMPTY
    }

    private fun onLogoPicked(uri: Uri?) {
        // The picker returns null when the user picks nothing, so the current logo is kept.
        if (uri == null) return
        Log.d(TAG, "uri: $uri")
        logoUri = uri
    }

    private fun onBackClick() {
        EventLogger.logEvent("custom_scr_back_click")
        popBackStackSafely()
    }

    private fun onSaveClick(newStyle: TemplateStyle) {
        EventLogger.logEvent("custom_scr_save_click")
        // The saved string is parsed back in onScreenView, where an empty string becomes
        // Uri.EMPTY, so a cleared logo stays cleared.
        viewModel.saveTemplateStyle(
            newStyle.copy(
                logoUri = logoUri.toString()
            )
        )
        popBackStackSafely()
    }

    @Composable
    override fun Content() {
        val location by LocationTracker.address.collectAsState()
        val weather by LocationTracker.weather.collectAsState()
        // Altitude is read directly on each composition rather than collected as a flow.
        val altitude = LocationTracker.altitude
        val settingTemplates by viewModel.templatesFlow.collectAsState()
        showTemplateEditor(
            address = location,
            weather = weather,
            altitude = altitude,
            template = viewModel.selectedTemplate,
            pages = settingTemplates,
            onBack = { onBackClick() },
            onDone = { onSaveClick(it) },
            logoUri = logoUri,
            onLogoClick = { onPickImageClick() },
            onReset = { onRemoveLogoClick() }
        )
    }

    override fun onScreenView() {
        super.onScreenView()
        // Restore the logo saved for the currently selected template
        val templateStyle = viewModel.templatesFlow.value
            .firstOrNull { it.template == viewModel.selectedTemplate }
        logoUri = templateStyle?.logoUri?.let { logoUri ->
            if (logoUri.isEmpty()) Uri.EMPTY else Uri.parse(logoUri)
        } ?: Uri.EMPTY
    }

    override fun onResume() {
        super.onResume()
        // Banner and native ads are both reloaded on every resume.
        AdManager.bannerAll.loadAds(requireActivity())
        AdManager.nativeCustom.loadAds(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Logged each time the view is created, including when it is recreated after returning
        // from the back stack.
        EventLogger.logEvent("custom_scr")
    }

    companion object {
        private const val TAG = "TemplateCustomization"
    }
}
