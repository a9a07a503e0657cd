/*
 * Contract for sending analytics events and user properties, and reading user properties back.
 */
package app.analytics;

import android.os.Bundle;

import java.util.Map;

public interface AnalyticsConnector {

    void logEvent(String origin, String name, Bundle params);

    void setUserProperty(String origin, String name, Object value);


    Map getUserProperties(boolean containsPII);
}
