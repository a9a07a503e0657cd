// Stand-in for the measurement SDK's internal client (not served here): one per process, made by
// the first call to q, whose measurement SDK n() hands out.
package com.google.android.gms.internal.measurement;

import android.content.Context;
import android.os.Bundle;

import measurement.AppMeasurementSdk;

public final class t2_2 {
    private static t2_2 instance;
    private final AppMeasurementSdk sdk = new AppMeasurementSdk();

    private t2_2() {
    }

    public static synchronized t2_2 q(Context context, String origin, String appId, String instanceId,
                                      Bundle params) {
        if (instance == null) {
            instance = new t2_2();
        }
        return instance;
    }

    public AppMeasurementSdk n() {
        return sdk;
    }
}
