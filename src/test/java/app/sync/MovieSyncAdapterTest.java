/*
 * Runs the movie sync adapter against the local ApiServer started for each test. It checks the
 * sync account setup, the collection names stored on each movie, whether notifications are posted
 * and what their taps open, and the count text of the playlist notifications.
 */
package app.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.movie.NotificationHelper;
import cg.stevendende.cinemaplusplus.AppStart;
import cg.stevendende.cinemaplusplus.MainActivity;
import cg.stevendende.cinemaplusplus.R;
import cg.stevendende.cinemaplusplus.data.CinemaContract.MovieEntry;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MovieSyncAdapterTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets a server started before it and stopped after it, so no test uses
        // another's server.
        server = AppStart.serve();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the mov_collection text of one stored movie and fails if the movie is not in the
     * store; try-with-resources closes the cursor.
     */
    private String collectionOf(long id) {
        try (Cursor c = app.getContentResolver().query(MovieEntry.moviesUri, new String[]{"mov_collection"},
                "_id = ?", new String[]{"" + id}, null)) {
            assertTrue("movie " + id + " stored", c.moveToFirst());
            return c.getString(0);
        }
    }

    @Test
    public void requestedSyncFillsTheListsAndTagsEachMovieWithItsCollections() {
        // initSyncAccount must add an account of the sync type, request one sync and register one
        // periodic sync for the content authority.
        MovieSyncAdapter.initSyncAccount(app);
        Account account = AccountManager.get(app).getAccountsByType(app.getString(R.string.sync_account_type))[0];
        String authority = app.getString(R.string.content_authority);
        assertEquals(1, ShadowContentResolver.getStatus(account, authority).syncRequests);
        assertEquals(1, ContentResolver.getPeriodicSyncs(account, authority).size());

        AppStart.sync();

        // Movie 203 must carry each list name in its collection text but not "upcoming"; contains
        // checks allow any separator between names.
        String bollywood = collectionOf(203);
        for (String list : new String[]{"popular", "top_rated", "now_playing", "bolly", "india_pop", "srk"}) {
            assertTrue(bollywood + " has " + list, bollywood.contains(list));
        }
        assertFalse(bollywood.contains("upcoming"));
        String upcoming = collectionOf(106);
        assertTrue(upcoming.contains("upcoming") && upcoming.contains("popular"));
        String tvShow = collectionOf(301);
        assertTrue(tvShow.contains("bolly_tv_pop") && tvShow.contains("bolly_tv_latest"));
        // the playlists wait for the first Bollywood pages
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("first_bolly", 0));
    }

    /** Syncs into an empty store more than an hour after the first load, as the notifications want. */
    private List<Notification> syncAndCollectNotifications(boolean enabled) throws InterruptedException {
        // The main display switch is set from enabled, and commit makes both values readable
        // before the sync starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong("first_load", System.currentTimeMillis() - 2 * 3600000L)
                .putBoolean(app.getString(R.string.pref_display_notifications_enabled_key), enabled)
                .commit();
        AppStart.sync();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls up to 100 times, 50 ms apart (about 5 s), idling the main looper each round, and
        // stops at the first notification; with notifications off the loop runs its full length
        // and the list stays empty.
        for (int i = 0; i < 100 && shadowOf(manager).size() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void aSyncThatStoresNewRowsNotifiesThemWhenEnabled() throws InterruptedException {
        List<Notification> posted = syncAndCollectNotifications(true);

        assertFalse(posted.isEmpty());
        // The tap intent names MainActivity and carries the list's collection extra.
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.hasExtra("com.example.cinemaplusplus.notif.collection"));
    }

    @Test
    public void noNotificationWhenTheyAreDisabled() throws InterruptedException {
        assertTrue(syncAndCollectNotifications(false).isEmpty());
    }

    @Test
    public void aNewMoviesNotificationTapOpensTheHubOnItsList() throws Exception {
        // With the now-playing switch off, the first notification belongs to another list.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.pref_notifications_enabled_nowplaying_key), false).commit();
        Notification notification = syncAndCollectNotifications(true).get(0);

        // Sending the pending intent records the started activity, which AppStart.follow then
        // launches.
        notification.contentIntent.send();
        Intent tap = shadowOf(app).getNextStartedActivity();
        MainActivity main = (MainActivity) AppStart.follow(tap);
        String list = tap.getStringExtra("com.example.cinemaplusplus.notif.collection");
        // The hub's title must match the drawer item of the list named in the tap's extra.
        assertEquals(main.drawerItemOf(list).getTitle(), main.getTitle());
    }

    @Test
    public void eachPlaylistNotificationOpensItsOwnCollection() throws Exception {
        // With first_bolly and first_load_lol preset, two notifications arrive even though the
        // main display switch is off.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt("first_bolly", 1).putLong("first_load_lol", 1L).commit();
        syncAndCollectNotifications(false);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // AppStart.settle waits until both notifications are posted.
        AppStart.settle(() -> shadowOf(manager).size() == 2);

        Set<String> opened = new HashSet<>();
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            notification.contentIntent.send();
            // Drains every activity started by this tap and keeps the collection of those with the
            // playlist extra; the taps together must open english and french.
            for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (started.hasExtra("com.example.cinemaplusplus.collection.toto")) {
                    opened.add(started.getStringExtra("com.example.cinemaplusplus.collection.toto"));
                }
            }
        }
        assertEquals(new HashSet<>(Arrays.asList("english", "french")), opened);
    }

    @Test
    public void eachPlaylistNotificationShowsTheCountOfItsOwnCall() {
        // Calls the helper directly with counts 3 and 5; each notification's text shows its own
        // call's count.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("first_load_lol", 1L).commit();
        NotificationHelper helper = new NotificationHelper();
        helper.notifyTotoCollection(app, "k1", 3, "english");
        helper.notifyTotoCollection(app, "k2", 5, "french");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        AppStart.settle(() -> shadowOf(manager).size() == 2);

        Set<String> texts = new HashSet<>();
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            texts.add(shadowOf(notification).getContentText().toString());
        }
        assertEquals(new HashSet<>(Arrays.asList("3 new videos to watch", "5 new videos to watch")), texts);
    }
}
