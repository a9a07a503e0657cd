// Stand-in for Google's measurement SDK (AppMeasurementSdk; not served here). It sends nothing: it
// logs each event it is given and keeps the user properties set on it, which it reads back.
package measurement;

import android.os.Bundle;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class AppMeasurementSdk {
    private final Map<String, Object> userProperties = new LinkedHashMap<>();

    public void logEvent(String origin, String name, Bundle params) {
        Log.i("AppMeasurementSdk", "Logging event: origin=" + origin + ", name=" + name + ", params=" + params);
    }

    public synchronized void setUserProperty(String origin, String name, Object value) {
        userProperties.put(name, value);
    }

    /**
     * The properties whose names start with the prefix (all of them for null); the SDK's internal
     * ones (names starting with "_") only when includeInternal is set. Properties are not kept per
     * origin, so the origin is not used.
     */
    public synchronized Map<String, Object> getUserProperties(String origin, String propertyNamePrefix,
                                                              boolean includeInternal) {
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : userProperties.entrySet()) {
            String name = entry.getKey();
            if ((propertyNamePrefix == null || name.startsWith(propertyNamePrefix))
                    && (includeInternal || !name.startsWith("_"))) {
                result.put(name, entry.getValue());
            }
        }
        return result;
    }
}
