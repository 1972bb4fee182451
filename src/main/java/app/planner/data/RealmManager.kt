/*
 * Process-wide holder for the currently opened Realm, published through LiveData, that also
 * resolves which RealmConfiguration to use. getInstance lazily creates the single instance with
 * double-checked locking.
 */
package app.planner.data

import android.content.Context
import androidx.lifecycle.MutableLiveData
import io.realm.Realm
import io.realm.RealmConfiguration

class RealmManager private constructor() {
    private val realmHolder = MutableLiveData<Realm?>()
    val realmState: MutableLiveData<Realm?> = realmHolder
    val currentRealm: Realm? get() = realmHolder.value

    /**
     * The fallback order is the current Realm's own configuration, then Realm's default
     * configuration, then one built by RealmConfigFactory.
     */
    fun getRealm(context: Context): RealmConfiguration {
        val real = currentRealm
        if (real != null) {
            val cfg = real.configuration
            if (cfg == null) {
                return Realm.getDefaultConfiguration()
                    ?: RealmConfigFactory.createRealm(context)
            }
            return cfg
        } else {
            val defaultConfiguration = Realm.getDefaultConfiguration()
            return defaultConfiguration ?: RealmConfigFactory.createRealm(context)
        }
    }

    fun setRealm(realm: Realm) {
        // LiveData.setValue throws when called off the main thread, so setRealm must run there.
        realmHolder.value = realm
    }

    companion object {
        @Volatile
        private var instance: RealmManager? = null

        fun getInstance(): RealmManager {
            return instance ?: synchronized(this) {
                instance ?: RealmManager().also { instance = it }
            }
        }
    }
}
