/*
 * Holds the template list and the selected template for the stamp editor screen. The list streams
 * from the template repository into a read-only StateFlow on the IO dispatcher for as long as
 * viewModelScope lives. The selection is Compose state seeded from settings. Both save methods
 * launch coroutines and return at once, so callers get no result, and a failure only prints a
 * stack trace.
 */
package app.stamp.editor

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import app.media.SettingsRepository
import app.media.TemplateRepository
import app.model.TemplateStyle
import stamp.StampTemplate
import mapping.TemplateMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import screen.BaseViewModel

class TemplateViewModel(
	private val templateStyleRepository: TemplateRepository,
	private val settingsRepository: SettingsRepository,
) : BaseViewModel() {
	
	/**
	 * Starts empty, so collectors see an empty list until the repository's first emission arrives.
	 */
	private val mutableTemplatesFlow = MutableStateFlow<List<TemplateStyle>>(emptyList())
	val templatesFlow = mutableTemplatesFlow.asStateFlow()
	
	/**
	 * Read synchronously at construction, so selectedTemplate has a value before any IO work finishes.
	 */
	private val selectedTemplateState = mutableStateOf(TemplateMapper.map(settingsRepository.template))
	/**
	 * Setting this changes only in-memory state, and saveTemplate does not read it.
	 */
	var selectedTemplate
		get() = selectedTemplateState.value
		set(value) {
			selectedTemplateState.value = value
		}
	
	init {
		// Null entries from the repository are dropped, and each emission replaces the whole list
		// rather than merging.
		viewModelScope.launch(Dispatchers.IO) { templateStyleRepository.observeTemplates().collect { mutableTemplatesFlow.value = it.filterNotNull() } }
	}
	
	fun saveTemplateStyle(templateStyle: TemplateStyle) {
		viewModelScope.launch(Dispatchers.IO) {
			try {
				templateStyleRepository.insertTemplate(templateStyle)
			} catch (e: Exception) {
				e.printStackTrace()
			}
		}
	}
	
	fun saveTemplate(template: StampTemplate) {
		viewModelScope.launch(Dispatchers.IO) {
			try {
				// selectedTemplate is not updated here, so set it separately to show the saved value.
				settingsRepository.setTemplate(template.toString())
			} catch (e: Exception) {
				e.printStackTrace()
			}
		}
	}
}
