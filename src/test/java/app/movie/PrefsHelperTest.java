/*
 * Checks PrefsHelper's refresh timing and notification switches: each list is due when no
 * timestamp is saved or its saved timestamp is older than that list's interval, and the per-list
 * notification flags read from the default preferences.
 */
package app.movie;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cg.stevendende.cinemaplusplus.R;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PrefsHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Stores a timestamp the given milliseconds in the past under key; commit writes
     * synchronously, so the next read sees it.
     */
    private void savedAgo(String key, long millis) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong(key, System.currentTimeMillis() - millis).commit();
    }

    @Test
    public void eachListIsDueWhenNeverFetchedOrItsIntervalHasPassed() {
        // Nothing saved yet, so the popular list is due.
        assertTrue(PrefsHelper.isPopularRefreshDue(context));
        PrefsHelper.savePopularTimestamp(context);
        PrefsHelper.saveTopRatedTimestamp(context);
        PrefsHelper.saveUpcomingTimestamp(context);
        assertFalse(PrefsHelper.isPopularRefreshDue(context));
        assertFalse(PrefsHelper.isTopRatedRefreshDue(context));
        assertFalse(PrefsHelper.isUpcomingRefreshDue(context));

        // The popular interval is under 11 s and the upcoming one under 5 s; top-rated is not due
        // at 11 s but is at 51 s.
        savedAgo("pref.timeelapsed.popular", 11000);
        savedAgo("pref.timeelapsed.toprated", 11000);
        savedAgo("pref.timeelapsed.upcomingmovies", 5000);
        assertTrue(PrefsHelper.isPopularRefreshDue(context));
        assertFalse(PrefsHelper.isTopRatedRefreshDue(context)); // 50 s
        assertTrue(PrefsHelper.isUpcomingRefreshDue(context));
        savedAgo("pref.timeelapsed.toprated", 51000);
        assertTrue(PrefsHelper.isTopRatedRefreshDue(context));
    }

    @Test
    public void listNotificationsFollowTheMainSwitch() {
        // Defaults: now-playing notifications are on, upcoming ones off.
        assertTrue(PrefsHelper.isNowPlayingNotificationEnabled(context));
        assertFalse(PrefsHelper.isUpcomingNotificationEnabled(context)); // off by default
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(R.string.pref_notifications_enabled_nowplaying_key), false).commit();
        assertFalse(PrefsHelper.isNowPlayingNotificationEnabled(context));
        // Turning off the main display switch also turns off the popular flag, whose own key was
        // never written.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(R.string.pref_display_notifications_enabled_key), false).commit();
        assertFalse(PrefsHelper.isPopularNotificationEnabled(context));
    }
}
