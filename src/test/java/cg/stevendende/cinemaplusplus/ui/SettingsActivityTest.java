/*
 * Drives SettingsActivity as a user would and checks that each choice is written where PrefsHelper
 * reads it. The tap and choose helpers click rows of the preference list and entries of the dialog
 * that a list preference opens, idling the main looper after each so that posted work runs before
 * the asserts. The notified helper collects the URIs the resolver was told have changed, which
 * shows which lists a setting reloads. The defaults test compares PrefsHelper's values from before
 * the screen opens with those after the screen stores its defaults.
 */
package cg.stevendende.cinemaplusplus.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.movie.PrefsHelper;
import cg.stevendende.cinemaplusplus.AppStart;
import cg.stevendende.cinemaplusplus.R;
import cg.stevendende.cinemaplusplus.data.CinemaContract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Application context; the preferences and the resolver shadow read through it are the ones
     * the screen under test writes to.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private SettingsActivity open() {
        // AppStart.follow opens the activity and returns it.
        return (SettingsActivity) AppStart.follow(new Intent(context, SettingsActivity.class));
    }

    /** Taps the preference in the settings list, as the user does. */
    private static void tap(SettingsActivity settings, int key) {
        ListView list = settings.getListView();
        ListAdapter adapter = list.getAdapter();
        // The adapter holds the preference objects themselves, so the row is found by identity.
        Object preference = settings.findPreference(settings.getString(key));
        for (int i = 0; i < adapter.getCount(); i++) {
            // A key whose preference is not in the list results in no click.
            if (adapter.getItem(i) == preference) list.performItemClick(null, i, adapter.getItemId(i));
        }
        // Click handling and dialog display are posted to the main looper; idling runs them before
        // the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a list preference and then its entry at {@code index} in the dialog it opens. */
    public static void choose(SettingsActivity settings, int key, int index) {
        tap(settings, key);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView()
                .performItemClick(null, index, index);
        // Lets the listeners and notifications triggered by the choice run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns every URI notified since the test began, so a single call sees the changes from all
     * earlier choices.
     */
    private List<Uri> notified() {
        List<Uri> uris = new ArrayList<>();
        for (ShadowContentResolver.NotifiedUri n : shadowOf(context.getContentResolver()).getNotifiedUris()) {
            uris.add(n.uri);
        }
        return uris;
    }

    @Test
    public void aChosenImageLimitBecomesTheSummaryIsReadByPrefsHelperAndReloadsTheLists() {
        SettingsActivity settings = open();
        // Before any choice, the summary shows the default limit of 20.
        assertEquals("20", settings.findPreference(
                settings.getString(R.string.pref_max_images_default_collections_key)).getSummary());

        // Entry 3 of the list maps to 50, as the checks that follow show.
        choose(settings, R.string.pref_max_images_default_collections_key, 3);

        assertEquals("50", settings.findPreference(
                settings.getString(R.string.pref_max_images_default_collections_key)).getSummary());
        // PrefsHelper takes the preference key as its collection argument and reads the value 50
        // under it.
        assertEquals(50, PrefsHelper.getMaxImagesForCollection(
                context.getString(R.string.pref_max_images_default_collections_key), context));
        // Changing this limit notifies the movies URI, so lists that watch it reload.
        assertTrue(notified().contains(CinemaContract.MovieEntry.moviesUri));
    }

    @Test
    public void theScreenStoresTheDefaultsPrefsHelperReadsUnderItsKeys() {
        // Read before the screen opens, while nothing is stored, so these are PrefsHelper's own
        // fallbacks.
        boolean[] before = {PrefsHelper.isFavPlayerBrowser(context),
                PrefsHelper.isPopularNotificationEnabled(context), PrefsHelper.isTopRatedNotificationEnabled(context),
                PrefsHelper.isUpcomingNotificationEnabled(context), PrefsHelper.isNowPlayingNotificationEnabled(context),
                PrefsHelper.isBollywoodNotificationEnabled(context), PrefsHelper.areMovieDetailsImagesEnabled(context)};
        int[] limits = {PrefsHelper.getMaxCastImages(context), PrefsHelper.getMaxSearchImages(context),
                PrefsHelper.getMaxImagesForCollection(context.getString(R.string.pref_max_images_personal_collection_key), context)};
        String sort = PrefsHelper.getSortOrder(context);

        // Opening the screen writes its default values into the shared preferences.
        open();

        Map<String, ?> stored = PreferenceManager.getDefaultSharedPreferences(context).getAll();
        for (int key : new int[]{R.string.pref_sort_key, R.string.pref_fav_player_key,
                R.string.pref_notifications_enabled_nowplaying_key,
                R.string.pref_notifications_enabled_bollywood_key, R.string.pref_max_images_search_key,
                R.string.pref_max_images_switcher_key}) {
            // Each key must now be present; the assert message names any key that is missing.
            assertTrue(context.getString(key), stored.containsKey(context.getString(key)));
        }
        // The stored defaults and the fallbacks must agree, so a reader gets the same value
        // whether or not the screen has been opened.
        assertEquals(sort, PrefsHelper.getSortOrder(context));
        assertEquals(before[0], PrefsHelper.isFavPlayerBrowser(context));
        assertEquals(before[1], PrefsHelper.isPopularNotificationEnabled(context));
        assertEquals(before[2], PrefsHelper.isTopRatedNotificationEnabled(context));
        assertEquals(before[3], PrefsHelper.isUpcomingNotificationEnabled(context));
        assertEquals(before[4], PrefsHelper.isNowPlayingNotificationEnabled(context));
        assertEquals(before[5], PrefsHelper.isBollywoodNotificationEnabled(context));
        assertEquals(before[6], PrefsHelper.areMovieDetailsImagesEnabled(context));
        assertEquals(limits[0], PrefsHelper.getMaxCastImages(context));
        assertEquals(limits[1], PrefsHelper.getMaxSearchImages(context));
        assertEquals(limits[2], PrefsHelper.getMaxImagesForCollection(
                context.getString(R.string.pref_max_images_personal_collection_key), context));
    }

    @Test
    public void thePlayerAndCastLimitNotifyTheirUrisAndSwitchesAreReadBack() {
        SettingsActivity settings = open();

        // Entry 1 of the player list selects the web browser.
        choose(settings, R.string.pref_fav_player_key, 1);
        // Entry 0 of the cast limit list is 5.
        choose(settings, R.string.pref_max_images_casts_key, 0);
        // A single tap flips the switch; the check below expects it to be off.
        tap(settings, R.string.pref_notifications_enabled_nowplaying_key);

        assertEquals("Web browser", settings.findPreference(
                settings.getString(R.string.pref_fav_player_key)).getSummary());
        assertTrue(PrefsHelper.isFavPlayerBrowser(context));
        // After these choices the resolver has been notified of both the reviews URI and the
        // trailers URI.
        assertTrue(notified().contains(CinemaContract.ReviewEntry.reviewsUri));
        assertEquals(5, PrefsHelper.getMaxCastImages(context));
        assertTrue(notified().contains(CinemaContract.TrailerEntry.trailersUri));
        assertFalse(PrefsHelper.isNowPlayingNotificationEnabled(context));
    }
}
