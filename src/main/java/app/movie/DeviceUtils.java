package app.movie;

import android.content.Context;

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
}
