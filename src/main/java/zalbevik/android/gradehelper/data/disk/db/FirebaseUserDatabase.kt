/*
 * A hand-written Room database for a single users table keyed by uid, at schema version 1. The
 * open delegate creates the table and Room's identity row, wires invalidation tracking on open,
 * and accepts the schema without checks. A single lazily built instance on users.db is shared
 * across the process, and its UserDao is created once on first use.
 */
package zalbevik.android.gradehelper.data.disk.db

import android.content.Context
import androidx.room.InvalidationTracker
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import dao.UserDao

/**
 * Room database holding the shared-timetable members fetched from the server: the users table
 * read by UserDao.
 */
class FirebaseUserDatabase : RoomDatabase() {
    private val userDao by lazy { UserDao(this) }

    fun userDao(): UserDao = userDao

    override fun createOpenDelegate(): RoomOpenDelegate = object : RoomOpenDelegate(1, IDENTITY_HASH, IDENTITY_HASH) {
        override fun createAllTables(connection: SQLiteConnection) {
            // uid is the primary key, so a second row with the same uid conflicts instead of
            // adding a duplicate.
            connection.execSQL("CREATE TABLE IF NOT EXISTS `users` (`uid` TEXT PRIMARY KEY NOT NULL, `displayName` TEXT, `email` TEXT)")
            connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
            // Room reads row 42 and refuses to open the file if the stored hash differs from
            // IDENTITY_HASH at the same version.
            connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY_HASH')")
        }

        // Only users is dropped; Room manages its own master table.
        override fun dropAllTables(connection: SQLiteConnection) {
            connection.execSQL("DROP TABLE IF EXISTS `users`")
        }

        override fun onCreate(connection: SQLiteConnection) {}

        override fun onOpen(connection: SQLiteConnection) {
            // Without this, queries observing users would not refresh after writes.
            internalInitInvalidationTracker(connection)
        }

        override fun onPreMigrate(connection: SQLiteConnection) {}

        override fun onPostMigrate(connection: SQLiteConnection) {}

        // The table's columns are not verified against anything.
        override fun onValidateSchema(connection: SQLiteConnection) = ValidationResult(true, null)
    }

    /**
     * Observers are notified on writes to the users table.
     */
    override fun createInvalidationTracker() = InvalidationTracker(this, "users")

    override fun clearAllTables() {
        performClear(false, "users")
    }

    companion object {
        private const val IDENTITY_HASH = "users-1"

        @Volatile
        private var instance: FirebaseUserDatabase? = null

        fun getInstance(context: Context): FirebaseUserDatabase =
            instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(context.applicationContext, "users.db") { FirebaseUserDatabase() }
                    .build().also { instance = it }
            }
    }
}
