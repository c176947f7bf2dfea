package ads

/** Receives the events of a native ad shown from a view-based screen. */
fun interface AdsHost {
    fun onEvent(event: String?)
}
