/*
 * Exposes the default FirebaseFirestore instance as an extension property on Firebase.
 */
package firestore

import com.google.firebase.Firebase
import com.google.firebase.firestore.FirebaseFirestore

val Firebase.firestore: FirebaseFirestore get() = FirebaseFirestore.getInstance()
