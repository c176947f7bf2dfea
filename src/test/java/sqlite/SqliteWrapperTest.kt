/*
 * Checks that the statement wrapper passes bindings and execution through to a real compiled
 * SQLite statement, for both an insert and a single-value query.
 */
package sqlite

import android.database.sqlite.SQLiteDatabase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SqliteWrapperTest {
    @Test
    fun statementWrapperBindsAndRuns() {
        // A null path gives an in-memory database, so every run starts with an empty table.
        val db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE note (id INTEGER PRIMARY KEY, text TEXT)")
        val insert = SqliteStatementWrapper(db.compileStatement("INSERT INTO note (text) VALUES (?)"))
        insert.bindString(1, "first")
        // The first row of a fresh table gets rowid 1, which executeInsert returns.
        assertEquals(1L, insert.executeInsert())
        val count = SqliteStatementWrapper(db.compileStatement("SELECT count(*) FROM note WHERE text = ?"))
        count.bindString(1, "first")
        assertEquals(1L, count.simpleQueryForLong())
        db.close()
    }
}
