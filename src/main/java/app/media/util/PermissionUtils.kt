package app.media.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.content.ContextCompat

/** Checks of the runtime permissions the app asks for. */
object PermissionUtils {
    /** Photo access: media images from Android 13, shared storage before. */
    val storagePermissions: Array<String> = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        else -> arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    private fun granted(context: Context, permission: String) =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    fun hasCameraPermissions(context: Context) = granted(context, Manifest.permission.CAMERA)

    fun hasLocationPermissions(context: Context) = granted(context, Manifest.permission.ACCESS_FINE_LOCATION)

    fun hasStoragePermissions(context: Context) = storagePermissions.all { granted(context, it) }

    /** Notifications need asking only from Android 13. */
    fun hasNotificationPermission(context: Context) =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || granted(context, Manifest.permission.POST_NOTIFICATIONS)

    /** Opens this app's page in the system settings, where a denied permission can be granted. */
    fun openAppSettings(activity: Activity) {
        activity.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        )
    }
}

val Context.hasLocationPermissions: Boolean get() = PermissionUtils.hasLocationPermissions(this)

val Context.hasStoragePermissions: Boolean get() = PermissionUtils.hasStoragePermissions(this)
