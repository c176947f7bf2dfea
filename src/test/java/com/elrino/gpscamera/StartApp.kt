/*
 * Launches the app, replays the configured steps, and after the launch and each step calls
 * screen() to record what the device shows. screen() paints every window root from the device onto
 * one white bitmap the size of the first root, each at its own screen offset. It also writes a
 * text dump of each root's view tree, indented by depth, with the Compose semantics tree of any
 * Compose host nested under that view. The shots counter gives each pair of files a two-digit
 * prefix, so the output sorts in the order the steps ran.
 */
package com.elrino.gpscamera

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start: launches MainActivity under Robolectric, replays the steps in -Dstart.steps (split by
 * ';') and writes every screen reached to target/start/ as a PNG and as text (see README, Start).
 * Steps (Device.step): wait MS | tap TEXT|X,Y | swipe left|right | type [FIELD=]TEXT | back | grant PERMISSION,...|all |
 * network off|on | location LAT,LNG[,ALT] | geocode ADDRESS LINE | picture FILE FOLDER. -Dstart.onboarded=true starts onboarded.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
class StartApp {
    /**
     * The output folder is wiped and recreated each time the class is instantiated, so a run never
     * mixes with shots from an earlier run. -Dstart.out moves it.
     */
    private val out = File(System.getProperty("start.out", "target/start")).apply { deleteRecursively(); mkdirs() }
    private val device = Device()
    private var shots = 0

    @Test
    fun start() {
        // Only the exact value "true" starts onboarded; any other value, including "false", passes
        // null rather than false.
        device.start(onboarded = if (System.getProperty("start.onboarded") == "true") true else null)
        screen("launch")
        // An unset property splits into one empty string, which the filter drops, so only the
        // launch screen is written. Steps are trimmed, so "tap Camera ; wait 500" works.
        System.getProperty("start.steps", "").split(';').map { it.trim() }.filter { it.isNotEmpty() }.forEach {
            device.step(it)
            screen(it)
        }
    }

    /** Writes the screen as NN-step.png and NN-step.txt (view hierarchy and Compose semantics). */
    private fun screen(name: String) {
        val roots = device.roots()
        val base = roots.first()
        // Bitmap.createBitmap rejects a zero width or height, so a root not yet laid out still
        // gets a 1x1 bitmap instead of failing.
        val bitmap = Bitmap.createBitmap(base.width.coerceAtLeast(1), base.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap).apply { drawColor(Color.WHITE) }
        val text = StringBuilder()
        for (root in roots) {
            val at = IntArray(2).also { root.getLocationOnScreen(it) }
            // save and restore undo each root's translation, so the offsets do not add up across
            // windows. Later roots paint over earlier ones.
            canvas.save(); canvas.translate(at[0].toFloat(), at[1].toFloat()); root.draw(canvas); canvas.restore()
            text.append("== window ${root.javaClass.simpleName} at ${at[0]},${at[1]} ${root.width}x${root.height}\n")
            device.views(root).forEach { v ->
                val depth = generateSequence(v.parent) { it.parent }.takeWhile { it !== root.parent }.count()
                // Ids that are not in the resources make getResourceEntryName throw, and
                // runCatching turns that into no #name.
                val id = if (v.id != View.NO_ID) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null
                text.append("  ".repeat(depth)).append(v.javaClass.simpleName).append(id?.let { " #$it" } ?: "")
                    .append((v as? TextView)?.text?.let { " \"$it\"" } ?: "").append('\n')
                if (v is RootForTest) semantics(v.semanticsOwner.rootSemanticsNode, "  ".repeat(depth + 1), text)
            }
        }
        // For example, the fourth shot of "tap 636,1528" becomes "03-tap_636_1528". Each run of
        // non-alphanumerics becomes one underscore, and the result is cut to 40 characters.
        val file = "%02d-%s".format(shots++, name.replace(Regex("[^A-Za-z0-9]+"), "_").take(40))
        File(out, "$file.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        File(out, "$file.txt").writeText(text.toString())
        println("start: wrote $out/$file.png and .txt")
    }

    private fun semantics(node: SemanticsNode, indent: String, text: StringBuilder) {
        val b = node.boundsInWindow
        // Only click and edit are reported. Nodes with neither get no action list.
        val actions = listOfNotNull("click".takeIf { SemanticsActions.OnClick in node.config }, "edit".takeIf { SemanticsActions.SetText in node.config })
        text.append(indent).append("[${b.left.toInt()},${b.top.toInt()} ${b.width.toInt()}x${b.height.toInt()}] ")
            .append(device.label(node)).append(if (actions.isEmpty()) "" else " $actions").append('\n')
        // Each nesting level adds two more spaces of indent.
        node.children.forEach { semantics(it, "$indent  ", text) }
    }
}
