// Stand-in for Firebase Remote Config's ConfigContainer (Firebase is not served here): a set of
// config values. The app only holds references to containers, so it has no members.
package com.google.firebase.remoteconfig.internal;

public class ConfigContainer {
}
