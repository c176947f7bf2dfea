/*
 * Shows a preview of a file name plus three switches that turn its date/time, address and
 * latitude/longitude parts on or off. The incoming settings seed a remembered MutableState, and
 * each switch replaces that state with a copy. A second state holds the preview text, and a
 * LaunchedEffect keyed on the settings refreshes it. The confirm button reads the same settings
 * state when tapped, so edits stay on this screen until the save callback runs. Small getter and
 * setter helpers wrap every read and write of both states.
 */
package app.camera.compose

import app.media.util.EventLogger
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.elrino.gpscamera.R
import app.navigation.LocalNavController
import app.model.AppSettings as FileNameSetting
import screen.Scaffold
import theme.textStyle
import app.toggle.Switch
import app.ui.components.TitledSection

@Composable
fun FileNameSettingScreen(
    settingFileName: FileNameSetting,
    onSaveSetting: (FileNameSetting) -> Unit
) {
    // remember has no key, so a different settingFileName passed on a later recomposition is
    // ignored. The state keeps its first value while this call stays in composition.
    val settingFileState = remember { mutableStateOf(settingFileName) }
    // Seeded from the initial settings so the preview has text on the first frame, before the
    // effect has run.
    val fileNameState = remember { mutableStateOf(getSettingFile(settingFileState).fileName) }
    val navController = LocalNavController.current

    // Rebuilds the shown file name whenever the selected options change
    LaunchedEffect(getSettingFile(settingFileState)) {
        // The key is the settings value itself. A switch that stores an unequal copy restarts this
        // effect and rewrites the preview, while an equal value leaves it alone.
        setFileName(fileNameState, getSettingFile(settingFileState).fileName)
    }

    Scaffold(
        Modifier.fillMaxSize(),
        topBar = {
            TitledSection(
                Modifier.fillMaxWidth(),
                title = stringResource(R.string.file_name),
                first = { BackButtonAction(navController).drawBackButton() },
                second = {
                    ConfirmButtonAction(
                        onSaveSetting = onSaveSetting,
                        settingFileState = settingFileState
                    ).drawConfirmButton()
                })
        },
        bottomBar = {}
    ) {
        val startPaddingContent = Modifier.fillMaxSize().padding(16.dp)
        Column(startPaddingContent, verticalArrangement = Arrangement.spacedBy(16.dp)) {
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(116.dp)
                    .border(1.dp, Color.Black.copy(alpha = 0.3f))
                    .padding(10.dp)
            ) {
                // Reads the preview state, so this text only changes when the effect writes a new
                // name.
                Text(getFileName(fileNameState), style = textStyle(17, 400, Color.Black, 22))
            }

            Column(
                Modifier.fillMaxWidth().weight(1f),
                verticalArrangement = Arrangement.spacedBy(24.dp)
            ) {
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.End),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        stringResource(R.string.date_time),
                        Modifier.weight(1f),
                        style = textStyle(17, 600, Color.Black, 22)
                    )
                    // On change, logs an event and then stores a copy of the whole settings
                    // differing only in dateTime. That one write redraws the switch and restarts
                    // the preview effect.
                    Switch(
                        checked = getSettingFile(settingFileState).dateTime,
                        onCheckedChange = {
                            EventLogger.logEvent("file_name_scr_date_time_click")
                            setSettingFile(settingFileState, getSettingFile(settingFileState).copy(dateTime = it))
                        }
                    )
                }

                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.End),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        stringResource(R.string.address),
                        Modifier.weight(1f),
                        style = textStyle(17, 600, Color.Black, 22)
                    )
                    // Same pattern as the date/time row, but it changes only the address flag.
                    Switch(
                        checked = getSettingFile(settingFileState).address,
                        onCheckedChange = {
                            EventLogger.logEvent("file_name_scr_address_click")
                            setSettingFile(settingFileState, getSettingFile(settingFileState).copy(address = it))
                        }
                    )
                }

                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.End),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        stringResource(R.string.latitude_longitude),
                        Modifier.weight(1f),
                        style = textStyle(17, 600, Color.Black, 22)
                    )
                    // Same pattern again, changing only latLong.
                    Switch(
                        checked = getSettingFile(settingFileState).latLong,
                        onCheckedChange = {
                            EventLogger.logEvent("file_name_scr_lati_longti_click")
                            setSettingFile(settingFileState, getSettingFile(settingFileState).copy(latLong = it))
                        }
                    )
                }
            }
        }
    }
}

/**
 * Internal rather than private because ConfirmButtonAction also reads the settings through it.
 */
internal fun getSettingFile(settingFileState: MutableState<FileNameSetting>) =
    settingFileState.value

/**
 * Assigning value notifies every composable that read it. By default, mutableStateOf treats an
 * equal new value as no change.
 */
private fun setSettingFile(settingFileState: MutableState<FileNameSetting>, value: FileNameSetting) {
    settingFileState.value = value
}

private fun getFileName(fileNameState: MutableState<String>) = fileNameState.value

/**
 * Only the LaunchedEffect calls this, so the preview changes only after the settings do.
 */
private fun setFileName(fileNameState: MutableState<String>, value: String) {
    fileNameState.value = value
}
