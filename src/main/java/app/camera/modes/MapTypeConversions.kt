package app.camera.modes

import app.model.MapType

/**
 * A string matching no entry falls back to MapType.Normal.
 */
fun String.fromString() = MapType.entries.find { it.toString() == this } ?: MapType.Normal

/** The maps library's map type of the same name. */
val MapType.mapType get() = com.google.maps.android.compose.MapType.valueOf(name.uppercase())
