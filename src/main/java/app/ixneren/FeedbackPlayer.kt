/*
 * Plays a shutter click and a short vibration as capture feedback, each gated by a flag kept in
 * step with the settings repository. syncSettings starts two IO coroutines that rewrite the flags
 * whenever the repository's flows emit, and playFeedback reads them, so until those flows emit
 * both flags stay false and nothing plays. playFeedback is synchronized and throttled to at most
 * one play per 2000 ms window.
 */
package app.ixneren

import android.content.Context
import android.media.MediaActionSound
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import app.media.SettingsRepository
import com.elrino.gpscamera.app.App
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

object FeedbackPlayer {

    private var soundEnabled = false
    private var vibrationEnabled = false

    /**
     * Wall-clock time of the last accepted call; starting at zero lets the first call pass the
     * throttle.
     */
    private var lastPlayedMillis = 0L

    // One shutter sound, made on first use and kept for every later feedback.
    private val sound by lazy { MediaActionSound() }

    /**
     * Vibration follows observeVibrateEnabled and sound follows observeSoundEnabled.
     */
    fun syncSettings(settingsRepository: SettingsRepository) {
        CoroutineScope(Dispatchers.IO).launch {
            settingsRepository.observeVibrateEnabled().collectLatest {
                vibrationEnabled = it
            }
        }

        CoroutineScope(Dispatchers.IO).launch {
            settingsRepository.observeSoundEnabled().collectLatest {
                soundEnabled = it
            }
        }
    }


    @Synchronized
    fun playFeedback() {
        // Example: a call 1500 ms after the last play returns silently, while one at exactly 2000
        // ms is not less than the limit and plays.
        if (System.currentTimeMillis() - lastPlayedMillis < 2000) {
            return
        }

        // The timestamp is taken before the flags are checked, so a call with both flags off still
        // starts a new 2000 ms window.
        lastPlayedMillis = System.currentTimeMillis()
        if (soundEnabled) {
            sound.play(MediaActionSound.SHUTTER_CLICK)
        }

        if (vibrationEnabled) {
            // From Android 12 (S) the vibrator comes from VibratorManager's default; older
            // versions read VIBRATOR_SERVICE directly.
            val vibrator: Vibrator =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    (App.instance.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
                } else {
                    App.instance.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                }
            vibrator.vibrate(
                VibrationEffect.createOneShot(
                    100,
                    VibrationEffect.DEFAULT_AMPLITUDE
                )
            )
        }
    }
}
