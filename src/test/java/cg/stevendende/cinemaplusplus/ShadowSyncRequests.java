package cg.stevendende.cinemaplusplus;

import android.content.ContentResolver;
import android.content.SyncRequest;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * Robolectric's content resolver, plus the sync requests built with a SyncRequest (which it leaves
 * to a system service it does not have): each is recorded as its plain form is, a periodic sync
 * as ContentResolver.addPeriodicSync and any other as ContentResolver.requestSync.
 */
@Implements(ContentResolver.class)
public class ShadowSyncRequests extends ShadowContentResolver {

    /**
     * A periodic request is recorded among the periodic syncs, with its run time as the period;
     * any other request is recorded among the requested syncs, as if it had been made without a
     * SyncRequest.
     */
    @Implementation
    protected static void requestSync(SyncRequest request) {
        if (request.isPeriodic()) {
            addPeriodicSync(request.getAccount(), request.getProvider(), request.getBundle(), request.getSyncRunTime());
        } else {
            requestSync(request.getAccount(), request.getProvider(), request.getBundle());
        }
    }
}
