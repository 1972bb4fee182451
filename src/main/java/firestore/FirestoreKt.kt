package firestore

import app.util.AppContextHolder
import com.google.firebase.firestore.FirebaseFirestore

/**
 * Each read returns the default Firebase app's shared instance; nothing is cached here.
 */
val AppContextHolder.firestore: FirebaseFirestore get() = FirebaseFirestore.getInstance()
