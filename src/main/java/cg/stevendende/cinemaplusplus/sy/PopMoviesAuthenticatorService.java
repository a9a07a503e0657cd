/*
 * Bound service that returns the binder of a StubAccountAuthenticator; the authenticator is
 * created in onCreate, which Android runs before onBind.
 */
package cg.stevendende.cinemaplusplus.sy;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.sync.StubAccountAuthenticator;

public class PopMoviesAuthenticatorService extends Service {

    private StubAccountAuthenticator authenticator;

    @Override
    public IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }

    @Override
    public void onCreate() {
        authenticator = new StubAccountAuthenticator(this);
    }
}
