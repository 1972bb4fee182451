/*
 * Provides small helpers for running SQL on an androidx SQLiteConnection and reporting errors as
 * exceptions.
 */
package app.db

import android.database.SQLException
import androidx.sqlite.SQLiteConnection

/**
 * Steps the prepared statement once and ignores any rows, then closes it.
 */
fun SQLiteConnection.executeSql(sql: String) {
    prepare(sql).use { statement ->
        statement.step()
    }
}

/**
 * Returns Nothing, so it can be used as an expression, for example, code 5 with message "busy"
 * gives "Error code: 5, message: busy".
 */
fun throwSqlError(code: Int, message: String?): Nothing {
    val errorMessage = StringBuilder()
    errorMessage.append("Error code: $code")
    if (message != null) {
        errorMessage.append(", message: $message")
    }
    throw SQLException(errorMessage.toString())
}
