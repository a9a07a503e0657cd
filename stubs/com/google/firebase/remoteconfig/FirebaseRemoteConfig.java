// Stand-in for Firebase Remote Config (not served here). Nothing is ever fetched, so every flag
// reads as the library's default for a key with no value: false.
package com.google.firebase.remoteconfig;

public final class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    public boolean getBoolean(String key) {
        return false;
    }
}
