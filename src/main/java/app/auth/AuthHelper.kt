/*
 * Adds a Firebase extension that returns the default FirebaseAuth instance.
 */
package app.auth

import com.google.firebase.auth.FirebaseAuth

fun com.google.firebase.Firebase.getFirebaseAuth(): FirebaseAuth = FirebaseAuth.getInstance()
