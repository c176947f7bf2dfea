/*
 * Adds statement execution to the program wrapper. The same SQLiteStatement is handed to the
 * parent for binding, so bound values and execution act on one compiled statement.
 */
package sqlite

import android.database.sqlite.SQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement

class SqliteStatementWrapper(private val statement: SQLiteStatement) :
    SqliteProgramWrapper(statement), SupportSQLiteStatement {
    override fun execute() {
        statement.execute()
    }

    override fun executeUpdateDelete(): Int {
        return statement.executeUpdateDelete()
    }

    /**
     * Per the platform SQLiteStatement, returns the inserted row ID, or -1 if the insert failed.
     */
    override fun executeInsert(): Long {
        return statement.executeInsert()
    }

    override fun simpleQueryForLong(): Long {
        return statement.simpleQueryForLong()
    }

    override fun simpleQueryForString(): String? {
        return statement.simpleQueryForString()
    }
}
