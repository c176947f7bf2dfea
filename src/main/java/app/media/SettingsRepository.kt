/*
 * Wraps AppSettings so callers read and write app preferences through one object, plus one flag
 * that lives only in memory. Most members forward directly: getters read the current value,
 * observe functions return AppSettings' streams, and setters write through. The
 * permission-requested flag is held in Compose state, so it is not persisted, resets whenever this
 * repository is created, and recomposes any composable that reads it.
 */
package app.media

import androidx.compose.runtime.mutableStateOf
import app.model.AppLanguage
import app.routing.Tip
import app.settings.AppSettings

class SettingsRepository(
    private val settingsDatastore: AppSettings
) {
    /**
     * Starts false on each new instance; only setPermissionRequested changes it.
     */
    private val permissionRequestedState = mutableStateOf(false)

    /**
     * Reading this inside composition subscribes the reader to later changes.
     */
    val isPermissionRequested: Boolean get() = permissionRequestedState.value

    fun setPermissionRequested(requested: Boolean) {
        permissionRequestedState.value = requested
    }

    /**
     * Writes the vibrate setting, which observeVibrateEnabled and isVibrateEnabled read back.
     */
    fun setVibrateEnabled(enabled: Boolean) {
        settingsDatastore.setVibrateEnabled(enabled)
    }

    fun setTemplate(template: String){
        settingsDatastore.setTemplates(template)
    }
    /**
     * Stores the tip's name, which getTipsShown later exposes through tipsShown.
     */
    fun setTip(tip:Tip){
        settingsDatastore.setTipShown(tip.name)
    }

    fun observeFileName() = settingsDatastore.fileNameFlow()
    fun observeNote() = settingsDatastore.noteFlow()
    fun observeSoundEnabled() = settingsDatastore.soundEnabledFlow()
    fun observeVibrateEnabled() = settingsDatastore.vibrateEnabledFlow()
    /**
     * Reads the current value once; use observeTemplate to follow changes.
     */
    val template: String get() = settingsDatastore.getTemplates()

    fun observeTemplate() = settingsDatastore.templatesFlow()
    val isCompassEnabled: Boolean get() = settingsDatastore.isCompassEnabled()
    val isOnboarded: Boolean get() = settingsDatastore.getOnboarded()
    val isSoundEnabled: Boolean get() = settingsDatastore.isSoundEnabled()
    val isVibrateEnabled: Boolean get() = settingsDatastore.isVibrateEnabled()
    val mapType: String get() = settingsDatastore.getMapType()
    val language: AppLanguage get() = settingsDatastore.getLanguage()

    val fileName: String get() = settingsDatastore.getFileName()
    val tipsShown: String get() = settingsDatastore.getTipsShown()

    fun setCompassEnabled(enabled: Boolean) {
        settingsDatastore.setCompassEnabled(enabled)
    }

    fun setNoteEnabled(enabled: Boolean) {
        settingsDatastore.setEnableNote(enabled)
    }
    fun setExperimentalFeature(enabled: Boolean) {
        settingsDatastore.setExperimentalFeature(enabled)
    }
    fun setFileName(fileName: String) {
        settingsDatastore.setFileName(fileName)
    }

    fun setNote(note: String) {
        settingsDatastore.setNote(note)
    }


    /**
     * Pairs with language, which reads the stored AppLanguage back.
     */
    fun setLanguage(language: AppLanguage) {
        settingsDatastore.setLanguage(language);
    }


    fun setMapType(mapType: String) {
        settingsDatastore.setMapType(mapType)
    }

    fun observeCompassEnabled() = settingsDatastore.compassEnabledFlow()
    fun observeNoteEnabled() = settingsDatastore.enableNoteFlow()
    fun isExperimentalFeatureEnabled() = settingsDatastore.isExperimentalFeatureEnabled()

    fun setSoundEnabled(enabled: Boolean) {
        settingsDatastore.setSoundEnabled(enabled)
    }

    /**
     * Always writes true; this repository offers no way to clear the onboarded flag.
     */
    fun setOnboarded() {
        settingsDatastore.setOnboarded(true)
    }
}
