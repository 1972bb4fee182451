/*
 * Produces a new Firestore document id without writing any document.
 */
package app.firestore

import com.google.firebase.Firebase
import com.google.firebase.firestore.firestore

object IdGenerator {
    fun generateId(): String {
        return Firebase.firestore.collection("your_collection").document().id
    }
}
