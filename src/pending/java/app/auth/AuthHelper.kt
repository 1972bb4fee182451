package app.auth

import com.google.firebase.auth.FirebaseAuth

/**
 * Always returns the default FirebaseAuth instance, and the receiver is not used.
 */
fun cg.a_2.getFirebaseAuth(): FirebaseAuth = FirebaseAuth.getInstance()
