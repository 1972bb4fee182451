package ic

import android.content.Context
import com.google.firebase.FirebaseApp

/**
 * First step of MyApplication.onCreate: sets up the Firebase app that Firestore and the other
 * Firebase services are taken from.
 */
object AppInitializer {
    @JvmStatic
    fun init(context: Context) {
        // Must run before any Firebase service is requested from the default app.
        FirebaseApp.initializeApp(context)
    }
}
