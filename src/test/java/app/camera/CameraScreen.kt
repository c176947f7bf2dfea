package app.camera

import androidx.camera.view.LifecycleCameraController
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import com.elrino.gpscamera.Device
import com.elrino.gpscamera.R
import com.elrino.gpscamera.ui.screen.camera.CameraFragment

/**
 * Taps the camera screen's capture button, which has no label: the middle of the bottom bar, between Location
 * and Template.
 */
internal fun Device.tapCapture() {
    waitFor("Template")
    val location = nodes().first { label(it).startsWith("Location") }.boundsInWindow
    val template = nodes().first { label(it).startsWith("Template") }.boundsInWindow
    tap("${((location.right + template.left) / 2).toInt()},${location.center.y.toInt()}")
}

/** Lets the app run until the topmost window shows text (a screen's first frames take a while). */
internal fun Device.waitFor(text: String) = until { nodes().any { label(it).contains(text) } }

/** The start's steps as a user takes them: a tap on a text waits for it to show. */
internal fun Device.play(lines: String) = lines.split(';').map { it.trim() }.forEach { line ->
    val target = line.removePrefix("tap ")
    if (target != line && !target.matches(Regex("""\d+,\d+"""))) waitFor(target)
    step(line)
}

/** Lets the app run until done holds (failing after a minute). */
internal fun Device.until(done: () -> Boolean) {
    val end = System.nanoTime() + 60_000_000_000
    while (!done()) {
        check(System.nanoTime() < end) { "Not done after a minute" }
        idle(100)
    }
}

/** The camera screen's view model, held by the camera graph on the back stack. */
internal fun Device.cameraViewModel(): CameraViewModel =
    ViewModelProvider(activity().findNavController(R.id.nav_host_fragment).getBackStackEntry(R.id.camera_graph))[CameraViewModel::class.java]

/** The camera screen's CameraX controller. */
internal fun Device.cameraController(): LifecycleCameraController {
    val host = (activity() as FragmentActivity).supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
    val camera = host.childFragmentManager.fragments.single { it is CameraFragment }
    return CameraFragment::class.java.getDeclaredField("cameraController").apply { isAccessible = true }.get(camera) as LifecycleCameraController
}
