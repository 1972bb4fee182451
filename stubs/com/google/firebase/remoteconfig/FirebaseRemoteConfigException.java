// Stand-in for Firebase Remote Config, not served here: nothing is fetched; values are the defaults the app sets in code.
package com.google.firebase.remoteconfig;

import com.google.firebase.FirebaseException;

public class FirebaseRemoteConfigException extends FirebaseException {
    public FirebaseRemoteConfigException(String message) {
        super(message);
    }

    public enum Code { UNKNOWN }

    public Code getCode() {
        // Always UNKNOWN, unlike Firebase.
        return Code.UNKNOWN;
    }
}
