// Stand-in for Firebase Cloud Messaging's RemoteMessage (Firebase is not served here): the
// message's extras, of which only the sender ("from") is read.
package com.google.firebase.messaging;

import android.os.Bundle;

public class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public String getFrom() {
        return bundle.getString("from");
    }
}
