package app.weather

import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/** Runs the main looper (the test's thread) until done() holds; the app's calls hop onto it. */
fun runMainLooperUntil(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 20_000
    while (!done()) {
        check(System.currentTimeMillis() < deadline) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/** A suspending call made off the main thread, with the main looper run while it waits. */
fun <T> callWithMainLooper(block: suspend () -> T): T {
    val result = CoroutineScope(Dispatchers.IO).async { block() }
    runMainLooperUntil { result.isCompleted }
    return runBlocking { result.await() }
}
