/*
 * loadAll makes two passes. The first filters getAll by the allowed keys, and the second copies
 * the remaining entries into a presized map, replacing any Set value with a list and keeping the
 * first pass's insertion order.
 */
package app.util.prefs;

import android.content.SharedPreferences;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

/** Dumps a prefs file as a Map<String, Any?>, optionally filtered to a key whitelist. */
public final class FilteredPrefs {

    private final SharedPreferences prefs;
    /**
     * Null means no filter; an empty set keeps nothing.
     */
    private final Set<String> allowedKeys;

    public FilteredPrefs(SharedPreferences prefs, Set<String> allowedKeys) {
        Intrinsics.checkNotNullParameter(prefs, "prefs");
        this.prefs = prefs;
        this.allowedKeys = allowedKeys;
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> loadAll() {
        Map<String, ?> all = prefs.getAll();
        Intrinsics.checkNotNullExpressionValue(all, "prefs.all");

        Map<String, Object> kept = new LinkedHashMap<>();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            String key = entry.getKey();
            // E.g. prefs {a=1, b={x}} with allowedKeys {b} keep only b, which the next pass turns
            // into [x].
            if (allowedKeys == null || allowedKeys.contains(key)) {
                kept.put(key, entry.getValue());
            }
        }

        // Set values are converted to lists.
        Map<String, Object> converted = new LinkedHashMap<>(MapsKt.mapCapacity(kept.size()));
        for (Map.Entry<String, Object> entry : kept.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Set) {
                value = CollectionsKt.toList((Iterable<String>) value);
            }
            converted.put(entry.getKey(), value);
        }
        return converted;
    }
}
