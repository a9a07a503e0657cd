/*
 * Builds one process-wide connector over an AppMeasurementSdk on first request and forwards calls
 * to it. getInstance creates the instance once under a class lock. When the config reports a
 * default, it passes the data-collection flag in a one-entry Bundle. logEvent and setUserProperty
 * forward only when every b_2 check on their arguments passes; getUserProperties forwards
 * directly.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.t2_2;
import com.google.firebase.analytics.connector.internal.b_2;

import common.Preconditions;

import core.DataCollectionConfig;
import core.DataCollectionEvent;

import events.EventSubscriber;

import measurement.AppMeasurementSdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AnalyticsConnectorImpl implements AnalyticsConnector {

    final AppMeasurementSdk appMeasurement;
    final Map listeners;
    /**
     * volatile so that the unlocked null check in getInstance sees a fully constructed instance.
     */
    private static volatile AnalyticsConnector instance;

    AnalyticsConnectorImpl(AppMeasurementSdk measurementSdk){
        Preconditions.checkNotNull(measurementSdk);
        appMeasurement = measurementSdk;
        listeners = new ConcurrentHashMap();
    }

    public static AnalyticsConnector getInstance(DataCollectionConfig dataCollectionConfig, Context context, EventSubscriber eventSubscriber){
        Preconditions.checkNotNull(dataCollectionConfig);
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(eventSubscriber);
        Preconditions.checkNotNull(context.getApplicationContext());
        // Double-checked locking: the outer check skips the lock once built, and the inner one
        // stops two racing threads from each building an instance.
        if (instance == null) {
            synchronized (AnalyticsConnectorImpl.class) {
                if (instance == null) {
                    // Sized for the one flag it may hold; the Bundle stays empty when the config
                    // is not default.
                    Bundle bundle = new Bundle(1);
                    if (dataCollectionConfig.isDefault()) {
                        eventSubscriber.subscribe(DataCollectionEvent.class, Runnable::run, event -> {
                            throw null;
                        });
                        bundle.putBoolean("dataCollectionDefaultEnabled", dataCollectionConfig.isDataCollectionDefaultEnabled());
                    }
                    instance = new AnalyticsConnectorImpl(t2_2.q(context, null, null, null, bundle).n());
                }
            }
        }
        return instance;
    }

    @Override
    public Map getUserProperties(boolean containsPII) {
        return appMeasurement.getUserProperties(null,null,containsPII);
    }

    @Override
    public void logEvent(String origin, String name, Bundle params) {
        // A null params becomes an empty Bundle, so the checks and the SDK get an object.
        if(params == null){
            params = new Bundle();
        }
        // Short-circuits, so the event reaches the SDK only if all three checks pass; b_2.a runs
        // on params just before sending.
        if(b_2.d(origin) && b_2.c(name,params) && b_2.b(origin,name,params)){
            b_2.a(origin,name,params);
            appMeasurement.logEvent(origin,name,params);
        }
    }

    @Override
    public void setUserProperty(String origin, String name, Object value) {
        if(b_2.d(origin) && b_2.e(origin,name)){
            appMeasurement.setUserProperty(origin,name,value);
        }
    }
}
