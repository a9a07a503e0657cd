/*
 * Bound service that gives the system the binder of a single MovieSyncAdapter held in a static
 * field and shared by every instance of this service.
 */
package cg.stevendende.cinemaplusplus.sy;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import app.sync.MovieSyncAdapter;

public class PopMoviesSyncService extends Service {

    private static final Object syncAdapterLock = new Object();
    private static MovieSyncAdapter syncAdapter = null;

    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }

    @Override
    public void onCreate() {
        Log.d("PopMoviesSyncService", "onCreate - PopMoviesSyncService");
        // The lock and the null check make sure the adapter is created only once, even if onCreate
        // runs again; it gets the application context rather than this service.
        synchronized (syncAdapterLock) {
            if (syncAdapter == null)
                syncAdapter = new MovieSyncAdapter(getApplicationContext(), true);
        }
    }
}
