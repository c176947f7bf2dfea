/*
 * Checks FileNameFactory.buildFileName against combinations of AppSettings flags for one fixed
 * LocatedImage.
 */
package app.naming

import android.net.Uri
import app.camera.modes.MediaType
import app.model.AppSettings
import app.model.LocatedImage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A saved file's name is built from each enabled part of the file-name setting. */
@RunWith(RobolectricTestRunner::class)
class FileNameFactoryTest {
    /**
     * The address line's comma and spaces each become a single underscore: "Liberty Island, New
     * York" becomes "Liberty_Island_New_York".
     */
    private val image = LocatedImage(latitude = 40.689, longitude = -74.044, imageUri = Uri.EMPTY, addressLine = "Liberty Island, New York")

    @Test
    fun fileNameIsBuiltFromEachPart() {
        // The date-time part is turned off here, since default settings include it, as the video
        // case shows.
        assertEquals("Liberty_Island_New_York.jpg", FileNameFactory.buildFileName(AppSettings(dateTime = false, address = true), image))
        assertEquals("40.689_-74.044.jpg", FileNameFactory.buildFileName(AppSettings(dateTime = false, latLong = true), image))
        // Default settings give only the date-time part, eight digits, an underscore and six
        // digits; a Video mediaType changes the extension to .mp4.
        assertTrue(FileNameFactory.buildFileName(AppSettings(), image.copy(mediaType = MediaType.Video)).matches(Regex("\\d{8}_\\d{6}\\.mp4")))
        // The parts join in a fixed order, date-time, address, latitude and longitude, and the
        // negative longitude keeps its minus sign.
        assertTrue(FileNameFactory.buildFileName(AppSettings(address = true, latLong = true), image).matches(Regex("\\d{8}_\\d{6}_Liberty_Island_New_York_40.689_-74.044\\.jpg")))
    }
}
