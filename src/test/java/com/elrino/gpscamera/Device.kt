package com.elrino.gpscamera

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Address
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.Lifecycle
import androidx.navigation.findNavController
import androidx.startup.InitializationProvider
import androidx.test.core.app.ActivityScenario
import app.media.util.GeoUtils
import app.settings.AppSettings
import com.elrino.gpscamera.app.App
import com.elrino.gpscamera.ui.activity.MainActivity
import java.io.File
import java.time.Duration
import java.util.Locale
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.config.ConfigurationRegistry
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The device the app runs on, as the start (StartApp) and the job tests drive it: starts MainActivity
 * through its real lifecycle and replays what a user does, step by step (see README, Start).
 */
class Device {
    lateinit var scenario: ActivityScenario<MainActivity>
    private var lastLocation = Location(LocationManager.GPS_PROVIDER)
    private var addressLine: String? = null
    private val app get() = App.instance

    /** Starts the app as the device does: App Startup's provider first, then MainActivity. */
    fun start(onboarded: Boolean? = null): Device {
        if (onboarded == true) app.settingsRepository.setOnboarded()
        if (onboarded == false) AppSettings(app).setOnboarded(false)
        // As on a device, the public folders (Downloads/GPSCamera) lie under the external storage
        // root, where the FileProvider's external-path and the media store look (Robolectric keeps them apart).
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath())
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        runFramesWithTheClock(app)
        wakeComposeDispatcher()
        scenario = ActivityScenario.launch(MainActivity::class.java)
        idle(100)
        return this
    }

    /** One step of the start command: `verb argument`. */
    fun step(line: String) {
        val verb = line.substringBefore(' ')
        val arg = line.substringAfter(' ', "").trim()
        when (verb) {
            "wait" -> idle(arg.toLong())
            "tap" -> tap(arg)
            "swipe" -> swipe(arg == "right")
            "type" -> type(arg.substringBefore('=', ""), arg.substringAfter('='))
            "back" -> (activity() as ComponentActivity).onBackPressedDispatcher.onBackPressed()
            "grant" -> {
                shadowOf(app).grantPermissions(*(if (arg == "all") ALL else arg.split(',').map { "android.permission." + it.trim() }.toTypedArray()))
                // As granted in the system settings: the app is left and comes back, and rechecks on start.
                scenario.moveToState(Lifecycle.State.CREATED).moveToState(Lifecycle.State.RESUMED)
            }
            "network" -> app.getSystemService(ConnectivityManager::class.java)!!.let { manager ->
                val network = manager.activeNetwork!!
                if (arg == "on") shadowOf(manager).setNetworkCapabilities(network, ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
                shadowOf(manager).networkCallbacks.forEach { if (arg == "off") it.onLost(network) else it.onAvailable(network) }
            }
            "location" -> location(arg.split(',').map { it.trim().toDouble() })
            "geocode" -> { addressLine = arg; geocode() }
            "picture" -> picture(File(arg.substringBeforeLast(' ').trim()), arg.substringAfterLast(' '))
            "drag" -> drag(arg.split(' ', ',').filter { it.isNotEmpty() }.map { it.toFloat() })
            else -> error("Unknown step '$verb'")
        }
        idle(300)
    }

    /** Steps separated by ';'. */
    fun steps(lines: String) = lines.split(';').map { it.trim() }.filter { it.isNotEmpty() }.forEach { step(it) }

    /** Lets the app run for ms on the main looper's clock, with a tenth of that in real time for background work; then draws. */
    fun idle(ms: Long) {
        var left = ms
        while (left > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(minOf(left, 100)))
            Thread.sleep(10)
            left -= 100
        }
        draw()
    }

    fun activity(): Activity {
        lateinit var current: Activity
        scenario.onActivity { current = it }
        return current
    }

    /** The navigation destination shown. */
    fun destination(): Int? = activity().findNavController(R.id.nav_host_fragment).currentDestination?.id

    /** The windows on screen, bottom first: the activity and any dialog or sheet over it. */
    @Suppress("UNCHECKED_CAST")
    fun roots(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>
        return views.filter { it.isShown }
    }

    private fun composeRoots(view: View): List<View> = when {
        view is RootForTest -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    /** The Compose nodes of one window (the topmost by default). */
    fun nodes(root: View = roots().last()): List<SemanticsNode> =
        composeRoots(root).flatMap { nodes((it as RootForTest).semanticsOwner.rootSemanticsNode) }

    /** The labels (texts and content descriptions) of every window, topmost first. */
    fun labels(): List<String> = roots().reversed().flatMap { root -> nodes(root).map { label(it) } + views(root).mapNotNull { (it as? TextView)?.text?.toString() } }

    fun shows(text: String) = labels().any { it.contains(text) }

    fun label(node: SemanticsNode): String = listOfNotNull(
        node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" "),
        node.config.getOrNull(SemanticsProperties.EditableText)?.text,
        node.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" "),
    ).joinToString(" ")

    /** Taps the middle of the first thing showing text (or content description), topmost window first; `X,Y` taps there. */
    fun tap(text: String) {
        Regex("""(\d+),(\d+)""").matchEntire(text)?.let { return touch(roots().last(), it.groupValues[1].toFloat(), it.groupValues[2].toFloat()) }
        for (root in roots().reversed()) {
            val found = nodes(root).sortedBy { label(it) != text }.firstOrNull { label(it).contains(text) }
            if (found != null) return touch(root, found.boundsInWindow.center.x, found.boundsInWindow.center.y)
            val view = views(root).firstOrNull { (it as? TextView)?.text?.contains(text) == true || it.contentDescription?.contains(text) == true }
            if (view != null) {
                val at = IntArray(2).also { view.getLocationInWindow(it) }
                return touch(root, at[0] + view.width / 2f, at[1] + view.height / 2f)
            }
        }
        error("Nothing on screen shows '$text': ${labels()}")
    }

    private fun touch(root: View, x: Float, y: Float) {
        val down = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    /** Drags a finger across the middle of the topmost window: left shows the next page, right the one before. */
    private fun swipe(right: Boolean) {
        val root = roots().last()
        val down = SystemClock.uptimeMillis()
        fun send(action: Int, step: Int) = root.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 16L, action,
            root.width * (if (right) 0.1f + step * 0.08f else 0.9f - step * 0.08f), root.height / 2f, 0))
        send(MotionEvent.ACTION_DOWN, 0)
        (1..10).forEach { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); send(MotionEvent.ACTION_MOVE, it) }
        send(MotionEvent.ACTION_UP, 10)
    }

    /** Types into the editable field labelled field, or into the first editable field. */
    private fun type(field: String, text: String) {
        val target = roots().reversed().flatMap { nodes(it) }
            .filter { SemanticsActions.SetText in it.config }
            .firstOrNull { field.isEmpty() || label(it).contains(field) } ?: error("No field '$field' to type into")
        target.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text))
    }

    private fun location(values: List<Double>) {
        lastLocation = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = values[0]; longitude = values[1]; altitude = values.getOrElse(2) { 0.0 }
            time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos(); accuracy = 5f
        }
        val manager = app.getSystemService(LocationManager::class.java)
        shadowOf(manager).setLocationEnabled(true)
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        geocode()
        shadowOf(manager).simulateLocation(lastLocation)
    }

    /** The geocoder answers with the given address line, at the last location. */
    private fun geocode() {
        val line = addressLine ?: return
        shadowOf(GeoUtils.geocoder).setFromLocation(listOf(Address(Locale.getDefault()).apply {
            setAddressLine(0, line); latitude = lastLocation.latitude; longitude = lastLocation.longitude
        }))
    }

    /**
     * Puts a picture on the device as its camera, screenshot tool or browser would: the file goes into the
     * folder (Camera: DCIM/Camera, Screenshots: Pictures/Screenshots, Download: Download) and its row into
     * the media store, through the content resolver, as the media scanner adds it.
     */
    private fun picture(file: File, folder: String) {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            put(MediaStore.Images.Media.RELATIVE_PATH, FOLDERS[folder] ?: error("No folder '$folder': ${FOLDERS.keys}"))
            put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis())
        }
        val resolver = app.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL), values)!!
        resolver.openOutputStream(uri)!!.use { out -> file.inputStream().use { it.copyTo(out) } }
    }

    fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    companion object {
        val ALL = arrayOf(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.POST_NOTIFICATIONS)
        private val FOLDERS = mapOf("Camera" to "DCIM/Camera/", "Screenshots" to "Pictures/Screenshots/", "Download" to "Download/")
    }

    /** Drags a finger on the topmost window from X1,Y1 to X2,Y2 (e.g. a crop corner), a move every 4 pixels. */
    private fun drag(at: List<Float>) {
        val root = roots().last()
        val down = SystemClock.uptimeMillis()
        val moves = (Math.hypot((at[2] - at[0]).toDouble(), (at[3] - at[1]).toDouble()) / 4).toInt().coerceAtLeast(1)
        fun send(action: Int, step: Int) = root.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 8L, action,
            at[0] + (at[2] - at[0]) * step / moves, at[1] + (at[3] - at[1]) * step / moves, 0))
        send(MotionEvent.ACTION_DOWN, 0)
        (1..moves).forEach { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(8)); send(MotionEvent.ACTION_MOVE, it) }
        send(MotionEvent.ACTION_UP, moves)
    }

    /**
     * Draws every window once, as the display does each frame (Robolectric draws nothing): Compose lays out
     * what changed since (a list's new items, a sheet just opened) and what is captured as drawn (capturable) is recorded.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun draw() {
        // Robolectric's legacy graphics draw no pictures: there, Compose's windows are only laid out.
        if (ConfigurationRegistry.get(GraphicsMode.Mode::class.java) == GraphicsMode.Mode.NATIVE) screen()
        else roots().flatMap { views(it) }.filterIsInstance<RootForTest>().forEach { it.measureAndLayoutForTest() }
    }

    /**
     * What the display shows: the windows drawn bottom first. Robolectric draws a window only when asked,
     * so what the app takes from the last drawing (the camera's stamp) needs the screen drawn first.
     */
    fun screen(): Bitmap {
        val roots = roots()
        val bitmap = Bitmap.createBitmap(roots.first().width.coerceAtLeast(1), roots.first().height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        for (root in roots) {
            val at = IntArray(2).also { root.getLocationOnScreen(it) }
            canvas.save(); canvas.translate(at[0].toFloat(), at[1].toFloat()); root.draw(canvas); canvas.restore()
        }
        return bitmap
    }

    /**
     * Answers the system's prompt for the permissions last asked for with Allow: the prompt covers the
     * app (paused) until the answer, which the app gets back as it resumes.
     */
    fun allow() {
        val request = shadowOf(activity()).lastRequestedPermission
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        scenario.moveToState(Lifecycle.State.STARTED)
        activity().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        scenario.moveToState(Lifecycle.State.RESUMED)
        idle(300)
    }
}
