/*
 * Shows a modal no-connection dialog with a button that opens the system Wi-Fi settings.
 * NoInternetDialog decides whether to show anything from a config flag and the caller's
 * showDialog. It logs an event each time the dialog appears and hosts NoInternetContent, whose
 * button calls openWifiSettings with the composition's context.
 */
package app.nointernet

import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.config.ConfigRepository
import app.media.util.EventLogger
import com.elrino.gpscamera.R
import components.TitledButton
import theme.ResourceProvider
import ui.modifiers.clipRounded
import theme.textStyle

@Composable
fun NoInternetDialog(
    showDialog: Boolean,
    onDismissRequest: () -> Unit
) {
    // Collected as Compose state, so a new config value recomposes this function and can hide the
    // dialog even while showDialog is true.
    val commonConfig = ConfigRepository.commonConfigFlow().collectAsState().value
    // Returning early means a disabled flag shows nothing, whatever showDialog says.
    if (!commonConfig.enableNoInternetDialog) return

    if (showDialog) {
        // Keyed on Unit inside the if, so it runs once each time showDialog turns true, not on
        // every recomposition while the dialog is open.
        LaunchedEffect(Unit) {
            EventLogger.logEvent("no_internet_dialog")
        }
        Dialog(
            onDismissRequest = onDismissRequest,
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false
            )
        ) {
            NoInternetContent()
        }
    }
}

@Composable
private fun NoInternetContent() {
    // Read during composition so the click lambda can use it later, outside composition.
    val context = LocalContext.current

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clipRounded(24.dp)
            .background(Color.White)
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(R.drawable.no_internet_image),
            contentDescription = null,
            modifier = Modifier.size(100.dp)
        )
        Text(
            text = stringResource(R.string.no_internet_title),
            style = textStyle(
                fontSize = 20,
                fontWeight = 600,
                color = Color.Black
            ),
            textAlign = TextAlign.Center
        )
        Text(
            text = stringResource(R.string.no_internet_message),
            style = textStyle(
                fontSize = 16,
                fontWeight = 500,
                color = ResourceProvider.secondaryTextColor()
            ),
            textAlign = TextAlign.Center
        )
        // The click does not dismiss the dialog, so it remains open behind the settings screen.
        TitledButton(
            modifier = Modifier.fillMaxWidth(),
            title = stringResource(R.string.open_wifi_settings),
            onClick = { openWifiSettings(context) }
        )
    }
}

private fun openWifiSettings(context: Context) {
    // If no activity handles the Wi-Fi settings action, startActivity throws. The exception is
    // only printed, so the tap then has no visible effect.
    try {
        val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
        context.startActivity(intent)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
