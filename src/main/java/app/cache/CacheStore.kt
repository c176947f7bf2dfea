/*
 * Keeps named entries on disk in a least-recently-used cache capped at sizeLimit bytes, each entry
 * being a metadata file plus a data file. Names are hashed before use, and results are wrapped so
 * callers see only Cache types; snapshots can become editors, and editors commit into snapshots.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.cache

import coil.disk.DiskLruCache
import kotlinx.coroutines.CoroutineDispatcher
import okio.ByteString.Companion.encodeUtf8
import okio.FileSystem
import okio.Path

class CacheStore(
    val sizeLimit: Long,
    val storage: Path,
    override val fileSystem: FileSystem,
    cleanupDispatcher: CoroutineDispatcher,
) : Cache {

    /**
     * The last two arguments set the version to 1 and two files per entry, and the wrappers below
     * rely on that count, reading index 0 as metadata and index 1 as data.
     */
    private val lruCache = DiskLruCache(
        fileSystem,
        storage,
        cleanupDispatcher,
        sizeLimit,
        1,
        2,
    )

    override fun get(name: String): Cache.Snapshot? {
        val key = hashKey(name)
        // Returns null when lruCache.get gives null, i.e. there is no readable entry.
        return lruCache.get(key)?.let { SnapshotReader(it) }
    }

    override fun edit(name: String): Cache.Editor? {
        val key = hashKey(name)
        return lruCache.edit(key)?.let { EditorWriter(it) }
    }

    /**
     * Any name maps to 64 lowercase hex characters, so unusual characters or lengths never reach
     * the cache as keys.
     */
    private fun hashKey(key: String) = key.encodeUtf8().sha256().hex()

    private class SnapshotReader(private val snapshot: DiskLruCache.Snapshot) : Cache.Snapshot {
        override val metadata: Path get() = snapshot.file(0)
        override val data: Path get() = snapshot.file(1)

        override fun openEditor() = snapshot.closeAndEdit()?.let { EditorWriter(it) }

        override fun close() {
            snapshot.close()
        }
    }

    private class EditorWriter(private val editor: DiskLruCache.Editor) : Cache.Editor {
        override val metadata: Path get() = editor.file(0)
        override val data: Path get() = editor.file(1)

        override fun openSnapshot(): SnapshotReader? = editor.commitAndGet()?.let { SnapshotReader(it) }

        override fun abort() {
            editor.abort()
        }
    }

    companion object

}
