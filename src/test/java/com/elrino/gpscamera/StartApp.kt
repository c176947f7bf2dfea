package com.elrino.gpscamera

import android.Manifest
import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.location.Address
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.media.util.GeoUtils
import com.elrino.gpscamera.app.App
import com.elrino.gpscamera.ui.activity.MainActivity
import java.io.File
import java.time.Duration
import java.util.Locale
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import stub.weather.WeatherServer

/**
 * The start: launches MainActivity under Robolectric, replays the steps in -Dstart.steps (split by
 * ';') and writes every screen reached to target/start/ as a PNG and as text (see README, Start).
 * Steps: wait MS | tap TEXT | swipe left|right | type [FIELD=]TEXT | back | grant PERMISSION,...|all |
 * location LAT,LNG[,ALT] | geocode ADDRESS LINE. -Dstart.onboarded=true starts onboarded.
 * The weather stand-in server answers on this machine (unless -Dweather.base.url names another).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
class StartApp {
    private val out = File(System.getProperty("start.out", "target/start")).apply { deleteRecursively(); mkdirs() }
    private lateinit var scenario: ActivityScenario<MainActivity>
    private var shots = 0
    private var lastLocation = Location(LocationManager.GPS_PROVIDER)
    private var addressLine: String? = null

    @Test
    fun start() {
        if (System.getProperty("start.onboarded") == "true") App.instance.settingsRepository.resetSetting()
        // As on a device, the public folders (Downloads/GPSCamera) lie under the external storage
        // root, where the FileProvider's external-path looks (Robolectric keeps them apart).
        ShadowEnvironment.setExternalStorageDirectory(android.os.Environment.getExternalStoragePublicDirectory(null).toPath())
        runFramesWithTheClock(App.instance)
        scenario = ActivityScenario.launch(MainActivity::class.java)
        idle(100)
        screen("launch")
        System.getProperty("start.steps", "").split(';').map { it.trim() }.filter { it.isNotEmpty() }.forEach {
            step(it.substringBefore(' '), it.substringAfter(' ', "").trim())
            screen(it)
        }
    }

    private fun step(verb: String, arg: String) {
        when (verb) {
            "wait" -> idle(arg.toLong())
            "tap" -> tap(arg)
            "swipe" -> swipe(arg == "right")
            "type" -> type(arg.substringBefore('=', ""), arg.substringAfter('='))
            "back" -> (activity() as ComponentActivity).onBackPressedDispatcher.onBackPressed()
            "grant" -> {
                shadowOf(ApplicationProvider.getApplicationContext<App>()).grantPermissions(
                    *(if (arg == "all") ALL else arg.split(',').map { "android.permission." + it.trim() }.toTypedArray()))
                // As granted in the system settings: the app is left and comes back, and rechecks on start.
                scenario.moveToState(Lifecycle.State.CREATED).moveToState(Lifecycle.State.RESUMED)
            }
            "network" -> ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)!!.let { manager ->
                val network = manager.activeNetwork!!
                if (arg == "on") shadowOf(manager).setNetworkCapabilities(network, ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
                shadowOf(manager).networkCallbacks.forEach { if (arg == "off") it.onLost(network) else it.onAvailable(network) }
            }
            "location" -> location(arg.split(',').map { it.trim().toDouble() })
            "geocode" -> { addressLine = arg; geocode() }
            else -> error("Unknown step '$verb'")
        }
        idle(300)
    }

    /** Lets the app run for ms on the main looper's clock, with real time for background work. */
    private fun idle(ms: Long) {
        var left = ms
        while (left > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(minOf(left, 100)))
            Thread.sleep(10)
            left -= 100
        }
    }

    private fun activity(): Activity {
        lateinit var current: Activity
        scenario.onActivity { current = it }
        return current
    }

    /** The windows on screen, bottom first: the activity and any dialog or sheet over it. */
    @Suppress("UNCHECKED_CAST")
    private fun roots(): List<View> {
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

    private fun label(node: SemanticsNode): String = listOfNotNull(
        node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" "),
        node.config.getOrNull(SemanticsProperties.EditableText)?.text,
        node.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" "),
    ).joinToString(" ")

    /** Taps the middle of the first thing showing text (or content description), topmost window first; `X,Y` taps there. */
    private fun tap(text: String) {
        Regex("""(\d+),(\d+)""").matchEntire(text)?.let { return touch(roots().last(), it.groupValues[1].toFloat(), it.groupValues[2].toFloat()) }
        for (root in roots().reversed()) {
            val found = composeRoots(root).flatMap { nodes((it as RootForTest).semanticsOwner.rootSemanticsNode) }
                .sortedBy { label(it) != text }.firstOrNull { label(it).contains(text) }
            if (found != null) return touch(root, found.boundsInWindow.center.x, found.boundsInWindow.center.y)
            val view = views(root).firstOrNull { (it as? TextView)?.text?.contains(text) == true || it.contentDescription?.contains(text) == true }
            if (view != null) {
                val at = IntArray(2).also { view.getLocationInWindow(it) }
                return touch(root, at[0] + view.width / 2f, at[1] + view.height / 2f)
            }
        }
        error("Nothing on screen shows '$text'")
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
        val target = roots().reversed().flatMap { composeRoots(it) }
            .flatMap { nodes((it as RootForTest).semanticsOwner.rootSemanticsNode) }
            .filter { SemanticsActions.SetText in it.config }
            .firstOrNull { field.isEmpty() || label(it).contains(field) } ?: error("No field '$field' to type into")
        target.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text))
    }

    private fun location(values: List<Double>) {
        lastLocation = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = values[0]; longitude = values[1]; altitude = values.getOrElse(2) { 0.0 }
            time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos(); accuracy = 5f
        }
        val manager = ApplicationProvider.getApplicationContext<Context>().getSystemService(LocationManager::class.java)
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

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** Writes the screen as NN-step.png and NN-step.txt (view hierarchy and Compose semantics). */
    private fun screen(name: String) {
        val roots = roots()
        val base = roots.first()
        val bitmap = Bitmap.createBitmap(base.width.coerceAtLeast(1), base.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap).apply { drawColor(Color.WHITE) }
        val text = StringBuilder()
        for (root in roots) {
            val at = IntArray(2).also { root.getLocationOnScreen(it) }
            canvas.save(); canvas.translate(at[0].toFloat(), at[1].toFloat()); root.draw(canvas); canvas.restore()
            text.append("== window ${root.javaClass.simpleName} at ${at[0]},${at[1]} ${root.width}x${root.height}\n")
            views(root).forEach { v ->
                val depth = generateSequence(v.parent) { it.parent }.takeWhile { it !== root.parent }.count()
                val id = if (v.id != View.NO_ID) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null
                text.append("  ".repeat(depth)).append(v.javaClass.simpleName).append(id?.let { " #$it" } ?: "")
                    .append((v as? TextView)?.text?.let { " \"$it\"" } ?: "").append('\n')
                if (v is RootForTest) semantics(v.semanticsOwner.rootSemanticsNode, "  ".repeat(depth + 1), text)
            }
        }
        val file = "%02d-%s".format(shots++, name.replace(Regex("[^A-Za-z0-9]+"), "_").take(40))
        File(out, "$file.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        File(out, "$file.txt").writeText(text.toString())
        println("start: wrote $out/$file.png and .txt")
    }

    private fun semantics(node: SemanticsNode, indent: String, text: StringBuilder) {
        val b = node.boundsInWindow
        val actions = listOfNotNull("click".takeIf { SemanticsActions.OnClick in node.config }, "edit".takeIf { SemanticsActions.SetText in node.config })
        text.append(indent).append("[${b.left.toInt()},${b.top.toInt()} ${b.width.toInt()}x${b.height.toInt()}] ")
            .append(label(node)).append(if (actions.isEmpty()) "" else " $actions").append('\n')
        node.children.forEach { semantics(it, "$indent  ", text) }
    }

    companion object {
        /** Before the app is made: its weather client reads the server's address and key when injected. */
        @JvmStatic @BeforeClass
        fun weather() {
            if (System.getProperty("weather.api.key") == null) System.setProperty("weather.api.key", "start")
            if (System.getProperty("weather.base.url") == null)
                System.setProperty("weather.base.url", WeatherServer.start(0, System.getProperty("weather.api.key")).baseUrl())
        }

        private val ALL = arrayOf(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.POST_NOTIFICATIONS)
    }
}
