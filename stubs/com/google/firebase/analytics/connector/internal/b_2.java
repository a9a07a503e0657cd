// Stand-in for the Firebase analytics connector's checks (Firebase is not served here): which
// origins, events, parameters and user properties a connector may pass to the measurement SDK.
package com.google.firebase.analytics.connector.internal;

import android.os.Bundle;

import java.util.Arrays;
import java.util.List;

public final class b_2 {
    /** Origins that the measurement SDK keeps for itself. */
    private static final List<String> RESERVED_ORIGINS = Arrays.asList("auto", "app", "am");
    /** Events that only the SDK logs. */
    private static final List<String> RESERVED_EVENTS = Arrays.asList("_e", "_f", "_iap", "_s", "_au", "_ui", "_cd");
    /** Parameters that only the SDK sets. */
    private static final List<String> RESERVED_PARAMS = Arrays.asList("_r", "_dbg");
    /** User properties that only the SDK sets. */
    private static final List<String> RESERVED_PROPERTIES = Arrays.asList("_fot", "_fvt", "_ldl", "_id",
            "_fi", "_lte", "_se", "firebase_last_notification", "first_open_time", "first_visit_time",
            "last_deep_link_referrer", "user_id", "first_open_after_install", "lifetime_user_engagement",
            "session_user_engagement");
    private static final List<String> RESERVED_PROPERTY_PATTERNS = Arrays.asList("^_ltv_[A-Z]{3}$", "^_cc[1-5]{1}$");

    private b_2() {
    }

    /** The origin may log: it is not one of the SDK's own. */
    public static boolean d(String origin) {
        return !RESERVED_ORIGINS.contains(origin);
    }

    /** The event is not one of the SDK's own and carries none of its parameters. */
    public static boolean c(String name, Bundle params) {
        if (RESERVED_EVENTS.contains(name)) return false;
        if (params != null) {
            for (String param : RESERVED_PARAMS) {
                if (params.containsKey(param)) return false;
            }
        }
        return true;
    }

    /**
     * A campaign event ("_cmp") passes only from the messaging, dynamic-links and in-app-messaging
     * origins, which it is tagged with; every other event passes.
     */
    public static boolean b(String origin, String name, Bundle params) {
        if (!"_cmp".equals(name)) return true;
        if (!d(origin) || params == null) return false;
        for (String param : RESERVED_PARAMS) {
            if (params.containsKey(param)) return false;
        }
        switch (origin) {
            case "fcm":
                params.putString("_cis", "fcm_integration");
                return true;
            case "fdl":
                params.putString("_cis", "fdl_integration");
                return true;
            case "fiam":
                params.putString("_cis", "fiam_integration");
                return true;
            default:
                return false;
        }
    }

    /** Marks the crash reporter's app-exception event as one to keep. */
    public static void a(String origin, String name, Bundle params) {
        if ("clx".equals(origin) && "_ae".equals(name)) {
            params.putLong("_r", 1L);
        }
    }

    /** The origin may set this user property. */
    public static boolean e(String origin, String name) {
        if ("_ce1".equals(name) || "_ce2".equals(name)) {
            return "fcm".equals(origin) || "frc".equals(origin);
        }
        if ("_ln".equals(name)) {
            return "fcm".equals(origin) || "fiam".equals(origin);
        }
        if (RESERVED_PROPERTIES.contains(name)) return false;
        for (String pattern : RESERVED_PROPERTY_PATTERNS) {
            if (name.matches(pattern)) return false;
        }
        return true;
    }
}
