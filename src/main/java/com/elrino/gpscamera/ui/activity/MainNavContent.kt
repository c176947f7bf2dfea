package com.elrino.gpscamera.ui.activity

import android.Manifest
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import app.media.util.PermissionUtils
import app.nointernet.NoInternetDialog
import app.nointernet.PermissionSheet

/**
 * What MainActivity shows over the navigation host: the no-internet dialog while offline, and the
 * permission sheet once a screen has found a permission it needs missing.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MainNavContent(activity: MainActivity, networkConnected: Boolean) {
    NoInternetDialog(showDialog = !networkConnected, onDismissRequest = {})
    val settings = activity.settingsRepository
    PermissionSheet(
        visible = settings.isPermissionRequested,
        sheetState = rememberModalBottomSheetState(),
        onDismissRequest = { settings.setPermissionRequested(false) },
        activity = activity,
        cameraEnabled = activity.cameraGranted.value,
        requestCameraPermission = { activity.multiplePermissionsLauncher.launch(arrayOf(Manifest.permission.CAMERA)) },
        photoEnabled = activity.storageGranted.value,
        requestPhotoPermission = { activity.multiplePermissionsLauncher.launch(PermissionUtils.storagePermissions) },
        locationEnabled = activity.locationGranted.value,
        requestLocationPermission = { activity.singlePermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION) },
    )
}
