/*
 * Delivers a messaging event intent to whichever service the manifest registers for it, then
 * checks that the service logs the sender of the message.
 */
package cg.stevendende.cinemaplusplus.fb;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FMSTest {

    /** Delivers a push message as the system does: to the service registered for messaging events. */
    @Test
    public void logsTheSenderOfEachMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                .setPackage(app.getPackageName()).putExtra("from", "/topics/news");
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(message, 0);
        // Exactly one service in this package must handle the action.
        assertEquals(1, services.size());
        // The class is loaded from the manifest entry, and asSubclass fails unless it extends FMS.
        Class<?> service = Class.forName(services.get(0).serviceInfo.name);

        Robolectric.buildService(service.asSubclass(FMS.class), message).create().startCommand(0, 1);

        // The expected line is the from extra placed after the prefix From:.
        assertTrue(ShadowLog.getLogsForTag("MyFirebaseMsgService").stream()
                .anyMatch(log -> log.msg.equals("From: /topics/news")));
    }
}
