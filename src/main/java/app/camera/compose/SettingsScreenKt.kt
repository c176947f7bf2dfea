package app.camera.compose

import a3.ButtonDefaults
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
import e2.Icon
import e2.TextKt
import f.BackPressHandler
import screen.Scaffold
import nf.ResourceProvider
import nf.TextStyles
import app.media.util.EventLogger
import app.media.util.StoreHelper
import u3.ImageResources
import u3.StringResources
import app.toggle.Switch
import app.ui.components.ActionButton
import app.navigation.directions.ResourceIdsG
import app.navigation.directions.ResourceIdsL

/**
 * Switch state is hoisted: with the default no-op handlers, tapping a switch changes nothing,
 * because the checked values never change.
 */
@Composable
fun SettingsContent(
    checked: Boolean = true,
    onCheckedChange: (Boolean) -> Unit = {},
    isOtherChecked: Boolean = true,
    onOtherCheckedChange: (Boolean) -> Unit = {},
    onMapClick: () -> Unit,
    onLanguageClick: () -> Unit,
    onRatingClick: () -> Unit,
    onShareClick: () -> Unit,
    onChangeFileNameClick: () -> Unit,
    onTopActionClick: () -> Unit = {}
) {
    // Read here because LocalContext can only be read during composition; the click lambdas below
    // run outside it and reuse this value.
    val context = LocalContext.current
    // System back goes to the same handler as the top-bar button, so both leave the screen the
    // same way.
    BackPressHandler(onBack = { onTopActionClick() })
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            val t = StringResources.string(ResourceIdsL.settingsTitle)
            ActionButton(
                text = t,
                onClick = onTopActionClick
            )
        },
        bottomBar = {}
    ) {
        // Scroll comes before padding, so the scroll viewport spans the full width and only the
        // content is inset by 20dp.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Toggle switches for settings
            SwitchSettingItem(ResourceIdsG.icPrimaryToggle, ResourceIdsL.primaryToggleTitle, checked, onCheckedChange)
            SwitchSettingItem(ResourceIdsG.icSecondaryToggle, ResourceIdsL.secondaryToggleTitle, isOtherChecked, onOtherCheckedChange)

            // Action buttons for settings
            IconTextButton(ResourceIdsG.icMap, ResourceIdsL.mapTitle, onMapClick)
            IconTextButton(ResourceIdsG.icLanguage, ResourceIdsL.languageTitle, onLanguageClick)
            IconTextButton(ResourceIdsG.icRating, ResourceIdsL.ratingTitle, onRatingClick)
            IconTextButton(ResourceIdsG.icShare, ResourceIdsL.shareTitle, onShareClick)
            IconTextButton(ResourceIdsG.icChangeFileName, ResourceIdsL.changeFileNameTitle, onChangeFileNameClick)
            // The event is logged before the link opens, so the click is recorded even if opening
            // throws.
            IconTextButton(ResourceIdsG.icPrivacyPolicy, ResourceIdsL.privacyPolicyTitle) {
                EventLogger.logEvent("setting_scr_privacy_policy_click")
                StoreHelper.openUrl(context, "https://company.example/privacy/")
            }
            // Keep this row last. IconTextButton drops the divider only for this icon id, so a row
            // added after it would leave this row without a divider while the new last row still
            // gets one.
            IconTextButton(ResourceIdsG.icTermsOfService, ResourceIdsL.termsOfServiceTitle) {
                EventLogger.logEvent("setting_scr_tos_click")
                StoreHelper.openUrl(context, "https://company.example/terms/")
            }
        }
    }
}

/**
 * The Column is clickable, so the 1dp divider below the row is part of the tap target too.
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
                painter = ImageResources.painter(iconRes),
                contentDescription = iconRes.toString(),
                modifier = Modifier.size(28.dp),
                tint = ButtonDefaults.contentColor()
            )
            // The weight makes the text fill the leftover width, which pushes the arrow to the
            // end; the Row's centering then has no free space to act on.
            TextKt.Text(
                text = StringResources.string(textRes),
                modifier = Modifier.weight(1f),
                style = TextStyles.textStyle(16, 400, ButtonDefaults.contentColor())
            )
            Icon(
                painter = ImageResources.painter(ResourceIdsG.icArrowNext),
                contentDescription = iconRes.toString(),
                modifier = Modifier.size(24.dp),
                tint = ButtonDefaults.contentColor()
            )
        }

        // The last item of the list has no separator below it
        if (iconRes != ResourceIdsG.icTermsOfService) {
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
 * Only the Switch reacts to taps here, not the whole row. The divider is always drawn, unlike in
 * IconTextButton.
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
                painter = ImageResources.painter(iconRes),
                contentDescription = iconRes.toString(),
                modifier = Modifier.size(28.dp),
                tint = ButtonDefaults.contentColor()
            )
            TextKt.Text(
                text = StringResources.string(textRes),
                modifier = Modifier.weight(1f),
                style = TextStyles.textStyle(16, 400, ButtonDefaults.contentColor())
            )
            Switch(
                checked = checked,
                onCheckedChange = onCheckedChange,
                modifier = Modifier.padding(horizontal = 8.dp)
            )
        }
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(ResourceProvider.dividerColor())
        )
    }
}
