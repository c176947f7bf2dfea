/*
 * Draws a 48 dp check-mark button that hands the screen's current settings to a save callback. It
 * reads the shared MutableState only at click time, through getSettingFile, so whatever the
 * switches last stored is what gets passed on. What saving means belongs to the callback.
 */
package app.camera.compose

import app.media.util.EventLogger
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.elrino.gpscamera.R
import app.model.AppSettings as FileNameSetting

class ConfirmButtonAction(
    private val onSaveSetting: (FileNameSetting) -> Unit,
    private val settingFileState: MutableState<FileNameSetting>
) {
    @Composable
    fun drawConfirmButton() {
        IconButton(
            onClick = { onConfirmClicked(onSaveSetting, settingFileState) },
            modifier = Modifier.size(48.dp)
        ) {
            Icon(Icons.Default.Check, contentDescription = stringResource(R.string.confirm))
        }
    }

    /**
     * Logs the event first, then passes the state's current value as it stands, with no validation
     * or copying here.
     */
    private fun onConfirmClicked(
        onSaveSetting: (FileNameSetting) -> Unit,
        settingFileState: MutableState<FileNameSetting>
    ) {
        EventLogger.logEvent("file_name_scr_confirm_click")
        onSaveSetting(getSettingFile(settingFileState))
    }
}
