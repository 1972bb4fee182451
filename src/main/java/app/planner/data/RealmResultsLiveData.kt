/*
 * Exposes RealmResults as LiveData, publishing the results again whenever Realm reports a change,
 * but only while observers are active.
 */
package app.planner.data

import androidx.lifecycle.LiveData
import io.realm.OrderedRealmCollectionChangeListener
import io.realm.RealmResults

class RealmResultsLiveData<T>(
    private val results: RealmResults<T>
) : LiveData<RealmResults<T>>() {
    private val listener: OrderedRealmCollectionChangeListener<RealmResults<T>> =
        OrderedRealmCollectionChangeListener { changedResults, _ ->
            value = changedResults
        }

    protected override fun onActive() {
        super.onActive()
        val res = results

        // Results that are no longer valid, for example after their Realm closed, get no listener
        // and publish nothing.
        if (res.isValid) {
            res.addChangeListener(listener)
            if (res.isLoaded) {
                value = results
            }
        }
    }

    protected override fun onInactive() {
        super.onInactive()
        val res = results

        if (res.isValid) {
            res.removeChangeListener(listener)
        }
    }

    init {
        val res = results

        // Loaded results are published at once, so the first observer receives data without
        // waiting for a change.
        if (res.isLoaded) {
            value = res
        }
    }
}
