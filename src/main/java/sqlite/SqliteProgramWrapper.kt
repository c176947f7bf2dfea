/*
 * Adapts the platform SQLiteProgram to the androidx SupportSQLiteProgram interface by passing each
 * call unchanged to the wrapped delegate. Bind indexes therefore keep SQLite's 1-based numbering,
 * and errors come from the platform object.
 */
package sqlite

import android.database.sqlite.SQLiteProgram
import androidx.sqlite.db.SupportSQLiteProgram

/**
 * Open so SqliteStatementWrapper can inherit these binding methods.
 */
open class SqliteProgramWrapper(private val delegate: SQLiteProgram) :
    SupportSQLiteProgram {
    /**
     * The wrapper holds no state of its own, so closing it just closes the delegate.
     */
    override fun close() {
        delegate.close()
    }

    override fun bindString(index: Int, value: String) {
        delegate.bindString(index, value)
    }

    override fun bindDouble(index: Int, value: Double) {
        delegate.bindDouble(index, value)
    }

    override fun bindLong(index: Int, value: Long) {
        delegate.bindLong(index, value)
    }

    override fun bindBlob(index: Int, value: ByteArray) {
        delegate.bindBlob(index, value)
    }

    override fun bindNull(index: Int) {
        delegate.bindNull(index)
    }

    override fun clearBindings() {
        delegate.clearBindings()
    }
}
