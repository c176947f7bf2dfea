/*
 * Renders the onboarding permissions step as a stateless Compose screen: a title, an illustration
 * and a description, then four permission rows for camera, photos, notifications and location, and
 * a Next button. The caller owns every granted flag and every request lambda. Each row shows its
 * flag through a switch and forwards a toggle to its lambda only while that flag is false. Next
 * stays disabled until all four flags are true, so moving on depends on the caller recomposing
 * with updated flags after each request.
 */
package app.onboarding

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.R
import app.toggle.Switch
import components.TitledButton
import screen.Scaffold
import ui.modifiers.clipRounded
import theme.ResourceProvider
import theme.textStyle

/**
 * Default row callback, so a PermissionItem built without onClick reacts to nothing.
 */
private fun doNothing(): Unit = Unit

// Only requests the permission while it is not granted yet; the new switch state is ignored.
private fun invokeIfDenied(
    granted: Boolean,
    onClick: () -> Unit,
    isChecked: Boolean,
) {
    // The switch is bound to granted rather than to isChecked, so tapping a granted row calls
    // nothing and leaves the switch as shown; the row only changes once the caller passes a new
    // granted value.
    if (!granted) {
        onClick()
    }
}

/**
 * One bordered row of icon, label and switch. Clipping and border share the 20.dp radius so the
 * outline follows the clipped corners, and the 16.dp padding comes after the border so the content
 * sits inside the outline.
 */
@Composable
fun PermissionItem(
    @DrawableRes iconRes: Int,
    @StringRes textRes: Int,
    granted: Boolean = false,
    onClick: () -> Unit = ::doNothing,
) = Row(
    modifier = Modifier
        .clipRounded(20.dp)
        .fillMaxWidth()
        .border(
            width = 1.dp,
            color = ResourceProvider.borderColor(),
            shape = RoundedCornerShape(20.dp)
        )
        .padding(16.dp),
    horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally),
    verticalAlignment = Alignment.CenterVertically,
) {
    Icon(
        painter = painterResource(iconRes),
        contentDescription = "Permission",
        modifier = Modifier.size(32.dp)
    )

    // Weight 1f gives the label all width left after the 32.dp icon, the fixed 36.dp switch and
    // the 16.dp gaps, which pushes the switch to the row's end and lets long labels wrap instead
    // of squeezing it.
    Text(
        modifier = Modifier.weight(1f),
        text = stringResource(textRes),
        style = textStyle(17, 600, Color.Black),
    )

    Switch(
        modifier = Modifier
            .width(36.dp)
            .height(20.dp),
        checked = granted,
        onCheckedChange = {
            invokeIfDenied(granted, onClick, it)
        }
    )
}

@Composable
fun OnboardPermissionsScreen(
    cameraGranted: Boolean,
    requestCameraPermission: () -> Unit,
    photoGranted: Boolean,
    requestPhotoPermission: () -> Unit,
    notificationGranted: Boolean,
    requestNotificationPermission: () -> Unit,
    locationGranted: Boolean,
    requestLocationPermission: () -> Unit,
    onNextScreen: () -> Unit,
) = Scaffold(modifier = Modifier.fillMaxSize()) {
    // systemBarsPadding comes before verticalScroll so the scroll viewport stays clear of the
    // system bars, while the later padding scrolls along with the content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.permissions_title),
            style = textStyle(28, 700, Color.Black),
        )

        Image(
            painter = painterResource(R.drawable.img_permissions),
            contentDescription = "Request permission",
            modifier = Modifier
                .height(114.dp)
                .width(152.dp)
        )

        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.permissions_description),
            textAlign = TextAlign.Center,
            style = textStyle(17, 600, Color.Black)
        )

        // The four rows differ only in resources and in which flag and request lambda they
        // receive; swapping a pair would show one permission's state while requesting another.
        PermissionItem(
            iconRes = R.drawable.ic_camera,
            textRes = R.string.permission_camera,
            granted = cameraGranted,
            onClick = requestCameraPermission
        )

        PermissionItem(
            iconRes = R.drawable.ic_photo,
            textRes = R.string.permission_photo,
            granted = photoGranted,
            onClick = requestPhotoPermission
        )

        PermissionItem(
            iconRes = R.drawable.ic_notification,
            textRes = R.string.permission_notification,
            granted = notificationGranted,
            onClick = requestNotificationPermission
        )

        PermissionItem(
            iconRes = R.drawable.ic_location,
            textRes = R.string.permission_location,
            granted = locationGranted,
            onClick = requestLocationPermission
        )

        // Enabled only when all four flags are true; with location still false, for example, the
        // button stays disabled and onNextScreen cannot be reached from here.
        TitledButton(
            modifier = Modifier.fillMaxWidth(),
            title = stringResource(R.string.next),
            onClick = onNextScreen,
            enabled = cameraGranted && photoGranted && notificationGranted && locationGranted
        )
    }
}
