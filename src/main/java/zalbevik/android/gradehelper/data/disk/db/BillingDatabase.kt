/*
 * A hand-written Room database for billing state. It has two tables, subscriptions and in_app, at
 * schema version 1. A single process-wide instance is built lazily from the application context on
 * the billing.db file. Each DAO is created on first request and reused. Table creation, the
 * identity row, and invalidation tracking are set up in the open delegate and tracker below.
 */
package zalbevik.android.gradehelper.data.disk.db

import android.content.Context
import androidx.room.InvalidationTracker
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * Room database holding the purchase statuses the billing server reported: the subscriptions and
 * in_app tables read by SubscriptionDao and InAppPurchaseDao.
 */
class BillingDatabase : RoomDatabase() {
    /**
     * Lazy creation means each DAO is built once per database instance, on first use.
     */
    private val subscriptionDao by lazy { SubscriptionDao(this) }
    private val inAppDao by lazy { InAppPurchaseDao(this) }

    fun subscriptionDao(): SubscriptionDao = subscriptionDao

    fun inAppDao(): InAppPurchaseDao = inAppDao

    /**
     * Room compares the hash stored in room_master_table with IDENTITY_HASH on open. Changing the
     * constant without a version bump makes opening an existing file fail.
     */
    override fun createOpenDelegate(): RoomOpenDelegate = object : RoomOpenDelegate(1, IDENTITY_HASH, IDENTITY_HASH) {
        override fun createAllTables(connection: SQLiteConnection) {
            // The boolean flags are stored as INTEGER NOT NULL, as Room maps Kotlin Booleans.
            connection.execSQL("CREATE TABLE IF NOT EXISTS `subscriptions` (`primaryKey` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `subscriptionStatusJson` TEXT, `isAlreadyOwned` INTEGER NOT NULL, `isLocalPurchase` INTEGER NOT NULL, `product` TEXT, `purchaseToken` TEXT, `isEntitlementActive` INTEGER NOT NULL, `willRenew` INTEGER NOT NULL, `activeUntilMillis` INTEGER NOT NULL, `isGracePeriod` INTEGER NOT NULL, `isAccountHold` INTEGER NOT NULL, `isPaused` INTEGER NOT NULL, `isAcknowledged` INTEGER NOT NULL, `autoResumeTimeMillis` INTEGER NOT NULL)")
            connection.execSQL("CREATE TABLE IF NOT EXISTS `in_app` (`primaryKey` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `isAlreadyOwned` INTEGER NOT NULL, `isLocalPurchase` INTEGER NOT NULL, `product` TEXT, `purchaseToken` TEXT, `isRegisterable` INTEGER NOT NULL, `isAcknowledged` INTEGER NOT NULL)")
            connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
            // Row 42 is the fixed row Room reads the identity hash from.
            connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY_HASH')")
        }

        override fun dropAllTables(connection: SQLiteConnection) {
            connection.execSQL("DROP TABLE IF EXISTS `subscriptions`")
            connection.execSQL("DROP TABLE IF EXISTS `in_app`")
        }

        override fun onCreate(connection: SQLiteConnection) {}

        // Opening wires the invalidation tracker to this connection; without it, observers of
        // these tables would not be notified.
        override fun onOpen(connection: SQLiteConnection) {
            internalInitInvalidationTracker(connection)
        }

        override fun onPreMigrate(connection: SQLiteConnection) {}

        override fun onPostMigrate(connection: SQLiteConnection) {}

        // The schema is reported valid without comparing columns.
        override fun onValidateSchema(connection: SQLiteConnection) = ValidationResult(true, null)
    }

    /**
     * Both tables are tracked, so a write to either notifies its observers.
     */
    override fun createInvalidationTracker() = InvalidationTracker(this, "subscriptions", "in_app")

    override fun clearAllTables() {
        // The false flag clears without foreign-key handling, as neither table declares any.
        performClear(false, "subscriptions", "in_app")
    }

    companion object {
        private const val IDENTITY_HASH = "billing-1"

        @Volatile
        private var instance: BillingDatabase? = null

        /**
         * The instance is checked again inside the lock, so two racing first calls build the
         * database only once.
         */
        fun getInstance(context: Context): BillingDatabase =
            instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(context.applicationContext, "billing.db") { BillingDatabase() }
                    .build().also { instance = it }
            }
    }
}
