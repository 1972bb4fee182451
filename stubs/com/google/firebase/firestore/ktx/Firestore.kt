// Stands in for firebase-firestore-ktx (com.google.firebase.firestore.ktx.FirestoreKt; not served
// here): the older Firebase.firestore extension on com.google.firebase.ktx.Firebase.
package com.google.firebase.firestore.ktx

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.ktx.Firebase

val Firebase.firestore: FirebaseFirestore
    get() = FirebaseFirestore.getInstance()
