package app.movie;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Device and display helpers shared by the screens, the widget and the store.
 */
public class DeviceUtils {

    /**
     * The ORDER BY clause for a collection's movies: the popularity lists by popularity, the rated
     * list by rating, upcoming by the nearest release first and every other list by the newest
     * release first.
     */
    public static String getSortOrder(Context context, String collection) {
        // A null collection gives a null sort order, not the newest-first default.
        if (collection == null) return null;
        switch (collection) {
            case "popular":
            case "india_pop":
            case "bolly_tv_pop":
                return "mov_popularity DESC";
            case "top_rated":
                return "mov_rating DESC";
            case "upcoming":
                return "mov_rel_date ASC";
            default:
                return "mov_rel_date DESC";
        }
    }

    /**
     * The name of the language whose code is given (for example "hi" gives "Hindi"), in the given
     * locale, or in the default one when it is null; an empty text for no code.
     */
    public static String formatLanguage(String languageCode, Locale inLocale) {
        if (languageCode == null || languageCode.isEmpty()) return "";
        // If no name is known for the code, Locale falls back to the English name and then to the
        // code itself.
        Locale language = new Locale(languageCode);
        return inLocale == null ? language.getDisplayLanguage() : language.getDisplayLanguage(inLocale);
    }

    /**
     * A date of the web APIs ("2023-08-02", or with its time as in "2023-08-02T12:00:00Z") as the
     * locale writes it, for example "Aug 2, 2023"; the default locale when none is given. Text
     * that does not start with such a date is returned as it is.
     */
    public static String formatDate(String date, Locale locale) {
        if (locale == null) locale = Locale.getDefault();
        try {
            // The parser is fixed to Locale.US so the digits read the same whatever the display
            // locale is. Strict parsing rejects a value like "2023-13-45" instead of rolling it
            // over, and the text is then returned unchanged.
            SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            parser.setLenient(false);
            // Only the first ten characters are parsed, so "2023-08-02T12:00:00Z" becomes
            // "2023-08-02". Shorter text is parsed whole. A null date throws, because only
            // ParseException is caught.
            return DateFormat.getDateInstance(DateFormat.MEDIUM, locale)
                    .format(parser.parse(date.substring(0, Math.min(10, date.length()))));
        } catch (ParseException e) {
            return date;
        }
    }

    /** A tablet: the smallest screen width is 600dp or more. */
    public static boolean isTablet(Context context) {
        // The smallest width does not change with orientation, so a device gives the same answer
        // when rotated.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * Whether a movie grid shows one column with no full-width rows: on tablets, as the favourites
     * grid decides with isTablet.
     */
    public static boolean useSingleColumn(Context context) {
        return isTablet(context);
    }

    /** Whether the device has a connected network. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, so that case counts as
        // offline.
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** Density-independent pixels to pixels on this screen, rounded. */
    public static int dpToPx(Context context, int dp) {
        // For example, 16dp at density 2.75 gives 44px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
