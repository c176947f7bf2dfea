package app.listener

/** Told when a request is cancelled because its lifecycle ended. */
fun interface RequestListener {
    fun onCancel()
}
