package ads

import android.os.SystemClock

/** Remembers that an interstitial has just been shown, so the next request can skip its own. */
object ShownGuard {
    private const val FRESH_MILLIS = 5_000L
    private var shownAt = 0L

    var isShown = false
        set(value) {
            field = value
            if (value) shownAt = SystemClock.elapsedRealtime()
        }

    /** True within a few seconds of isShown last being set. */
    val isFresh get() = SystemClock.elapsedRealtime() - shownAt < FRESH_MILLIS
}
