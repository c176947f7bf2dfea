/*
 * Shows a modal bottom sheet with three permission rows (location, photo library and camera), each
 * with a switch, and an optional native ad below them. PermissionSheet returns early when not
 * visible and logs an opening event. It then places a close icon above PermissionSheetContent,
 * which stacks three PermissionOption rows separated by dividers. The granted states and the
 * request callbacks come from the caller. Each switch either logs a click and calls its request
 * callback, or, when already on, opens the app settings through PermissionUtils.
 */
package app.nointernet

import android.app.Activity
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ads.loading.NativeAdContent
import app.ads2.AdManager
import app.config.ConfigRepository
import app.location.NetworkMonitor
import app.media.util.EventLogger
import app.media.util.PermissionUtils
import app.navigation.directions.R
import app.toggle.Switch
import app.ui.components.SheetDivider
import ui.modifiers.clipRounded
import theme.ResourceProvider
import theme.textStyle

/**
 * Swipe, outside taps and the close icon all route through onDismissRequest; the sheet leaves the
 * composition only when the caller passes visible as false.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PermissionSheet(
    visible: Boolean,
    sheetState: SheetState,
    onDismissRequest: () -> Unit,
    activity: Activity,
    cameraEnabled: Boolean,
    requestCameraPermission: () -> Unit,
    photoEnabled: Boolean,
    requestPhotoPermission: () -> Unit,
    locationEnabled: Boolean,
    requestLocationPermission: () -> Unit,
) {
    // Returning before any composable call keeps ModalBottomSheet out of the composition entirely
    // while hidden, instead of leaving the hiding to sheetState.
    if (!visible) return

    // Logged once per opening: the effect leaves the composition when the sheet is hidden.
    // Recompositions while the sheet is visible don't log it again.
    LaunchedEffect(Unit) { EventLogger.logEvent("permission_bottom_sheet") }
    // dragHandle is an empty lambda, so no handle is drawn and the close icon is the visible way
    // to close the sheet.
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = sheetState,
        containerColor = Color.White,
        dragHandle = {},
    ) {
        Column(modifier = Modifier.fillMaxWidth().background(Color.White)) {
            // Close button
            Box(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                contentAlignment = Alignment.CenterEnd
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_close),
                    contentDescription = "Close",
                    modifier = Modifier
                        .size(24.dp)
                        .clickable {
                            // The close event is logged before onDismissRequest runs, so it is
                            // recorded even if the caller removes the sheet at once.
                            EventLogger.logEvent("permission_bottom_sheet_close_click")
                            onDismissRequest()
                        },
                    tint = ResourceProvider.primaryColor()
                )
            }

            // Sheet content
            PermissionSheetContent(
                activity,
                cameraEnabled,
                requestCameraPermission,
                photoEnabled,
                requestPhotoPermission,
                locationEnabled,
                requestLocationPermission
            )
        }
    }
}

/**
 * Reads network and ad state itself rather than taking them as parameters, so it needs no
 * ModalBottomSheet around it.
 */
@Composable
fun PermissionSheetContent(
    activity: Activity,
    cameraEnabled: Boolean,
    requestCameraPermission: () -> Unit,
    photoEnabled: Boolean,
    requestPhotoPermission: () -> Unit,
    locationEnabled: Boolean,
    requestLocationPermission: () -> Unit,
) {
    val isConnected = NetworkMonitor.isConnectedNow()
    // Because && short-circuits, collectAsState runs only when connected; offline, the hidden flow
    // isn't collected and showAd is false. Example: connected with hidden true also gives false.
    val showAd = isConnected && !AdManager.nativeBottomSheet.hidden.collectAsState().value

    // verticalScroll comes before padding, so the horizontal and bottom padding sit inside the
    // scrolling area and scroll with the rows and ad.
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()).padding(horizontal = 8.dp).padding(bottom = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(R.drawable.img_request_permission),
            contentDescription = "Request permission",
            modifier = Modifier.width(72.dp)
        )

        // Location
        PermissionOption(
            activity = activity,
            titleRes = R.string.permission_location_title,
            descriptionRes = R.string.permission_location_description,
            enabled = locationEnabled,
        ) {
            EventLogger.logEvent("permission_bottom_sheet_location_click")
            // The click is logged before the permission request is started.
            requestLocationPermission()
        }

        SheetDivider()

        // Photo Library
        PermissionOption(
            activity = activity,
            titleRes = R.string.permission_photo_title,
            descriptionRes = R.string.permission_photo_description,
            enabled = photoEnabled,
        ) {
            EventLogger.logEvent("permission_bottom_sheet_photo_library_click")
            requestPhotoPermission()
        }

        SheetDivider()

        // Camera
        PermissionOption(
            activity = activity,
            titleRes = R.string.permission_camera_title,
            descriptionRes = R.string.permission_camera_description,
            enabled = cameraEnabled,
        ) {
            EventLogger.logEvent("permission_bottom_sheet_camera_click")
            requestCameraPermission()
        }

        // The ad is appended after the camera row, so it scrolls with the options instead of being
        // pinned to the sheet.
        if (showAd) {
            // The common config flag picks the alternate native ad layout; when it is false the
            // default layout is used.
            val layoutId = if (ConfigRepository.commonConfigFlow().value.admobLayoutCtaAboveBottomSheet) R.layout.native_ad_alternate else R.layout.native_ad_default
            NativeAdContent(
                AdManager.nativeBottomSheet,
                layoutId,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp),
                placeholderLayoutId = R.layout.native_ad_placeholder
            )
        }
    }
}

/**
 * One row: title and description on the left, switch on the right. enabled is the granted state,
 * not an interactivity flag; the defaults give an off switch whose onClick does nothing.
 */
@Composable
fun PermissionOption(
    activity: Activity,
    @StringRes titleRes: Int,
    @StringRes descriptionRes: Int,
    enabled: Boolean = false,
    onClick: () -> Unit = {},
) {
    // Clipping comes before padding, so the 16dp padding lies inside the rounded shape and the
    // contents keep clear of the corners.
    Row(
        modifier = Modifier
            .clipRounded(radius = 20.dp)
            .fillMaxWidth()
            .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text column all the width left after the 36dp switch and the 16dp
        // spacing.
        Column(
            modifier = Modifier.Companion.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(titleRes),
                modifier = Modifier.fillMaxWidth(),
                style = textStyle(18, 600, ResourceProvider.primaryColor()),
            )
            Text(
                text = stringResource(descriptionRes),
                modifier = Modifier.fillMaxWidth(),
                style = textStyle(15, 400, Color.Black),
            )
        }

        // The new value passed to onCheckedChange is ignored; the branch depends only on enabled
        // as given by the caller.
        Switch(
            modifier = Modifier.Companion.width(36.dp).height(20.dp),
            checked = enabled,
            onCheckedChange = {
                // Already granted: the user can only revoke it from the app settings
                if (!enabled) {
                    // Switch is off: the row's onClick runs, which in PermissionSheetContent logs
                    // the click and starts the matching permission request.
                    onClick()
                } else {
                    // Switch is on: the app settings screen is opened for the activity passed down
                    // from PermissionSheet.
                    PermissionUtils.openAppSettings(activity)
                }
            },
        )
    }
}
