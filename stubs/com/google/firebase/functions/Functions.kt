// Stands in for the Kotlin extensions of firebase-functions (com.google.firebase.functions.FunctionsKt;
// not served here): Firebase.functions gives the in-process functions.
package com.google.firebase.functions

import com.google.firebase.Firebase

val Firebase.functions: FirebaseFunctions
    get() = FirebaseFunctions.getInstance()
