/*
 * Stores `SubscriptionStatus` objects as rows of the `subscriptions` table and reads them back,
 * implementing `SubscriptionStatusDao` over a `RoomDatabase`. Each row has 14 columns: an integer
 * key, three nullable text columns, two millisecond `Long` values and eight flags held as
 * integers. `getAll` reads the table once, and `observeAll` wraps the same mapping in a `Flow`
 * that runs again after each change to `subscriptions`. Entities are written only by
 * `SubscriptionInsertAdapter`, whose `INSERT OR REPLACE` lets `insertAll` overwrite rows that
 * share a key. `upsertAll` runs the interface's own body in one transaction, and `deleteAll`
 * clears the table.
 */
package zalbevik.android.gradehelper.data.disk.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import billing.SubscriptionStatus
import app.steps.flow.SubscriptionStatusDao
import kotlinx.coroutines.flow.Flow

/**
 * Keeps no connection or cache; every method gets a connection from `db` only for the length of
 * its block.
 */
class SubscriptionDao(
  private val db: RoomDatabase,
) : SubscriptionStatusDao {
  /**
   * One adapter, created with the DAO and reused by every `insertAll` call.
   */
  private val insertAdapter = SubscriptionInsertAdapter()

  /**
   * Read-only access with no transaction. The result holds every row in table order as `SQLite`
   * returns it, and an empty table gives an empty list.
   */
  public override suspend fun getAll(): List<SubscriptionStatus> = performSuspending(db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM subscriptions"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // Columns are found by name because `SELECT *` gives no fixed order. If any of the 14 names
      // is absent, `getColumnIndexOrThrow` throws before rows are read.
      val _columnIndexOfPrimaryKey: Int = getColumnIndexOrThrow(_stmt, "primaryKey")
      val _columnIndexOfSubscriptionStatusJson: Int = getColumnIndexOrThrow(_stmt, "subscriptionStatusJson")
      val _columnIndexOfIsAlreadyOwned: Int = getColumnIndexOrThrow(_stmt, "isAlreadyOwned")
      val _columnIndexOfIsLocalPurchase: Int = getColumnIndexOrThrow(_stmt, "isLocalPurchase")
      val _columnIndexOfProduct: Int = getColumnIndexOrThrow(_stmt, "product")
      val _columnIndexOfPurchaseToken: Int = getColumnIndexOrThrow(_stmt, "purchaseToken")
      val _columnIndexOfIsEntitlementActive: Int = getColumnIndexOrThrow(_stmt, "isEntitlementActive")
      val _columnIndexOfWillRenew: Int = getColumnIndexOrThrow(_stmt, "willRenew")
      val _columnIndexOfActiveUntilMillis: Int = getColumnIndexOrThrow(_stmt, "activeUntilMillis")
      val _columnIndexOfIsGracePeriod: Int = getColumnIndexOrThrow(_stmt, "isGracePeriod")
      val _columnIndexOfIsAccountHold: Int = getColumnIndexOrThrow(_stmt, "isAccountHold")
      val _columnIndexOfIsPaused: Int = getColumnIndexOrThrow(_stmt, "isPaused")
      val _columnIndexOfIsAcknowledged: Int = getColumnIndexOrThrow(_stmt, "isAcknowledged")
      val _columnIndexOfAutoResumeTimeMillis: Int = getColumnIndexOrThrow(_stmt, "autoResumeTimeMillis")
      val _result: MutableList<SubscriptionStatus> = mutableListOf()
      // Each `step` moves to the next row and returns false after the last one, so the loop builds
      // exactly one `SubscriptionStatus` per row.
      while (_stmt.step()) {
        val _item: SubscriptionStatus
        val _tmpPrimaryKey: Int
        _tmpPrimaryKey = _stmt.getLong(_columnIndexOfPrimaryKey).toInt()
        val _tmpSubscriptionStatusJson: String?
        if (_stmt.isNull(_columnIndexOfSubscriptionStatusJson)) {
          _tmpSubscriptionStatusJson = null
        } else {
          _tmpSubscriptionStatusJson = _stmt.getText(_columnIndexOfSubscriptionStatusJson)
        }
        val _tmpIsAlreadyOwned: Boolean
        val _tmp: Int
        // Flags are read as integers and compared with 0: a stored 1 or 2 gives true, while 0 or
        // NULL gives false.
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
        val _tmpIsEntitlementActive: Boolean
        val _tmp_2: Int
        _tmp_2 = _stmt.getLong(_columnIndexOfIsEntitlementActive).toInt()
        _tmpIsEntitlementActive = _tmp_2 != 0
        val _tmpWillRenew: Boolean
        val _tmp_3: Int
        _tmp_3 = _stmt.getLong(_columnIndexOfWillRenew).toInt()
        _tmpWillRenew = _tmp_3 != 0
        val _tmpActiveUntilMillis: Long
        // The millisecond values are read as raw `Long`s with no null check, so a NULL here
        // becomes 0.
        _tmpActiveUntilMillis = _stmt.getLong(_columnIndexOfActiveUntilMillis)
        val _tmpIsGracePeriod: Boolean
        val _tmp_4: Int
        _tmp_4 = _stmt.getLong(_columnIndexOfIsGracePeriod).toInt()
        _tmpIsGracePeriod = _tmp_4 != 0
        val _tmpIsAccountHold: Boolean
        val _tmp_5: Int
        _tmp_5 = _stmt.getLong(_columnIndexOfIsAccountHold).toInt()
        _tmpIsAccountHold = _tmp_5 != 0
        val _tmpIsPaused: Boolean
        val _tmp_6: Int
        _tmp_6 = _stmt.getLong(_columnIndexOfIsPaused).toInt()
        _tmpIsPaused = _tmp_6 != 0
        val _tmpIsAcknowledged: Boolean
        val _tmp_7: Int
        _tmp_7 = _stmt.getLong(_columnIndexOfIsAcknowledged).toInt()
        _tmpIsAcknowledged = _tmp_7 != 0
        val _tmpAutoResumeTimeMillis: Long
        _tmpAutoResumeTimeMillis = _stmt.getLong(_columnIndexOfAutoResumeTimeMillis)
        // Fourteen positional arguments that must follow the `SubscriptionStatus` constructor
        // order. Swapping two same-typed ones, such as two flags or the two millisecond values,
        // would still compile.
        _item = SubscriptionStatus(_tmpPrimaryKey,_tmpSubscriptionStatusJson,_tmpIsAlreadyOwned,_tmpIsLocalPurchase,_tmpProduct,_tmpPurchaseToken,_tmpIsEntitlementActive,_tmpWillRenew,_tmpActiveUntilMillis,_tmpIsGracePeriod,_tmpIsAccountHold,_tmpIsPaused,_tmpIsAcknowledged,_tmpAutoResumeTimeMillis)
        _result.add(_item)
      }
      _result
    } finally {
      // The statement is closed in `finally`, so it is released even if a lookup or a read throws.
      _stmt.close()
    }
  }

  /**
   * A write done inside a transaction. The single `step` runs the `DELETE` and ignores its result,
   * and clearing an empty table is not an error.
   */
  public override suspend fun deleteAll(): Unit = performSuspending(db, false, true) { _connection ->
    val _sql: String = "DELETE FROM subscriptions"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun upsertAll(status: List<SubscriptionStatus>) {
    // Runs the interface's default implementation inside one transaction.
    performInTransactionSuspending(db) {
      // If this body throws, Room rolls back the transaction, so none of its writes stay.
      super@SubscriptionDao.upsertAll(status)
    }
  }

  /**
   * All entities are bound and inserted inside one write transaction: a failure on any of them
   * undoes the whole batch, and an empty list changes nothing.
   */
  public override suspend fun insertAll(status: List<SubscriptionStatus>): Unit = performSuspending(db, false, true) { _connection ->
    insertAdapter.insert(_connection, status)
  }

  public override fun observeAll(): Flow<List<SubscriptionStatus>> {
    val _sql: String = "SELECT * FROM subscriptions"
    // Runs without a transaction. Listing `subscriptions` is what makes Room run the block again
    // and emit a new list after any write to that table.
    return createFlow(db, false, arrayOf("subscriptions")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfPrimaryKey: Int = getColumnIndexOrThrow(_stmt, "primaryKey")
        val _columnIndexOfSubscriptionStatusJson: Int = getColumnIndexOrThrow(_stmt, "subscriptionStatusJson")
        val _columnIndexOfIsAlreadyOwned: Int = getColumnIndexOrThrow(_stmt, "isAlreadyOwned")
        val _columnIndexOfIsLocalPurchase: Int = getColumnIndexOrThrow(_stmt, "isLocalPurchase")
        val _columnIndexOfProduct: Int = getColumnIndexOrThrow(_stmt, "product")
        val _columnIndexOfPurchaseToken: Int = getColumnIndexOrThrow(_stmt, "purchaseToken")
        val _columnIndexOfIsEntitlementActive: Int = getColumnIndexOrThrow(_stmt, "isEntitlementActive")
        val _columnIndexOfWillRenew: Int = getColumnIndexOrThrow(_stmt, "willRenew")
        val _columnIndexOfActiveUntilMillis: Int = getColumnIndexOrThrow(_stmt, "activeUntilMillis")
        val _columnIndexOfIsGracePeriod: Int = getColumnIndexOrThrow(_stmt, "isGracePeriod")
        val _columnIndexOfIsAccountHold: Int = getColumnIndexOrThrow(_stmt, "isAccountHold")
        val _columnIndexOfIsPaused: Int = getColumnIndexOrThrow(_stmt, "isPaused")
        val _columnIndexOfIsAcknowledged: Int = getColumnIndexOrThrow(_stmt, "isAcknowledged")
        val _columnIndexOfAutoResumeTimeMillis: Int = getColumnIndexOrThrow(_stmt, "autoResumeTimeMillis")
        val _result: MutableList<SubscriptionStatus> = mutableListOf()
        // Same row mapping as `getAll`, repeated here because the `Flow` block needs its own
        // statement on each run.
        while (_stmt.step()) {
          val _item: SubscriptionStatus
          val _tmpPrimaryKey: Int
          _tmpPrimaryKey = _stmt.getLong(_columnIndexOfPrimaryKey).toInt()
          val _tmpSubscriptionStatusJson: String?
          if (_stmt.isNull(_columnIndexOfSubscriptionStatusJson)) {
            _tmpSubscriptionStatusJson = null
          } else {
            _tmpSubscriptionStatusJson = _stmt.getText(_columnIndexOfSubscriptionStatusJson)
          }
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
          val _tmpIsEntitlementActive: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsEntitlementActive).toInt()
          _tmpIsEntitlementActive = _tmp_2 != 0
          val _tmpWillRenew: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfWillRenew).toInt()
          _tmpWillRenew = _tmp_3 != 0
          val _tmpActiveUntilMillis: Long
          _tmpActiveUntilMillis = _stmt.getLong(_columnIndexOfActiveUntilMillis)
          val _tmpIsGracePeriod: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfIsGracePeriod).toInt()
          _tmpIsGracePeriod = _tmp_4 != 0
          val _tmpIsAccountHold: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfIsAccountHold).toInt()
          _tmpIsAccountHold = _tmp_5 != 0
          val _tmpIsPaused: Boolean
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfIsPaused).toInt()
          _tmpIsPaused = _tmp_6 != 0
          val _tmpIsAcknowledged: Boolean
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(_columnIndexOfIsAcknowledged).toInt()
          _tmpIsAcknowledged = _tmp_7 != 0
          val _tmpAutoResumeTimeMillis: Long
          _tmpAutoResumeTimeMillis = _stmt.getLong(_columnIndexOfAutoResumeTimeMillis)
          _item = SubscriptionStatus(_tmpPrimaryKey,_tmpSubscriptionStatusJson,_tmpIsAlreadyOwned,_tmpIsLocalPurchase,_tmpProduct,_tmpPurchaseToken,_tmpIsEntitlementActive,_tmpWillRenew,_tmpActiveUntilMillis,_tmpIsGracePeriod,_tmpIsAccountHold,_tmpIsPaused,_tmpIsAcknowledged,_tmpAutoResumeTimeMillis)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  private class SubscriptionInsertAdapter : EntityInsertAdapter<SubscriptionStatus>() {
    /**
     * `nullif(?, 0)` sends NULL when the key is 0, so SQLite picks a key for new entities when the
     * column is an integer primary key. A non-zero key replaces the existing row with that key,
     * for example key 3 overwrites row 3.
     */
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `subscriptions` (`primaryKey`,`subscriptionStatusJson`,`isAlreadyOwned`,`isLocalPurchase`,`product`,`purchaseToken`,`isEntitlementActive`,`willRenew`,`activeUntilMillis`,`isGracePeriod`,`isAccountHold`,`isPaused`,`isAcknowledged`,`autoResumeTimeMillis`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)"

    /**
     * Binds parameters 1 to 14 in the same order as the column list in `createQuery`. Inserting or
     * removing a column means renumbering every bind after it.
     */
    protected override fun bind(statement: SQLiteStatement, entity: SubscriptionStatus) {
      // Placeholder 1 goes through `nullif`, so binding 0 here stores NULL rather than 0.
      statement.bindLong(1, entity.primaryKey.toLong())
      val _tmpSubscriptionStatusJson: String? = entity.subscriptionStatusJson
      if (_tmpSubscriptionStatusJson == null) {
        statement.bindNull(2)
      } else {
        statement.bindText(2, _tmpSubscriptionStatusJson)
      }
      val _tmp: Int = if (entity.isAlreadyOwned()) 1 else 0
      statement.bindLong(3, _tmp.toLong())
      val _tmp_1: Int = if (entity.isLocalPurchase()) 1 else 0
      statement.bindLong(4, _tmp_1.toLong())
      val _tmpProduct: String? = entity.getProduct()
      if (_tmpProduct == null) {
        statement.bindNull(5)
      } else {
        statement.bindText(5, _tmpProduct)
      }
      val _tmpPurchaseToken: String? = entity.getPurchaseToken()
      if (_tmpPurchaseToken == null) {
        statement.bindNull(6)
      } else {
        statement.bindText(6, _tmpPurchaseToken)
      }
      // Flags become 1 or 0, the same integers that `getAll` reads back as true or false.
      val _tmp_2: Int = if (entity.isEntitlementActive) 1 else 0
      statement.bindLong(7, _tmp_2.toLong())
      val _tmp_3: Int = if (entity.willRenew) 1 else 0
      statement.bindLong(8, _tmp_3.toLong())
      // Millisecond values bind unchanged as 64-bit integers, so no range is lost on the way in or
      // out.
      statement.bindLong(9, entity.activeUntilMillis)
      val _tmp_4: Int = if (entity.isGracePeriod) 1 else 0
      statement.bindLong(10, _tmp_4.toLong())
      val _tmp_5: Int = if (entity.isAccountHold) 1 else 0
      statement.bindLong(11, _tmp_5.toLong())
      val _tmp_6: Int = if (entity.isPaused) 1 else 0
      statement.bindLong(12, _tmp_6.toLong())
      val _tmp_7: Int = if (entity.isAcknowledged) 1 else 0
      statement.bindLong(13, _tmp_7.toLong())
      statement.bindLong(14, entity.autoResumeTimeMillis)
    }
  }

  public companion object {
    /**
     * Returns the standard library's empty list, typed as `List<SubscriptionStatus>`.
     */
    public fun emptyList(): List<SubscriptionStatus> = kotlin.collections.emptyList()
  }
}
