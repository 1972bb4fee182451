/*
 * Creates a version-14 SQLite file that holds only a bare terms table, then opens it through
 * DatabaseHelper. The checks read the upgraded file directly. The terms table gains a title
 * column, an attachments table exists, and the version is 16. On the empty terms table,
 * replaceTerms writes two terms and countTerms sees both.
 */
package db.migrations

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import app.data.term.Term
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

/**
 * The old SQLite planner database: a version-14 file is migrated on open (term titles,
 * attachments), and its terms are replaced in one go.
 */
@RunWith(RobolectricTestRunner::class)
class DatabaseHelperTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun anOldDatabaseIsMigratedAndItsTermsReplaced() {
        // Creates the databases folder, which a fresh test context may not have yet.
        val file = context.getDatabasePath("dbfile.old").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { old ->
            old.execSQL("create table terms (id integer primary key autoincrement, i integer, start_at datetime, end_at datetime)")
            old.version = 14
        }

        val helper = DatabaseHelper(context, "old")
        // The old file starts with no terms.
        assertEquals(0, helper.countTerms())
        helper.replaceTerms(listOf(
            Term("Autumn", LocalDate.of(2024, 9, 1), LocalDate.of(2025, 1, 31)),
            Term("Spring", LocalDate.of(2025, 2, 1), LocalDate.of(2025, 6, 30)),
        ))
        assertEquals(2, helper.countTerms())
        helper.readableDatabase.rawQuery("select title from terms order by id", null).use { c ->
            assertEquals(listOf("Autumn", "Spring"), generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList())
        }
        helper.readableDatabase.rawQuery("select count(*) from attachments", null).use { c -> c.moveToFirst(); assertEquals(0, c.getInt(0)) }
        // The upgrade ends at version 16.
        assertEquals(16, helper.readableDatabase.version)
        helper.close()
    }
}
