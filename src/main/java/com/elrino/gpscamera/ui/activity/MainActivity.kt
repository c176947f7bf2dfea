/*
 * Hosts the navigation graph's fragment and a Compose overlay, and keeps camera, storage and
 * location permission flags as Compose state. onCreate inflates the layout, then
 * setupNavigationComponents takes the NavController, hides the system bars and sets the Compose
 * content, which watches network status and the ad-free flag. Both permission launchers are
 * registered while the activity is constructed, which the Activity Result API requires before
 * STARTED. Their callbacks and onStart refresh the flags through PermissionUtils. Location
 * tracking starts from onStart whenever location permission is held, and again from the
 * single-permission callback when it is granted.
 */
package com.elrino.gpscamera.ui.activity

import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.ads2.AdManager
import com.elrino.gpscamera.app.App
import androidx.core.view.WindowInsetsCompat
import app.location.LocationTracker
import app.location.NetworkMonitor
import resources.R
import theme.AppTheme
import app.media.util.PermissionUtils

class MainActivity : BaseActivity() {

    /**
     * Assigned in setupNavigationComponents during onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var navController: NavController

    // Permission states read by the Compose content
    var cameraGranted = mutableStateOf(false)
    var storageGranted = mutableStateOf(false)
    /**
     * Also set to true directly by handleSinglePermissionResult, without going through
     * PermissionUtils.
     */
    var locationGranted = mutableStateOf(false)

    // Multiple permissions launcher
    val multiplePermissionsLauncher: ActivityResultLauncher<Array<String>> =
        this.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            handlePermissionsResult(result)
        }

    // Single permission launcher (for location)
    val singlePermissionLauncher: ActivityResultLauncher<String> =
        this.registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            handleSinglePermissionResult(isGranted)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // The layout must be inflated first, because setupNavigationComponents looks up the nav
        // host fragment and the ComposeView inside it.
        setContentView(R.layout.activity_main)
        setupNavigationComponents()
    }

    private fun setupNavigationComponents() {
        // The cast throws if the container holds no fragment or holds one that is not a
        // NavHostFragment.
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        navController = navHostFragment.navController

        // Configure system bars
        configureSystemBars()

        val composeView = findViewById<ComposeView>(R.id.compose_view)!!
        // Compose content looks up its lifecycle owner in the view tree, so the activity is set as
        // that owner before setContent.
        composeView.setViewTreeLifecycleOwner(this)

        composeView.setContent {
            val networkConnected by NetworkMonitor.isConnected.collectAsState()
            // The key is the ad-free value read at this composition, and the effect reruns only
            // when a recomposition sees a different value. When ad-free is on the ads are
            // released; otherwise the app-open ad is requested.
            LaunchedEffect(appConfig().isAdFree()) {
                if (appConfig().isAdFree()) {
                    AdManager.releaseAds()
                } else {
                    AdManager.showAppOpenAd()
                }
            }
            AppTheme {
                MainNavContent(
                    activity = this@MainActivity,
                    networkConnected = networkConnected
                )
            }
        }
    }


    /**
     * Re-checks the camera, storage and location permissions and
     * updates the Compose states.
     */
    private fun refreshComposeStates() {
        // Each write notifies Compose readers only when the stored Boolean actually changes.
        cameraGranted.value = PermissionUtils.hasCameraPermissions(this)
        storageGranted.value = PermissionUtils.hasStoragePermissions(this)
        locationGranted.value = PermissionUtils.hasLocationPermissions(this)
    }

    /**
     * Lets the app draw behind the system bars and hides the bars,
     * which reappear transiently on swipe.
     */

    private fun configureSystemBars() {
        // Any exception from the insets calls is printed and swallowed, leaving the bars as they
        // were.
        try {
            WindowCompat.setDecorFitsSystemWindows(window, false)
            val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
            windowInsetsController.systemBarsBehavior =
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Handle the result of permission requests
     * @param permissions Map of permission strings to boolean values
     */
    private fun handlePermissionsResult(permissions: Map<String, Boolean>) {
        // Re-check permissions using PermissionUtils
        refreshComposeStates()
    }

    /**
     * Handle the result of single permission (location) request
     * @param isGranted Whether the permission was granted
     */
    private fun handleSinglePermissionResult(isGranted: Boolean) {
        // A denial changes nothing here; locationGranted keeps its previous value.
        if (isGranted) {
            // Location permission granted
            locationGranted.value = true

            // Start location tracking when permission is granted
            LocationTracker.start(
                App.instance.locationRepository,
                App.instance.weatherRepository
            )
        }
    }


    override fun onStart() {
        super.onStart()
        // Rechecking on every start picks up permissions changed in system settings while the
        // activity was stopped.
        refreshComposeStates()

        if (PermissionUtils.hasLocationPermissions(this)) {
            LocationTracker.start(
                App.instance.locationRepository,
                App.instance.weatherRepository
            )
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        // Runs on both gain and loss of focus, so bars shown by a swipe or by another window are
        // hidden again.
        configureSystemBars()
    }

}
