/*
 * Shows the app's settings from an XML preference screen and keeps each bound preference's summary
 * in step with its value. One shared static listener handles every change. List preferences show
 * the label of the chosen entry, and for certain keys the listener also notifies observers of the
 * reviews, trailers or movies URIs. Switches and checkboxes get no summary change, and any other
 * preference shows its raw value. bindSummary attaches the listener and calls it once with a null
 * value, so summaries reflect the stored settings when the screen opens. A multi-pane layout is
 * used only on extra-large screens.
 */
package cg.stevendende.cinemaplusplus.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.util.Log;

import cg.stevendende.cinemaplusplus.R;
import cg.stevendende.cinemaplusplus.data.CinemaContract;

import settings.BasePreferenceActivity;

/**
 * A {@link android.preference.PreferenceActivity} that presents a set of application settings.
 */
public class SettingsActivity extends BasePreferenceActivity {
    /**
     * Preference.OnPreferenceChangeListener that set's the summary to the new
     * value
     */
    private static Preference.OnPreferenceChangeListener preferenceChangeListener = new Preference.OnPreferenceChangeListener() {
        // Returns true in every branch, so every new value is accepted and stored. Switch and
        // checkbox preferences pass through without any summary update.
        @Override
        public boolean onPreferenceChange(Preference preference, Object value) {
            String stringValue;
            if (preference instanceof ListPreference) {
                // A null value comes from bindSummary's first call; in that case the value stored
                // in default shared preferences is used, with an empty default.
                if (value == null) {
                    SharedPreferences pf = PreferenceManager
                            .getDefaultSharedPreferences(preference.getContext());
                    stringValue = pf.getString(preference.getKey(), "");

                } else {
                    stringValue = value.toString();
                }
                // Keys are compared with string resources, so each notification target follows the
                // resource key. The favorite player key notifies the reviews URI.
                if (preference.getKey().equals(
                        preference.getContext().getString(
                                R.string.pref_fav_player_key))) {
                    // Passing a null observer skips no observer, and false requests no network
                    // sync for this change.
                    preference.getContext().getContentResolver()
                            .notifyChange(CinemaContract.ReviewEntry.reviewsUri, null, false);
                } else if (preference.getKey().equals(
                        preference.getContext().getString(
                                R.string.pref_max_images_casts_key))) {
                    // a change was made to the user's preference for the
                    // maximum displayable images
                    preference.getContext().getContentResolver()
                            .notifyChange(CinemaContract.TrailerEntry.trailersUri, null, false);
                } else if (preference
                        .getKey()
                        .equals(preference
                                .getContext()
                                .getString(
                                        R.string.pref_max_images_default_collections_key))
                        || preference
                                .getKey()
                                .equals(preference
                                        .getContext()
                                        .getString(
                                                R.string.pref_max_images_favorite_collection_key))
                        || preference
                                .getKey()
                                .equals(preference
                                        .getContext()
                                        .getString(
                                                R.string.pref_max_images_personal_collection_key))) {
                    // The default, favorite and personal collection image limits share a single
                    // notification on the movies URI, sent through the application context's
                    // resolver.
                    preference.getContext().getApplicationContext()
                            .getContentResolver()
                            .notifyChange(CinemaContract.MovieEntry.moviesUri, null, false);
                    Log.i("SettingsActivity",
                            "notified Loader of the collections changes");
                }
                ListPreference listPreference = (ListPreference) preference;
                // findIndexOfValue returns -1 when the value matches no entry, and the summary is
                // then set to null instead of an entry label.
                int index = listPreference.findIndexOfValue(stringValue);

                preference
                        .setSummary(index >= 0 ? listPreference.getEntries()[index]
                                : null);

            } else if (preference instanceof SwitchPreference
                    || preference instanceof CheckBoxPreference) {

            } else {
                // For a plain preference, the summary becomes the new value or, on the initial
                // null call, the stored string.
                stringValue = value != null ? value.toString() : PreferenceManager
                        .getDefaultSharedPreferences(preference.getContext())
                        .getString(preference.getKey(), "");

                preference.setSummary(stringValue);
            }

            return true;

        }
    };

    /**
     * Connects our preferenceChangeListener as listener to the preference
     * object
     * after which its immediately called with a null value
     *
     * @param preference The preference to be bound to the change listener
     */
    private static void bindSummary(Preference preference) {
        // Set the listener to watch for value changes
        preference
                .setOnPreferenceChangeListener(preferenceChangeListener);
        // Trigger the listener immediately with the preference's stored value

        preferenceChangeListener.onPreferenceChange(preference, null);

    }

    /**
     * Determines whether the device has an extra-large screen
     *
     * @param context The application context
     * @return whether the screen size is at least extra-large
     */
    private static boolean isLargeScreen(Context context) {
        // Masks out the screen size bits and compares them with the extra-large constant. Because
        // the size constants increase with size, the check is true for extra-large screens and any
        // larger size class.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    @Override
    protected boolean isValidFragment(String fragmentName) {
        // Only the framework PreferenceFragment class name is accepted as a fragment for this
        // activity; any other name is rejected.
        return PreferenceFragment.class.getName().equals(fragmentName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is inflated before binding so that findPreference can locate each preference
        // by its key.
        addPreferencesFromResource(R.xml.preference_screen);
        getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.settingsBg));
        // Each call wires the shared listener and immediately fills the summary from the stored
        // value.
        bindSummary(findPreference(getString(R.string.pref_fav_player_key)));
        bindSummary(findPreference(getString(R.string.pref_max_images_switcher_key)));
        // allow the client to view the user preference for the maximum
        // displayable images
        bindSummary(findPreference(getString(R.string.pref_max_images_default_collections_key)));
        bindSummary(findPreference(getString(R.string.pref_max_images_personal_collection_key)));
        bindSummary(findPreference(getString(R.string.pref_max_images_favorite_collection_key)));
        bindSummary(findPreference(getString(R.string.pref_max_images_casts_key)));
        bindSummary(findPreference(getString(R.string.pref_max_images_search_key)));
        // movie details screen maximum displayable images
        bindSummary(findPreference(getString(R.string.pref_max_images_movie_details_key)));

        // display current settings for notifications
        bindSummary(findPreference(getString(R.string.pref_display_notifications_enabled_key)));
        // The notification toggles are bound too. If they are switches or checkboxes, the listener
        // leaves their summaries unchanged.
        bindSummary(findPreference(getString(R.string.pref_notifications_enabled_popular_key)));
        bindSummary(findPreference(getString(R.string.pref_notifications_enabled_toprated_key)));
        bindSummary(findPreference(getString(R.string.pref_notifications_enabled_upcoming_key)));
        bindSummary(findPreference(getString(R.string.pref_notifications_enabled_nowplaying_key)));

    }

    @Override
    public boolean onIsMultiPane() {
        // multi-pane layout only on extra-large screens
        return isLargeScreen(this);
    }

}
