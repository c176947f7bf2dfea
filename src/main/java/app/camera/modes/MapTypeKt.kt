package app.camera.modes

/**
 * A string matching no entry falls back to MediaType.Image.
 */
fun String.fromString() = MediaType.entries.find { it.toString() == this } ?: MediaType.Image
