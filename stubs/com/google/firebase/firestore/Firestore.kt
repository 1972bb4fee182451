// Stands in for the Kotlin extensions of firebase-firestore (com.google.firebase.firestore.FirestoreKt;
// the library is not served here): Firebase.firestore gives the default in-memory instance.
package com.google.firebase.firestore

import com.google.firebase.Firebase

val Firebase.firestore: FirebaseFirestore
    get() = FirebaseFirestore.getInstance()
