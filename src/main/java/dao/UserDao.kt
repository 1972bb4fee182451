/*
 * Reads and writes the users table through Room's connection API. getAllUsers returns one
 * snapshot, getUsersFlow re-runs the same query whenever Room reports that the users table
 * changed, and insertUsers stores a whole list in one write transaction. Both reads share
 * readUsers to turn rows into CollaborativeTimetableMember, and every write goes through the one
 * UserInsertAdapter created with the DAO.
 */
package dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import members.CollaborativeTimetableMember

/**
 * Room DAO for the users table: the members of shared timetables fetched from the server, one row
 * per uid, kept so their names and emails show without asking the server again.
 */
class UserDao(
  private val db: RoomDatabase,
) {
  private val insertAdapter = UserInsertAdapter()

  /**
   * Runs read-only and outside a transaction; the statement is closed in finally even when reading
   * throws.
   */
  suspend fun getAllUsers(): List<CollaborativeTimetableMember> = performSuspending(db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM users")
    try {
      readUsers(_stmt)
    } finally {
      _stmt.close()
    }
  }

  suspend fun insertUsers(users: List<CollaborativeTimetableMember>): Unit = performSuspending(db, false, true) { _connection ->
    insertAdapter.insert(_connection, users)
  }

  fun getUsersFlow(): Flow<List<CollaborativeTimetableMember>> =
    createFlow(db, false, arrayOf("users")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM users")
      try {
        readUsers(_stmt)
      } finally {
        _stmt.close()
      }
    }

  /**
   * Column indices are found once by name and throw if a column is absent. The uid is read as
   * non-null text, while displayName and email become null when the cell is SQL NULL.
   */
  private fun readUsers(_stmt: SQLiteStatement): List<CollaborativeTimetableMember> {
    val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
    val _columnIndexOfDisplayName: Int = getColumnIndexOrThrow(_stmt, "displayName")
    val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
    val _result: MutableList<CollaborativeTimetableMember> = mutableListOf()
    while (_stmt.step()) {
      val _tmpDisplayName = if (_stmt.isNull(_columnIndexOfDisplayName)) null else _stmt.getText(_columnIndexOfDisplayName)
      val _tmpEmail = if (_stmt.isNull(_columnIndexOfEmail)) null else _stmt.getText(_columnIndexOfEmail)
      _result.add(CollaborativeTimetableMember(_stmt.getText(_columnIndexOfUid), _tmpDisplayName, _tmpEmail))
    }
    return _result
  }

  private class UserInsertAdapter : EntityInsertAdapter<CollaborativeTimetableMember>() {
    /**
     * INSERT OR REPLACE replaces a row with a conflicting key instead of failing, so storing a
     * member again overwrites the old row.
     */
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `users` (`uid`,`displayName`,`email`) VALUES (?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: CollaborativeTimetableMember) {
      statement.bindText(1, entity.uid)
      val _tmpDisplayName: String? = entity.displayName
      if (_tmpDisplayName == null) statement.bindNull(2) else statement.bindText(2, _tmpDisplayName)
      val _tmpEmail: String? = entity.email
      if (_tmpEmail == null) statement.bindNull(3) else statement.bindText(3, _tmpEmail)
    }
  }
}
