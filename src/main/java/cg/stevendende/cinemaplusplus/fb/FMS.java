/*
 * Receives Firebase Cloud Messaging messages and only logs each sender; the message payload is
 * never read.
 */
package cg.stevendende.cinemaplusplus.fb;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FMS extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());
    }
}
