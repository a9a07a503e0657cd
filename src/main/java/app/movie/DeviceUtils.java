package app.movie;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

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

    /** A tablet: the smallest screen width is 600dp or more. */
    public static boolean isTablet(Context context) {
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
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** Density-independent pixels to pixels on this screen, rounded. */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
