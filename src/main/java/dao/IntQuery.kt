/*
 * Stores, removes, reads and updates holiday records in Realm, converting between the Holiday
 * model and HolidayRealm entities tagged with the DAO's partitionKey. Each suspending method runs
 * one realm.executeTransaction and hands its result to the caller by resuming a suspendCoroutine
 * continuation from inside that transaction block. Writes first check isValidRange, so an invalid
 * holiday is logged and reported as null, an empty list or 0 instead of being stored. Reads return
 * holidays sorted by startDate2, either once through getAllHolidays or continuously through the
 * companion's live query, which getAllHolidaysLive passes to queryLiveData.
 */
package dao

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import zalbevik.android.gradehelper.realm.Holiday
import app.planner.data.RealmManager
import app.planner.data.asRealmLiveData
import app.entity.HolidayRealm
import io.realm.Realm
import io.realm.exceptions.RealmPrimaryKeyConstraintException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class IntQuery : RealmDao {

    companion object {

        /**
         * Used by the live query to sort and convert every list the LiveData emits.
         */
        fun toSortedHolidays(list: List<HolidayRealm>): List<Holiday> {
            return mapToHolidays(list)
        }

        /**
         * The Realm to query comes from the caller; getAllHolidaysLive supplies it through
         * queryLiveData.
         */
        fun observeHolidays(realm: Realm): LiveData<List<Holiday>> {
            return queryHolidaysLiveData(realm)
        }

        private fun queryHolidaysLiveData(realm: Realm): LiveData<List<Holiday>> {
            // findAllAsync gives results that asRealmLiveData wraps, and each emitted list is
            // passed through toSortedHolidays before observers see it.
            val results = realm.where(HolidayRealm::class.java).findAllAsync()
            val liveData = results.asRealmLiveData()
            return liveData.map { toSortedHolidays(it) }
        }

        private fun mapToHolidays(list: List<HolidayRealm>): List<Holiday> {
            // compareValues orders by startDate2 ascending and puts a null start date before any
            // non-null one; sorting happens on the Realm entities before conversion.
            return list
                .sortedWith { a, b -> compareValues(a.startDate2, b.startDate2) }
                .map { it.toHoliday() }
        }
    }

    constructor(realmApp: RealmManager) : super(realmApp)

    constructor(realm: Realm, partitionKey: String?) : super(realm, partitionKey)

    // region Single Insert

    suspend fun insertHoliday(holiday: Holiday): String? = suspendCoroutine { continuation ->
        realm.executeTransaction { transactionRealm ->
            try {
                // An invalid range is routed through the IllegalArgumentException catch below, so
                // the caller gets null and nothing is written in this transaction.
                if (holiday.isValidRange()) {
                    val holidayRealm = HolidayRealm(holiday, partitionKey)

                    // insertOrUpdate replaces a stored row with the same primary key, so inserting
                    // a known id overwrites that holiday.
                    transactionRealm.insertOrUpdate(holidayRealm)

                    continuation.resume(holiday.id)
                } else {
                    throw IllegalArgumentException("Holiday is invalid: $holiday")
                }
            } catch (e: RealmPrimaryKeyConstraintException) {
                Log.e("HolidayDao", "Failed to insert Holiday", e)

                continuation.resume(null)
            } catch (e: IllegalArgumentException) {
                Log.e("HolidayDao", "Failed to insert Holiday", e)

                continuation.resume(null)
            }
        }
    }

    // endregion

    // region Bulk Insert

    suspend fun insertHolidays(holidays: List<Holiday>): List<String> = suspendCoroutine { continuation ->
        realm.executeTransaction { transactionRealm ->
            try {
                // Validation is all-or-nothing: with three holidays of which one has a bad range,
                // any returns true and none of the three are written.
                val isHolidayInvalid = holidays.any { !it.isValidRange() }

                if (!isHolidayInvalid) {
                    transactionRealm.insertOrUpdate(holidays.map { HolidayRealm(it, partitionKey) })

                    // The returned ids follow input order, one per holiday, duplicates included.
                    continuation.resume(holidays.map { it.id })
                } else {
                    throw IllegalArgumentException("Holiday list is invalid: $holidays")
                }
            } catch (e: RealmPrimaryKeyConstraintException) {
                Log.e("HolidayDao", "Failed to insert Holiday list", e)

                continuation.resume(emptyList())
            } catch (e: IllegalArgumentException) {
                Log.e("HolidayDao", "Failed to insert Holiday list", e)

                continuation.resume(emptyList())
            }
        }
    }

    // endregion

    // region Single Delete

    suspend fun deleteHoliday(holiday: Holiday): Boolean = suspendCoroutine { continuation ->
        realm.executeTransaction { transactionRealm ->
            val holidayRealm = transactionRealm.where(HolidayRealm::class.java)
                .equalTo("_id", holiday.id)
                .findFirst()

            // When no row has this id, findFirst gives null, nothing is deleted and false is
            // returned.
            holidayRealm?.deleteFromRealm()

            continuation.resume(holidayRealm != null)
        }
    }

    // endregion

    // region Bulk Delete

    suspend fun deleteHolidays(ids: List<String>): Boolean = suspendCoroutine { continuation ->
        realm.executeTransaction { transactionRealm ->
            val holidays = transactionRealm.where(HolidayRealm::class.java)
                .`in`("_id", ids.toTypedArray())
                .findAll()

            // Ids with no matching row are ignored; the Boolean is whatever deleteAllFromRealm
            // reports for the matched results.
            continuation.resume(holidays.deleteAllFromRealm())
        }
    }

    // endregion

    // region Read

    suspend fun getAllHolidays(): List<Holiday> = suspendCoroutine { continuation ->
        realm.executeTransaction { transactionRealm ->
            continuation.resume(
                transactionRealm.where(HolidayRealm::class.java)
                    .findAll()
                    .sortedWith { a, b -> compareValues(a.startDate2, b.startDate2) }
                    .map { it.toHoliday() }
            )
        }
    }

    fun getAllHolidaysLive(): LiveData<List<Holiday>> {
        return queryLiveData { observeHolidays(it) }
    }

    // endregion

    // region Update

    suspend fun updateHoliday(holiday: Holiday): Int = suspendCoroutine { continuation ->
        realm.executeTransaction { transactionRealm ->
            val result = if (holiday.isValidRange() && transactionRealm.where(HolidayRealm::class.java)
                    .equalTo("_id", holiday.id).count() > 0
            ) {
                transactionRealm.insertOrUpdate(HolidayRealm(holiday, partitionKey))

                // 1 means an existing holiday was rewritten; 0 covers both an invalid range and an
                // id not yet stored, so this method never creates a new row.
                1
            } else {
                0
            }

            continuation.resume(result)
        }
    }

    // endregion
}
