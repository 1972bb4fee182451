/*
 * Relays foreground and background transitions from an observed lifecycle to the application's
 * realm manager, with one shared observer built lazily through getOrCreate.
 */
package zalbevik.android.gradehelper.realm

import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import zalbevik.android.gradehelper.utilities.MyApplication

class RealmAppLifecycle private constructor(private val application: MyApplication) :
    DefaultLifecycleObserver {

    override fun onStart(owner: LifecycleOwner) {
        Log.d("RealmAppLifecycle", "App in foreground")
        // Application has entered foreground
        application.getRealmManager().onAppForeground()
    }

    override fun onStop(owner: LifecycleOwner) {
        Log.d("RealmAppLifecycle", "App in background")
        // Application has entered background
        application.getRealmManager().onAppBackground()
    }

    companion object {
        @Volatile
        private var instance: RealmAppLifecycle? = null

        fun getOrCreate(application: MyApplication): RealmAppLifecycle {
            // The unlocked volatile read skips the lock once an instance exists, and the second
            // check inside synchronized stops two threads from both constructing one. Later calls
            // ignore their application argument.
            var rrl = instance ?: synchronized(this) {
                instance ?: RealmAppLifecycle(application).also {
                    instance = it
                }
            }
            return rrl
        }
    }
}
