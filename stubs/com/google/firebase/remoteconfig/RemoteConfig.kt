// Stand-in for Firebase Remote Config, not served here: nothing is fetched; values are the defaults the app sets in code.
package com.google.firebase.remoteconfig

import com.google.firebase.Firebase

val Firebase.remoteConfig: FirebaseRemoteConfig
    get() = FirebaseRemoteConfig.getInstance()
