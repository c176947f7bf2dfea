/*
 * Builds a scrollable settings screen from two kinds of rows: switch rows for two on/off
 * preferences, and tappable rows that pass clicks to callbacks supplied by the caller.
 * SettingsContent holds no state of its own. It takes the switch values and all callbacks as
 * parameters and lays out SwitchSettingItem and IconTextButton rows inside a Scaffold with a top
 * action button. Only the last two rows handle their own clicks: each logs an event and opens a
 * web page using the context captured during composition.
 */
package app.camera.compose

import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.activity.compose.BackHandler
import screen.Scaffold
import theme.ResourceProvider
import app.media.util.EventLogger
import app.media.util.StoreHelper
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.toggle.Switch
import app.ui.components.ActionButton
import com.elrino.gpscamera.R
import theme.textStyle

/**
 * The vibrate and sound flags default to true and their change callbacks to empty lambdas, so a
 * caller that leaves them out gets switches shown as on whose changes go nowhere. The five
 * navigation callbacks have no default and must always be passed.
 */
@Composable
fun SettingsContent(
    vibrateEnabled: Boolean = true,
    onVibrateChange: (Boolean) -> Unit = {},
    soundEnabled: Boolean = true,
    onSoundChange: (Boolean) -> Unit = {},
    onMapClick: () -> Unit,
    onLanguageClick: () -> Unit,
    onRatingClick: () -> Unit,
    onShareClick: () -> Unit,
    onChangeFileNameClick: () -> Unit,
    onTopActionClick: () -> Unit = {}
) {
    // The context is read here, in composable scope, because a composition local cannot be read
    // inside the plain onClick lambdas below that need it.
    val context = LocalContext.current
    // The system back gesture goes to the same callback as the top bar action, so both ways of
    // leaving the screen behave alike.
    BackHandler(onBack = { onTopActionClick() })
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            val title = stringResource(R.string.settings_title)
            ActionButton(
                actionTitle = title,
                action = onTopActionClick
            )
        },
        bottomBar = {}
    ) {
        // Each row adds 16dp of vertical padding around a 28dp icon, so a row is at least 60dp
        // tall. With its 1dp divider and the 16dp gap between children, rows start at least 77dp
        // apart, which is why the list scrolls.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Toggle switches for settings
            SwitchSettingItem(R.drawable.ic_primary_toggle, R.string.primary_toggle_title, vibrateEnabled, onVibrateChange)
            SwitchSettingItem(R.drawable.ic_secondary_toggle, R.string.secondary_toggle_title, soundEnabled, onSoundChange)

            // Action buttons for settings
            IconTextButton(R.drawable.ic_map, R.string.map_title, onMapClick)
            IconTextButton(R.drawable.ic_language, R.string.language_title, onLanguageClick)
            IconTextButton(R.drawable.ic_rating, R.string.rating_title, onRatingClick)
            IconTextButton(R.drawable.ic_share, R.string.share_title, onShareClick)
            IconTextButton(R.drawable.ic_change_file_name, R.string.change_file_name_title, onChangeFileNameClick)
            // The event is logged before the page opens, so the click is recorded even if opening
            // the page fails to show anything.
            IconTextButton(R.drawable.ic_privacy_policy, R.string.privacy_policy_title) {
                EventLogger.logEvent("setting_scr_privacy_policy_click")
                StoreHelper.openUrl(context, "https://company.example/privacy/")
            }
            IconTextButton(R.drawable.ic_terms_of_service, R.string.terms_of_service_title) {
                EventLogger.logEvent("setting_scr_tos_click")
                StoreHelper.openUrl(context, "https://company.example/terms/")
            }
        }
    }
}

/**
 * The clickable modifier sits on the outer Column, so a tap on the divider under a row also
 * triggers that row's onClick.
 */
@Composable
fun IconTextButton(iconRes: Int, textRes: Int, onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(iconRes),
                contentDescription = stringResource(textRes),
                modifier = Modifier.size(28.dp),
                tint = Color.Black
            )
            // The weight of 1f takes all the width left after the two icons, which pushes the
            // arrow to the end edge no matter how long the label is.
            Text(
                text = stringResource(textRes),
                modifier = Modifier.weight(1f),
                style = textStyle(16, 400, Color.Black)
            )
            // The trailing arrow has a null description, so accessibility services skip it as
            // decoration.
            Icon(
                painter = painterResource(R.drawable.ic_arrow_next),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = Color.Black
            )
        }

        // The last item of the list has no separator below it
        if (iconRes != R.drawable.ic_terms_of_service) {
            // Because this check compares icon ids, any row given the terms icon loses its
            // divider. If the rows are reordered, the last row keeps its divider unless this check
            // is changed to match.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(ResourceProvider.dividerColor())
            )
        }
    }
}

/**
 * The shown switch state is just the checked value passed in, and the row itself is not clickable,
 * so only the switch reports changes through onCheckedChange.
 */
@Composable
fun SwitchSettingItem(
    iconRes: Int,
    textRes: Int,
    checked: Boolean = false,
    onCheckedChange: (Boolean) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(iconRes),
                contentDescription = stringResource(textRes),
                modifier = Modifier.size(28.dp),
                tint = Color.Black
            )
            Text(
                text = stringResource(textRes),
                modifier = Modifier.weight(1f),
                style = textStyle(16, 400, Color.Black)
            )
            Switch(
                checked = checked,
                onCheckedChange = onCheckedChange,
                modifier = Modifier.padding(horizontal = 8.dp)
            )
        }
        // Unlike IconTextButton, this row always draws its divider.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(ResourceProvider.dividerColor())
        )
    }
}
