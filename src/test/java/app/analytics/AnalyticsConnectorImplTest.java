/*
 * Checks, under Robolectric, that the analytics connector is built once, subscribes once to
 * DataCollectionEvent through the given subscriber, passes on only some logEvent calls and keeps
 * only some user properties. Passed events are read back from the log lines under the tag
 * "AppMeasurementSdk", with the event name cut out of each message.
 */
package app.analytics;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import core.DataCollectionConfig;
import core.DataCollectionEvent;
import events.EventSubscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsConnectorImplTest {

    /**
     * Collects the event name from each log line under that tag: the regex keeps the text between
     * "name=" and the next comma, so "... name=movie_shared, ..." gives "movie_shared". A message
     * without that pattern is added whole, since replaceAll returns its input when nothing
     * matches.
     */
    static List<String> loggedEvents() {
        List<String> names = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppMeasurementSdk")) {
            names.add(item.msg.replaceAll(".*name=([^,]*),.*", "$1"));
        }
        return names;
    }

    @Test
    public void passesOnlyWhatTheChecksAllowAndReadsPropertiesBack() {
        List<Class<?>> subscribed = new ArrayList<>();
        DataCollectionConfig config = new DataCollectionConfig() {
            public boolean isDefault() { return true; }

            public boolean isDataCollectionDefaultEnabled() { return true; }
        };
        EventSubscriber subscriber = new EventSubscriber() {
            public <T> void subscribe(Class<T> type, java.util.concurrent.Executor executor, Handler<? super T> handler) {
                subscribed.add(type);
            }
        };
        AnalyticsConnector connector = AnalyticsConnectorImpl.getInstance(config, RuntimeEnvironment.getApplication(), subscriber);
        // A second getInstance must return the same connector, and the subscriber list still holds
        // just one type after both calls.
        assertSame(connector, AnalyticsConnectorImpl.getInstance(config, RuntimeEnvironment.getApplication(), subscriber));
        assertEquals(List.of(DataCollectionEvent.class), subscribed);

        // Of the six calls below, only "movie_shared" from "fcm" and "_cmp" from "fcm" reach the
        // log, in that order. The origin "app", the name "_e", a bundle with "_dbg" and "_cmp"
        // from "crm" are all dropped.
        connector.logEvent("fcm", "movie_shared", null);
        connector.logEvent("app", "from_a_reserved_origin", null);
        connector.logEvent("fcm", "_e", null);
        Bundle debug = new Bundle();
        debug.putInt("_dbg", 1);
        connector.logEvent("fcm", "with_a_reserved_param", debug);
        connector.logEvent("fcm", "_cmp", new Bundle());
        connector.logEvent("crm", "_cmp", new Bundle());
        assertEquals(List.of("movie_shared", "_cmp"), loggedEvents());

        connector.setUserProperty("fcm", "favourite_genre", "comedy");
        connector.setUserProperty("am", "from_a_reserved_origin", "x");
        connector.setUserProperty("fcm", "first_open_time", 1);
        connector.setUserProperty("fiam", "_ln", "campaign");
        connector.setUserProperty("frc", "_ln", "campaign2");
        // Of the five properties set, only favourite_genre from "fcm" and _ln from "fiam" come
        // back; the second _ln, from "frc", does not replace the first.
        Map properties = connector.getUserProperties(true);
        assertEquals(Map.of("favourite_genre", "comedy", "_ln", "campaign"), properties);
    }
}
