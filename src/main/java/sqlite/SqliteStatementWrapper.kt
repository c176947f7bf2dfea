package sqlite

import android.database.sqlite.SQLiteStatement
import g9.k_2

class SqliteStatementWrapper(private val statement: SQLiteStatement) :
    SqliteProgramWrapper(statement), k_2 {
    override fun H(): Int {
        return statement.executeUpdateDelete()
    }

    /**
     * Returns the new row ID, or -1 if the insert failed.
     */
    override fun b0(): Long {
        return statement.executeInsert()
    }
}
