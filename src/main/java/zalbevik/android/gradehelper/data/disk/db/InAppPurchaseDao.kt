/*
 * Stores `InAppStatus` objects as rows of the `in_app` table and reads them back, implementing
 * `InAppStatusDao` on top of a `RoomDatabase`. `getAll` and `observeAll` run the same `SELECT` and
 * map each row to an object by column name. `observeAll` wraps that query in a `Flow` that runs
 * again whenever the `in_app` table changes. Every write of entities goes through the one
 * `InAppInsertAdapter`, whose `INSERT OR REPLACE` lets `insertAll` overwrite rows with matching
 * keys. `upsertAll` runs the interface's own body in a single transaction, and `deleteAll` empties
 * the table with one statement.
 */
package zalbevik.android.gradehelper.data.disk.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import billing.model.InAppStatus
import app.steps.flow.InAppStatusDao
import kotlinx.coroutines.flow.Flow

/**
 * Holds no connection of its own: each method borrows one from `db` through Room's helpers for the
 * length of its block.
 */
class InAppPurchaseDao(
  private val db: RoomDatabase,
) : InAppStatusDao {
  /**
   * Built once with the DAO and shared by every `insertAll` call.
   */
  private val insertAdapter = InAppInsertAdapter()

  /**
   * The flags ask for a read-only connection and no transaction. The whole table is loaded into
   * memory, and an empty table gives an empty list, not null.
   */
  public override suspend fun getAll(): List<InAppStatus> = performSuspending(db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM in_app"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // Indices are looked up by name because `SELECT *` fixes no column order; a missing column
      // throws before any row is read.
      val _columnIndexOfPrimaryKey: Int = getColumnIndexOrThrow(_stmt, "primaryKey")
      val _columnIndexOfIsAlreadyOwned: Int = getColumnIndexOrThrow(_stmt, "isAlreadyOwned")
      val _columnIndexOfIsLocalPurchase: Int = getColumnIndexOrThrow(_stmt, "isLocalPurchase")
      val _columnIndexOfProduct: Int = getColumnIndexOrThrow(_stmt, "product")
      val _columnIndexOfPurchaseToken: Int = getColumnIndexOrThrow(_stmt, "purchaseToken")
      val _columnIndexOfIsRegisterable: Int = getColumnIndexOrThrow(_stmt, "isRegisterable")
      val _columnIndexOfIsAcknowledged: Int = getColumnIndexOrThrow(_stmt, "isAcknowledged")
      val _result: MutableList<InAppStatus> = mutableListOf()
      // `step` returns false once past the last row, so each pass builds one `InAppStatus` from
      // the current row.
      while (_stmt.step()) {
        val _item: InAppStatus
        val _tmpPrimaryKey: Int
        _tmpPrimaryKey = _stmt.getLong(_columnIndexOfPrimaryKey).toInt()
        val _tmpIsAlreadyOwned: Boolean
        val _tmp: Int
        // Booleans are stored as integers, so any non-zero value reads as true. A NULL reads as 0
        // and so as false.
        _tmp = _stmt.getLong(_columnIndexOfIsAlreadyOwned).toInt()
        _tmpIsAlreadyOwned = _tmp != 0
        val _tmpIsLocalPurchase: Boolean
        val _tmp_1: Int
        _tmp_1 = _stmt.getLong(_columnIndexOfIsLocalPurchase).toInt()
        _tmpIsLocalPurchase = _tmp_1 != 0
        val _tmpProduct: String?
        if (_stmt.isNull(_columnIndexOfProduct)) {
          _tmpProduct = null
        } else {
          _tmpProduct = _stmt.getText(_columnIndexOfProduct)
        }
        val _tmpPurchaseToken: String?
        if (_stmt.isNull(_columnIndexOfPurchaseToken)) {
          _tmpPurchaseToken = null
        } else {
          _tmpPurchaseToken = _stmt.getText(_columnIndexOfPurchaseToken)
        }
        val _tmpIsRegisterable: Boolean
        val _tmp_2: Int
        _tmp_2 = _stmt.getLong(_columnIndexOfIsRegisterable).toInt()
        _tmpIsRegisterable = _tmp_2 != 0
        val _tmpIsAcknowledged: Boolean
        val _tmp_3: Int
        _tmp_3 = _stmt.getLong(_columnIndexOfIsAcknowledged).toInt()
        _tmpIsAcknowledged = _tmp_3 != 0
        // Arguments are positional and must keep the order of the `InAppStatus` constructor.
        _item = InAppStatus(_tmpPrimaryKey,_tmpIsAlreadyOwned,_tmpIsLocalPurchase,_tmpProduct,_tmpPurchaseToken,_tmpIsRegisterable,_tmpIsAcknowledged)
        _result.add(_item)
      }
      _result
    } finally {
      // Closing in `finally` frees the prepared statement even when a column lookup or a row read
      // throws.
      _stmt.close()
    }
  }

  /**
   * Runs as a write inside a transaction. One `step` executes the `DELETE`, and an already empty
   * table is left as it is without error.
   */
  public override suspend fun deleteAll(): Unit = performSuspending(db, false, true) { _connection ->
    val _sql: String = "DELETE FROM in_app"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun upsertAll(status: List<InAppStatus>) {
    // Runs the interface's default implementation inside one transaction.
    performInTransactionSuspending(db) {
      // If this body throws, Room rolls the transaction back, so none of its writes are kept.
      super@InAppPurchaseDao.upsertAll(status)
    }
  }

  /**
   * The list is written in one write transaction, so a failure partway through rolls back the rows
   * already inserted. An empty list writes nothing.
   */
  public override suspend fun insertAll(status: List<InAppStatus>): Unit = performSuspending(db, false, true) { _connection ->
    insertAdapter.insert(_connection, status)
  }

  public override fun observeAll(): Flow<List<InAppStatus>> {
    val _sql: String = "SELECT * FROM in_app"
    // `false` means no transaction around the query. Naming `in_app` makes Room run the block
    // again and emit a fresh list after each change to that table.
    return createFlow(db, false, arrayOf("in_app")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfPrimaryKey: Int = getColumnIndexOrThrow(_stmt, "primaryKey")
        val _columnIndexOfIsAlreadyOwned: Int = getColumnIndexOrThrow(_stmt, "isAlreadyOwned")
        val _columnIndexOfIsLocalPurchase: Int = getColumnIndexOrThrow(_stmt, "isLocalPurchase")
        val _columnIndexOfProduct: Int = getColumnIndexOrThrow(_stmt, "product")
        val _columnIndexOfPurchaseToken: Int = getColumnIndexOrThrow(_stmt, "purchaseToken")
        val _columnIndexOfIsRegisterable: Int = getColumnIndexOrThrow(_stmt, "isRegisterable")
        val _columnIndexOfIsAcknowledged: Int = getColumnIndexOrThrow(_stmt, "isAcknowledged")
        val _result: MutableList<InAppStatus> = mutableListOf()
        while (_stmt.step()) {
          val _item: InAppStatus
          val _tmpPrimaryKey: Int
          _tmpPrimaryKey = _stmt.getLong(_columnIndexOfPrimaryKey).toInt()
          val _tmpIsAlreadyOwned: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsAlreadyOwned).toInt()
          _tmpIsAlreadyOwned = _tmp != 0
          val _tmpIsLocalPurchase: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsLocalPurchase).toInt()
          _tmpIsLocalPurchase = _tmp_1 != 0
          val _tmpProduct: String?
          if (_stmt.isNull(_columnIndexOfProduct)) {
            _tmpProduct = null
          } else {
            _tmpProduct = _stmt.getText(_columnIndexOfProduct)
          }
          val _tmpPurchaseToken: String?
          if (_stmt.isNull(_columnIndexOfPurchaseToken)) {
            _tmpPurchaseToken = null
          } else {
            _tmpPurchaseToken = _stmt.getText(_columnIndexOfPurchaseToken)
          }
          val _tmpIsRegisterable: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsRegisterable).toInt()
          _tmpIsRegisterable = _tmp_2 != 0
          val _tmpIsAcknowledged: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsAcknowledged).toInt()
          _tmpIsAcknowledged = _tmp_3 != 0
          _item = InAppStatus(_tmpPrimaryKey,_tmpIsAlreadyOwned,_tmpIsLocalPurchase,_tmpProduct,_tmpPurchaseToken,_tmpIsRegisterable,_tmpIsAcknowledged)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  private class InAppInsertAdapter : EntityInsertAdapter<InAppStatus>() {
    /**
     * `nullif(?, 0)` turns a key of 0 into NULL, so SQLite picks the key when the column is an
     * integer primary key. Any other key replaces the row that already holds it. Example: key 0
     * adds a new row, while key 5 overwrites row 5.
     */
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `in_app` (`primaryKey`,`isAlreadyOwned`,`isLocalPurchase`,`product`,`purchaseToken`,`isRegisterable`,`isAcknowledged`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

    /**
     * Parameter indices 1 to 7 must match the column list in `createQuery`. Booleans become 1 or 0
     * and null strings bind SQL NULL, which is how `getAll` decodes them.
     */
    protected override fun bind(statement: SQLiteStatement, entity: InAppStatus) {
      statement.bindLong(1, entity.getPrimaryKey().toLong())
      val _tmp: Int = if (entity.isAlreadyOwned()) 1 else 0
      statement.bindLong(2, _tmp.toLong())
      val _tmp_1: Int = if (entity.isLocalPurchase()) 1 else 0
      statement.bindLong(3, _tmp_1.toLong())
      val _tmpProduct: String? = entity.getProduct()
      if (_tmpProduct == null) {
        statement.bindNull(4)
      } else {
        statement.bindText(4, _tmpProduct)
      }
      val _tmpPurchaseToken: String? = entity.getPurchaseToken()
      if (_tmpPurchaseToken == null) {
        statement.bindNull(5)
      } else {
        statement.bindText(5, _tmpPurchaseToken)
      }
      val _tmp_2: Int = if (entity.isRegisterable()) 1 else 0
      statement.bindLong(6, _tmp_2.toLong())
      val _tmp_3: Int = if (entity.isAcknowledged()) 1 else 0
      statement.bindLong(7, _tmp_3.toLong())
    }
  }

  public companion object {
    /**
     * Returns the standard library's empty list, typed as `List<InAppStatus>`.
     */
    public fun emptyList(): List<InAppStatus> = kotlin.collections.emptyList()
  }
}
