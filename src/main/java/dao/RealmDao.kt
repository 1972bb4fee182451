/*
 * Base for the Realm query classes. It holds either a RealmManager, whose current realm is read on
 * each access, or a fixed Realm with a partition key. It also wraps query builders in LiveData
 * that gives an empty result when the realm is missing or closed.
 */
package dao

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import app.planner.data.RealmManager
import io.realm.Realm

abstract class RealmDao {

    /**
     * Only one of app and fixedRealm is set, depending on the constructor. With a RealmManager
     * whose currentRealm is null, the realm getter throws because fixedRealm is null.
     */
    private val app: RealmManager?
    private val fixedRealm: Realm?
    protected val partitionKey: String?

    constructor(realmApp: RealmManager) {
        this.app = realmApp
        this.fixedRealm = null
        this.partitionKey = null
    }

    constructor(realm: Realm, partitionKey: String?) {
        this.app = null
        this.fixedRealm = realm
        this.partitionKey = partitionKey
    }

    // Prefers the realm managed by the app, falling back to the one passed in.
    protected val realm: Realm
        get() = app?.currentRealm ?: fixedRealm!!

    protected fun <T> queryLiveData(wrapped: (Realm) -> LiveData<T>): LiveData<T> =
        app?.let {
            // switchMap reruns the query each time realmState emits, dropping the LiveData built
            // for the previous realm.
            it.realmState.switchMap { realm -> invokeIfOpen(wrapped, realm) }
        } ?: invokeIfOpen(wrapped, realm)

    private fun <T> invokeIfOpen(
        callback: (Realm) -> LiveData<T>,
        realm: Realm?
    ): LiveData<T> = if (realm != null && !realm.isClosed) {
        callback.invoke(realm)
    } else {
        // A null or closed realm yields an empty MutableLiveData that never emits.
        MutableLiveData()
    }
}
