package viewmodel

import androidx.compose.runtime.mutableStateOf
import app.media.SettingsRepository
import app.routing.Tip
import screen.BaseViewModel

/** Home's view model: which one-time tips have been shown, as SettingsRepository stores them. */
class HomeViewModel(private val settingsRepository: SettingsRepository) : BaseViewModel() {

    private val tipsState = mutableStateOf(settingsRepository.tipsShown)

    /** The stored text of the tips already shown (matched with hasTemplateHomeTip). */
    fun getTipsShown(): String = tipsState.value

    /** Stores the tip as shown, then reads the stored text back. */
    fun setTipShown(tip: Tip) {
        settingsRepository.setTip(tip)
        tipsState.value = settingsRepository.tipsShown
    }
}
