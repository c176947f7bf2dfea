package app.onboarding

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import app.media.SettingsRepository
import app.model.AppLanguage
import screen.BaseViewModel

/** Shared by the onboarding screens: the picked language and the welcome screen's picks. */
class OnboardingViewModel(private val settingsRepository: SettingsRepository) : BaseViewModel() {
    private val selectedLanguageState = mutableStateOf<AppLanguage?>(null)
    val selectedLanguage: AppLanguage? get() = selectedLanguageState.value

    /** Positions in ItemType.entries picked on the welcome screen. */
    val selectedItems = mutableStateListOf<Int>()

    fun setSelectedLanguage(language: AppLanguage) {
        selectedLanguageState.value = language
    }

    /** Stores and applies the picked language (AppCompat's application locales). */
    fun saveSelectedLanguage() {
        selectedLanguage?.let { settingsRepository.setLanguage(it) }
    }

    /** Marks the onboarding as done, so the next start goes home. */
    fun setOnboarded() = settingsRepository.setOnboarded()
}
