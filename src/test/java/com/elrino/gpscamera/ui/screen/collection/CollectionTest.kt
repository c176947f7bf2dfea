package com.elrino.gpscamera.ui.screen.collection

import android.os.Environment
import app.camera.tapCapture
import com.elrino.gpscamera.Device
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The collection, opened from the camera after two photos: the map's markers, a marker's photos, the grid, delete. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
class CollectionTest {
    private val device = Device()

    @Test
    fun photosTakenShowOnTheMapAndInTheGrid() {
        device.start(onboarded = true)
        device.steps("grant all; geocode Champ de Mars, 75007 Paris; location 48.8556,2.2986; wait 3000; tap Camera; wait 2000")
        capture()
        // The tracker takes a fix a minute: a minute later, 400 m on.
        device.steps("wait 61000; geocode Tour Eiffel, 75007 Paris; location 48.8584,2.2945; wait 2000")
        capture()
        device.steps("tap Collection; wait 3000")

        // The map opens at zoom 15, a marker for each address; a step out they group (by sub-admin area, here none).
        assertEquals(setOf("1 Champ de Mars, 75007 Paris", "1 Tour Eiffel, 75007 Paris"), markers())
        device.steps("tap Zoom out; wait 1000")
        assertEquals(setOf("2 "), markers())
        device.tap("2 ")
        assertEquals(2, thumbnails(2))

        // Back to the map, and its switch (at the bottom right) turns to the grid.
        device.steps("back; tap 636,1528")
        assertEquals(2, thumbnails(2))
        device.steps("tap Thumbnail; wait 1000; tap Delete; tap Delete; wait 1000")
        assertEquals(1, thumbnails(1))
        assertEquals(1, File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "GPSCamera").list()!!.size)
    }

    @Test
    fun aPhotoWhoseFileIsGoneLeavesTheMap() {
        device.start(onboarded = true)
        device.steps("grant all; geocode Champ de Mars, 75007 Paris; location 48.8584,2.2945; wait 3000; tap Camera; wait 2000")
        capture()
        // Deleted from the folder outside the app: its record goes, and the map opens without it.
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "GPSCamera").listFiles()!!.single().delete()
        device.steps("tap Collection; wait 3000")
        assertTrue(device.shows("Google Map"))
        assertEquals(emptySet<String>(), markers())
    }

    /** Takes a photo on the camera screen (drawn first, as the display does) and comes back to it. */
    private fun capture() {
        device.tapCapture()
        device.steps("wait 2000; back")
    }

    private fun markers() = device.nodes().first { device.label(it) == "Google Map" }.children
        .map { device.label(it) }.filter { "Zoom" !in it }.toSet()

    /**
     * The photos shown, given time to load until there are as many as expected: they load off the main
     * thread, at their size as laid out for the display (each idle draws the screen, as the display does).
     */
    private fun thumbnails(expected: Int): Int {
        fun shown() = device.labels().count { it == "Thumbnail" }
        repeat(40) { if (shown() != expected) device.idle(500) }
        return shown()
    }
}
