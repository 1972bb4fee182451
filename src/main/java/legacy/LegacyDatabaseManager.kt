package legacy

import android.content.Context
import db.migrations.DatabaseFinder

/**
 * The old SQLite planner files by the names DatabaseFinder lists ("main.db" for the file
 * "dbfile.main.db", the name DatabaseHelper opens).
 */
object LegacyDatabaseManager {
    fun exists(context: Context, name: String): Boolean = DatabaseFinder.getNames(context, true).contains(name)

    /**
     * The listed names lack the "dbfile." prefix, so it is added back for the file.
     */
    fun delete(context: Context, name: String): Boolean = context.deleteDatabase("dbfile.$name")
}
