/*
 * Writes one entry through CacheStore's editor into a JUnit temporary folder and reads the same
 * data and metadata back through get.
 */
package app.cache

import kotlinx.coroutines.Dispatchers
import okio.FileSystem
import okio.Path.Companion.toOkioPath
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CacheStoreTest {
    @get:Rule val folder = TemporaryFolder()

    @Test
    fun entryWrittenThroughEditIsReadThroughGet() {
        val fs = FileSystem.SYSTEM
        val cache = CacheStore(1_000_000, folder.root.toOkioPath(), fs, Dispatchers.IO)
        assertNull(cache.get("photo"))

        val editor = cache.edit("photo")!!
        fs.write(editor.data) { writeUtf8("pixels") }
        fs.write(editor.metadata) { writeUtf8("meta") }
        // The editor's snapshot is opened and closed before get is called. get then finds the
        // entry that returned null before the edit.
        editor.openSnapshot()!!.close()

        val snapshot = cache.get("photo")!!
        assertEquals("pixels", fs.read(snapshot.data) { readUtf8() })
        assertEquals("meta", fs.read(snapshot.metadata) { readUtf8() })
        snapshot.close()
    }
}
