package app.cache

import okio.FileSystem
import okio.Path

/** A disk cache of entries, each a metadata file and a data file, looked up by name. */
interface Cache {
    val fileSystem: FileSystem

    /** Opens the entry for reading; null when there is none. */
    fun get(name: String): Snapshot?

    /** Opens the entry for writing; null when it is already being written. */
    fun edit(name: String): Editor?

    interface Snapshot {
        val metadata: Path
        val data: Path
        fun openEditor(): Editor?
        fun close()
    }

    interface Editor {
        val metadata: Path
        val data: Path
        fun openSnapshot(): Snapshot?
        fun abort()
    }
}
