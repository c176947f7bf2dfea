package com.elrino.gpscamera

import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.compose.ui.platform.AndroidUiDispatcher
import kotlin.coroutines.ContinuationInterceptor

/**
 * Compose's UI dispatcher for this thread outlives the tests before this one: a frame or a task it had
 * posted when Robolectric cleared the Choreographer and the looper is lost, and it would wait for it for
 * ever (no frames: a pager never scrolls, a layout never settles). Posts its callback again.
 */
fun wakeComposeDispatcher() {
    val dispatcher = AndroidUiDispatcher.CurrentThread[ContinuationInterceptor] as AndroidUiDispatcher
    val callback = AndroidUiDispatcher::class.java.getDeclaredField("dispatchCallback").apply { isAccessible = true }.get(dispatcher)
    dispatcher.choreographer.postFrameCallback(callback as Choreographer.FrameCallback)
    Handler(Looper.getMainLooper()).post(callback as Runnable)
}
