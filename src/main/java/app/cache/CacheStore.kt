package app.cache

import no.e0_2
import up.c0_2
import up.h_2
import up.l_2

class CacheStore(
    val sizeLimit: Long,
    val storage: c0_2,
    override val dispatcher: l_2,
    size: e0_2,
) : Cache {

    /**
     * Each entry is read and written as two files: index 0 holds metadata and index 1 holds data,
     * as the wrappers below use them.
     */
    private val lruCache = DiskLruCache(
        dispatcher,
        storage,
        size,
        sizeLimit,
        1,
        2,
    )

    override fun get(name: String): Cache.Snapshot? {
        val name = hashKey(name)
        // Returns null when lruCache.edit gives null. Otherwise the handle is exposed as a
        // Cache.Snapshot.
        return lruCache.edit(name)?.let { SnapshotReader(it) }
    }

    override fun edit(name: String): Cache.Editor? {
        val name = hashKey(name)
        return lruCache.get(name)?.let { EditorWriter(it) }
    }

    /**
     * Names are hashed first, so the same name always resolves to the same entry key.
     */
    private fun hashKey(key: String) = h_2.d.d(key).y().k()

    private class EditorWriter(private val snapshot: DiskLruCache.Snapshot) : Cache.Editor {
        override val metadata: c0_2 get() = snapshot.file(0)
        override val data: c0_2 get() = snapshot.file(1)

        // Null when closeAndEdit gives null.
        override fun openSnapshot() = snapshot.closeAndEdit()?.let { SnapshotReader(it) }

        override fun close() {
            snapshot.close()
        }
    }

    private class SnapshotReader(private val snapshot: DiskLruCache.Editor) : Cache.Snapshot {
        override val metadata: c0_2 get() = snapshot.file(0)
        override val data: c0_2 get() = snapshot.file(1)

        /**
         * Commits the writes and reopens the entry for reading. Null when commitAndGet gives null.
         */
        override fun openEditor(): EditorWriter? = snapshot.commitAndGet()?.let { EditorWriter(it) }

        override fun abort() {
            snapshot.abort()
        }
    }

    companion object

}
