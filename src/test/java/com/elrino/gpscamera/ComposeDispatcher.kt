package com.elrino.gpscamera

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import android.view.View
import androidx.compose.ui.platform.AndroidUiDispatcher
import kotlin.coroutines.ContinuationInterceptor
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowSystemClock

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

/**
 * Frames run only as the test moves the clock on, not ahead of it (the splash and the Lottie loops
 * animate forever); only a new activity's window (also after a recreate) is laid out at once, as
 * Robolectric expects.
 */
fun runFramesWithTheClock(app: Application) {
    app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
        override fun onActivityPostCreated(activity: Activity, state: Bundle?) {
            ShadowChoreographer.setPaused(false)
            ShadowSystemClock.advanceBy(ShadowChoreographer.getFrameDelay())
            activity.window.decorView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) = ShadowChoreographer.setPaused(true)
                override fun onViewDetachedFromWindow(v: View) {}
            })
        }
        override fun onActivityCreated(activity: Activity, state: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    })
}
