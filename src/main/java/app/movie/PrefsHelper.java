/*
 * Static helpers that read and write the app's default SharedPreferences: saved strings,
 * timestamps, a counter, switches and image limits. Several readers pair with a writer through one
 * key, for example savePopularTimestamp with isPopularRefreshDue and saveAdTimestamp with
 * shouldShowAd. Keys come either from string resources or from literals in this class, and a
 * literal key must be spelled the same in its writer and its reader. Some writers use apply, which
 * writes in the background, and others use commit, which writes on the calling thread.
 */
package app.movie;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import cg.stevendende.cinemaplusplus.R;

import java.util.Calendar;

/**
 * Every member is static, and the class is not instantiated anywhere in this code.
 */
public abstract class PrefsHelper {

    //sets and gets shared preferences

    private static int adIntervalMs = 120;

    /**
     * The key comes from a string resource, the same one getDefaultBackgroundImage reads.
     */
    public static void saveDefaultBackground(Context context, String image) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(context.getString(R.string.pref_default_backgroung_image), image);
        edit.apply();
    }

    /**
     * Uses commit, so the value is written before the method returns; the boolean that commit
     * returns is not used.
     */
    public static void saveSearchStatus(Context context, boolean status) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(context.getString(R.string.pref_search_last_status_key), status);
        edit.commit();
    }

    /**
     * Stamps the time that isPopularRefreshDue measures from.
     * Calendar.getInstance().getTimeInMillis() gives epoch milliseconds.
     */
    public static void savePopularTimestamp(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        //save the current timestamp
        edit.putLong("pref.timeelapsed.popular", Calendar.getInstance().getTimeInMillis());
        edit.apply();
    }

    /**
     * Pairs with isTopRatedRefreshDue through the key pref.timeelapsed.toprated.
     */
    public static void saveTopRatedTimestamp(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong("pref.timeelapsed.toprated", Calendar.getInstance().getTimeInMillis());
        edit.apply();
    }

    /**
     * Holds one pair only: each call overwrites pending_url. For example, url "a" and name "b" are
     * stored as "a##b".
     */
    public static void savePendingUrl(Context context, String url, String name) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        // The URL and the name join with "##"; a URL containing "##" cannot be split back apart.
        edit.putString("pending_url", url + "##" + name);
        edit.commit();
    }

    /**
     * Pairs with isUpcomingRefreshDue through the key pref.timeelapsed.upcomingmovies.
     */
    public static void saveUpcomingTimestamp(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong("pref.timeelapsed.upcomingmovies", Calendar.getInstance().getTimeInMillis());
        edit.apply();
    }

    /**
     * Reads the count through getGalleryDownloadCount and stores count + 1, so a stored 4 becomes
     * 5. The count starts as an int, so the cast back loses nothing.
     */
    public static void incrementGalleryDownloads(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        long count = getGalleryDownloadCount(context);
        edit.putInt("pref.gallery.downl", (int) count + 1);
        edit.commit();
    }

    /**
     * Keeps one entry per movie; id 42, for example, uses the key crew_json_42, which getCrewJson
     * reads back.
     */
    public static void saveCrewJson(Context context, long movieId, String json) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("crew_json_" + movieId, json);
        edit.apply();
    }

    /**
     * Stays false until markAppRated has stored true.
     */
    public static boolean isAppRated(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("app_rating", false);

    }

    /**
     * Stamps the time that shouldShowAd measures its interval from.
     */
    public static void saveAdTimestamp(Context context) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        //save the current timestamp
        edit.putLong("pref.ad.enable", Calendar.getInstance().getTimeInMillis());
        edit.commit();
    }

    public static void markAppRated(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("app_rating", true);
        edit.commit();
    }

    /**
     * With the max-images switch on, parses the stored string, or the resource default, as an
     * integer; a non-numeric value throws NumberFormatException. With the switch off, returns
     * 1000.
     */
    public static int getMaxCastImages(Context context) {
        //returns max casts images limit
        SharedPreferences loadSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (isMaxImagesSwitchOn(context, loadSharedPreferences))
            return Integer.valueOf(loadSharedPreferences.getString(context.getString(R.string.pref_max_images_casts_key), context.getString(R.string.pref_max_images_casts_default_value)));
        else
            return 1000;
    }

    /**
     * The collection id itself is the preference key; a collection with nothing saved falls back
     * to the resource default. With the switch off, returns 100000.
     */
    public static int getMaxImagesForCollection(final String id, Context context) {
        // gets max images for a particular collection
        SharedPreferences loadSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (isMaxImagesSwitchOn(context, loadSharedPreferences))
            return Integer.valueOf(loadSharedPreferences.getString(id, context.getString(R.string.pref_max_images_default_collections_default_value)));
        else
            return 100000;
    }


    /**
     * Falls back to the now-playing value from resources when no order has been saved.
     */
    public static String getSortOrder(Context context) {
        //returns sort order selected popular, highest rated etc
        SharedPreferences loadSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return loadSharedPreferences.getString(context.getString(R.string.pref_sort_key), context.getString(R.string.pref_sort_nowplaying));
    }

    public static String getDefaultBackgroundImage(Context context) {
        //returns the default background image
        SharedPreferences loadSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return loadSharedPreferences.getString(context.getString(R.string.pref_default_backgroung_image), context.getString(R.string.pref_default_backgroung_image_default_value));
    }

    /**
     * Writes the key that getSortOrder reads, using commit.
     */
    public static void saveSortOrder(String sort, Context context) {
        //save sort order selected popular, highest rated etc
        SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putString(context.getString(R.string.pref_sort_key), sort);
        editor.commit();
    }

    /**
     * Returns 0 until incrementGalleryDownloads has stored a count under the same key.
     */
    public static int getGalleryDownloadCount(Context context) {
        SharedPreferences loadSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return loadSharedPreferences.getInt("pref.gallery.downl", 0);
    }

    /**
     * Returns true when saveSearchStatus has never run.
     */
    public static boolean isSearchStatusEnabled(Context context) {
        SharedPreferences loadSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return loadSharedPreferences.getBoolean(context.getString(R.string.pref_search_last_status_key), true);
    }

    /**
     * Follows the same pattern as getMaxCastImages with its own key; with the switch off, returns
     * 10000.
     */
    public static int getMaxSearchImages(Context context) {
        SharedPreferences loadSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (isMaxImagesSwitchOn(context, loadSharedPreferences))
            return Integer.valueOf(loadSharedPreferences.getString(context.getString(R.string.pref_max_images_search_key), context.getString(R.string.pref_max_images_search_default_value)));
        else
            return 10000;
    }

    /**
     * Returns false only when a stamp exists and fewer than adIntervalMs (120) milliseconds have
     * passed since it. A null context, no stamp, or a longer gap gives true. For example, a stamp
     * at 1,000,000 with now at 1,000,100 gives 100 < 120, so false; at 1,000,200 it gives true. A
     * stamp in the future makes the gap negative, which also gives false.
     */
    public static boolean shouldShowAd(Context context) {
        if (context != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            long prevTimestamp = prefs.getLong("pref.ad.enable", 0L);
            if (prevTimestamp == 0L) {
                return true;
            } else {
                if ((Calendar.getInstance().getTimeInMillis() - prevTimestamp) < adIntervalMs) {
                    return false;
                }
            }
        }

        return true;
    }

    public static boolean areAnimationsEnabled(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The default is a resource string parsed by Boolean.valueOf, which gives true only for
        // "true" in any letter case.
        return prefs.getBoolean(context.getString(R.string.pref_animations_enabled_key), Boolean.valueOf(context.getString(R.string.pref_animations_enabled_default_value)));
    }

    /**
     * The master switch; while it is off, every per-collection check below returns false.
     */
    public static boolean areNotificationsEnabled(SharedPreferences sharedPreferences, Context context) {
        return sharedPreferences.getBoolean(context.getString(R.string.pref_display_notifications_enabled_key),
                Boolean.valueOf(context.getString(R.string.pref_display_notifications_enabled_default)));
    }

    /**
     * Needs the max-images switch on and its own flag set; the flag defaults to false.
     */
    public static boolean areMovieDetailsImagesEnabled(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (isMaxImagesSwitchOn(context, prefs))
            return prefs.getBoolean(context.getString(R.string.pref_max_images_movie_details_key), false);
        else
            return false;
    }

    /**
     * Defaults to true, so the image limits above apply until false is stored.
     */
    public static boolean isMaxImagesSwitchOn(Context context, SharedPreferences prefs) {
        return prefs.getBoolean(context.getString(R.string.pref_max_images_switcher_key), true);
    }

    /**
     * Each per-collection switch defaults to the shared "enabled" resource value.
     */
    public static boolean isBollywoodNotificationEnabled(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (areNotificationsEnabled(prefs, context))
            return prefs.getBoolean(context.getString(R.string.pref_notifications_enabled_bollywood_key), Boolean.valueOf(context.getString(R.string.pref_display_notifications_enabled_default)));
        else
            return false;
    }

    public static boolean isNowPlayingNotificationEnabled(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (areNotificationsEnabled(prefs, context))
            return prefs.getBoolean(context.getString(R.string.pref_notifications_enabled_nowplaying_key), Boolean.valueOf(context.getString(R.string.pref_display_notifications_enabled_default)));
        else
            return false;
    }

    public static boolean isPopularNotificationEnabled(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (areNotificationsEnabled(prefs, context))
            return prefs.getBoolean(context.getString(R.string.pref_notifications_enabled_popular_key), Boolean.valueOf(context.getString(R.string.pref_display_notifications_enabled_default)));
        else
            return false;

    }

    public static boolean isTopRatedNotificationEnabled(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (areNotificationsEnabled(prefs, context))
            return prefs.getBoolean(context.getString(R.string.pref_notifications_enabled_toprated_key), Boolean.valueOf(context.getString(R.string.pref_display_notifications_enabled_default)));
        else
            return false;
    }

    /**
     * Unlike the other per-collection switches, this one defaults to the "disabled" resource
     * value.
     */
    public static boolean isUpcomingNotificationEnabled(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (areNotificationsEnabled(prefs, context))
            return prefs.getBoolean(context.getString(R.string.pref_notifications_enabled_upcoming_key), Boolean.valueOf(context.getString(R.string.pref_display_notifications_disbled_default)));
        else
            return false;
    }


    /**
     * True when no stamp is stored or more than 10,000 ms have passed since savePopularTimestamp.
     * For example, a stamp at 50,000 and now at 61,000 gives 11,000, so true; a gap of exactly
     * 10,000 gives false.
     */
    public static boolean isPopularRefreshDue(Context context) {
        // get shared preferences
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        //load the timestamp
        long prevTimestamp = prefs.getLong("pref.timeelapsed.popular", 0L);
        if (prevTimestamp == 0L) {
            return true;
        } else {
            if ((Calendar.getInstance().getTimeInMillis() - prevTimestamp) > 10000) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same test as isPopularRefreshDue, with a 50,000 ms threshold and the top-rated key.
     */
    public static boolean isTopRatedRefreshDue(Context context) {
        // get shared preferences
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        //load the timestamp
        long prevTimestamp = prefs.getLong("pref.timeelapsed.toprated", 0L);
        if (prevTimestamp == 0L) {
            return true;
        } else {
            if ((Calendar.getInstance().getTimeInMillis() - prevTimestamp) > 50000) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same test as isPopularRefreshDue, with a 4,000 ms threshold and the upcoming key.
     */
    public static boolean isUpcomingRefreshDue(Context context) {
        // get shared preferences
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        //load the timestamp
        long prevTimestamp = prefs.getLong("pref.timeelapsed.upcomingmovies", 0L);
        if (prevTimestamp == 0L) {
            return true;
        } else {
            if ((Calendar.getInstance().getTimeInMillis() - prevTimestamp) > 4000) {
                return true;
            }
        }

        return false;
    }

    /**
     * True only when the stored player equals the embedded-browser resource value. A missing value
     * falls back to the embedded YouTube value, which gives false, and so does any other value.
     */
    public static boolean isFavPlayerBrowser(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        //get whether the preffered player is embeded youtube or webbrowser
        String player = prefs.getString(context.getString(R.string.pref_fav_player_key),
                context.getString(R.string.pref_fav_player_embeded_youtube));
        if (player.equals(context.getString(R.string.pref_fav_player_embeded_browser))) {
            Log.i("favplayer is", "true");
            return true;
        } else {
            Log.i("favplayer is", "false");
            return false;
        }
    }

    /**
     * Returns null when nothing has been saved for that movie id.
     */
    public static String getCrewJson(Context context, long movieId) {
        SharedPreferences loadSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return loadSharedPreferences.getString("crew_json_" + movieId, null);
    }

}
