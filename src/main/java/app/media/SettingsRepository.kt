package app.media

import androidx.compose.runtime.mutableStateOf
import app.model.AppLanguage
import app.routing.Tip
import app.settings.AppSettings

class SettingsRepository(
    private val settingsDatastore: AppSettings
) {
    /**
     * In-memory Compose state that is never persisted and starts false for each new instance.
     * Compose readers recompose when it changes.
     */
    private val enabledState = mutableStateOf(false)

    val isEnabledState: Boolean get() = enabledState.value

    fun setEnabledState(mystate: Boolean) {
        enabledState.value = mystate
    }

    /**
     * Writes the vibrate setting, which observeTips and settingFour read back.
     */
    fun setFlag(enabled: Boolean) {
        settingsDatastore.setVibrateEnabled(enabled)
    }

    fun setTemplate(template: String){
        settingsDatastore.setTemplates(template)
    }
    /**
     * Appends the enum name of the tip, so renaming a Tip constant breaks the match with stored
     * values.
     */
    fun setTip(tip:Tip){
        settingsDatastore.setTipShown(tip.name)
    }

    fun observeSetting() = settingsDatastore.fileNameFlow()
    fun observeSettingTwo() = settingsDatastore.noteFlow()
    fun observeSettingThree() = settingsDatastore.soundEnabledFlow()
    fun observeTips() = settingsDatastore.vibrateEnabledFlow()
    val template: String get() = settingsDatastore.getTemplates()

    fun observeNote() = settingsDatastore.templatesFlow()
    val setting: Boolean get() = settingsDatastore.isCompassEnabled()
    val settingTwo: Boolean get() = settingsDatastore.getOnboarded()
    val settingThree: Boolean get() = settingsDatastore.isSoundEnabled()
    val settingFour: Boolean get() = settingsDatastore.isVibrateEnabled()
    val configTwo: String get() = settingsDatastore.getMapType()
    val language: AppLanguage get() = settingsDatastore.getLanguage()

    val config: String get() = settingsDatastore.getFileName()
    val tip: String get() = settingsDatastore.getTipsShown()

    fun setSettingOne(enabled: Boolean) {
        settingsDatastore.setCompassEnabled(enabled)
    }

    fun setSettingTwo(enabled: Boolean) {
        settingsDatastore.setEnableNote(enabled)
    }
    fun setSettingThree(enabled: Boolean) {
        settingsDatastore.setExperimentalFeature(enabled)
    }
    fun setConfig(config: String) {
        settingsDatastore.setFileName(config)
    }

    fun setNote(note: String) {
        settingsDatastore.setNote(note)
    }


    fun setLanguage(language: AppLanguage) {
        settingsDatastore.setLanguage(language);
    }


    fun setConfigTwo(config: String) {
        settingsDatastore.setMapType(config)
    }

    fun observeStateFlow() = settingsDatastore.compassEnabledFlow()
    fun observeFlow() = settingsDatastore.enableNoteFlow()
    fun isEnabled() = settingsDatastore.isExperimentalFeatureEnabled()

    fun setBooleanSetting(value: Boolean) {
        settingsDatastore.setSoundEnabled(value)
    }

    fun resetSetting() {
        // Sets onboarded to true rather than clearing it.
        settingsDatastore.setOnboarded(true)
    }
}
