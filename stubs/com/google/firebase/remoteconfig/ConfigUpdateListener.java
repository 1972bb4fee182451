// Stand-in for Firebase Remote Config, not served here: nothing is fetched; values are the defaults the app sets in code.
package com.google.firebase.remoteconfig;

public interface ConfigUpdateListener {
    void onUpdate(ConfigUpdate configUpdate);

    void onError(FirebaseRemoteConfigException error);
}
