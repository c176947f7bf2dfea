package sqlite

import android.database.sqlite.SQLiteProgram
import g9.i_2

/**
 * Forwards each bind and close straight to the wrapped SQLiteProgram, so closing this closes it;
 * bind indices start at 1.
 */
open class SqliteProgramWrapper(private val delegate: SQLiteProgram) :
    i_2 {
    override fun close() {
        delegate.close()
    }

    override fun e0(index: Int, value: String) {
        delegate.bindString(index, value)
    }

    override fun i(index: Int, value: Double) {
        delegate.bindDouble(index, value)
    }

    override fun i0(index: Int, value: Long) {
        delegate.bindLong(index, value)
    }

    override fun k0(index: Int, value: ByteArray) {
        delegate.bindBlob(index, value)
    }

    override fun s0(index: Int) {
        delegate.bindNull(index)
    }
}
