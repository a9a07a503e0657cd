// Stand-in for the ads consent library's ConsentInformation (not served here). There is no
// consent server: the status is kept in memory, UNKNOWN until something sets it (a test, or the
// app after its consent form), and an update request answers with it.
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class ConsentInformation {

    private static ConsentInformation instance;

    private ConsentStatus status = ConsentStatus.UNKNOWN;

    private ConsentInformation() {
    }

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) instance = new ConsentInformation();
        return instance;
    }

    /** Answers on the main thread, after this call, with the status held. */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        // Publisher ids are neither sent nor checked in this stub, unlike the real library.
        ConsentStatus current = status;
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentInfoUpdated(current));
    }

    public void setConsentStatus(ConsentStatus consentStatus) {
        status = consentStatus;
    }
}
