package app.request

import app.listener.RequestListener
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

interface Disposable {
    val isDisposed: Boolean
    fun dispose()
}

/** Disposed when [lifecycle] is destroyed or on [dispose]; either way [listener] hears of the cancel once. */
class LifecycleDisposable(
    private val lifecycle: Lifecycle,
    private val listener: RequestListener,
) : Disposable, DefaultLifecycleObserver {
    override var isDisposed = false
        private set

    init {
        lifecycle.addObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) = dispose()

    override fun dispose() {
        if (isDisposed) return
        isDisposed = true
        lifecycle.removeObserver(this)
        listener.onCancel()
    }
}
