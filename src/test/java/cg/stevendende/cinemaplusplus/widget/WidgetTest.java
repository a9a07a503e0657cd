/*
 * Tests the movie widget from its configuration screen through to its list rows. The configuration
 * tests open WidgetConfigurationActivity with the configure action, then check the collection
 * stored under pref_widget_c plus the widget id and the result the screen returns. The list tests
 * fill PopMoviesProvider with movies of several collections and read the rows the widget shows,
 * either through AppStart.addWidget or through the ListViewWidgetService factory, which is
 * refreshed after a later insert.
 */
package cg.stevendende.cinemaplusplus.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RemoteViewsService;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cg.stevendende.cinemaplusplus.AppStart;
import cg.stevendende.cinemaplusplus.R;
import cg.stevendende.cinemaplusplus.data.CinemaContract;
import cg.stevendende.cinemaplusplus.data.PopMoviesProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Sets the configure action and the target class on the given intent, so callers supply only
     * the extras.
     */
    private Activity configure(Intent intent) {
        return AppStart.follow(intent.setAction(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(context, WidgetConfigurationActivity.class));
    }

    @Test
    public void theConfigurationScreenPreselectsAndStoresTheCollectionAndReturnsTheId() {
        // Robolectric's widget manager creates a widget with this provider and layout and returns
        // its id.
        int id = shadowOf(AppWidgetManager.getInstance(context)).createWidget(MovieWidgetProvider.class, R.layout.widget_movies);
        // Stored before the screen opens, so that the screen can preselect this collection.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("pref_widget_c" + id, "upcoming").commit();
        Activity screen = configure(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        Spinner collections = screen.findViewById(R.id.recipes_spiner);
        // upcoming sits at position 2 of the spinner.
        assertEquals(2, collections.getSelectedItemPosition());

        // Position 3 is now_playing, as the stored value below shows.
        collections.setSelection(3);
        screen.findViewById(R.id.add_button).performClick();

        // The key is pref_widget_c followed by the id, the same key set above.
        assertEquals("now_playing", PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_widget_c" + id, null));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The result carries the widget id back to the host.
        assertEquals(id, shadowOf(screen).getResultIntent()
                .getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutAWidgetIdTheConfigurationScreenClosesCancelled() {
        // Without a widget id extra, the screen finishes with RESULT_CANCELED.
        Activity screen = configure(new Intent());
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    /**
     * The poster path is built from the id, and popularity is ten times the rating, so ordering by
     * either one gives the same row order.
     */
    private static ContentValues movie(long id, String title, double rating, String collection) {
        ContentValues v = new ContentValues();
        v.put("_id", id);
        v.put("mov_title", title);
        v.put("mov_origin_title", title);
        v.put("mov_rating", rating);
        v.put("mov_popularity", 10 * rating);
        v.put("mov_votes_count", 10);
        v.put("mov_rel_date", "2020-01-01");
        v.put("mov_overview", "About " + title);
        v.put("mov_categories", "[18]");
        v.put("mov_img_poster", "/p" + id + ".jpg");
        v.put("mov_img_backdrop", "/b.jpg");
        v.put("mov_origin_language", "en");
        v.put("mov_collection", collection);
        v.put("mov_timestamp", 1000L);
        return v;
    }

    @Test
    public void theWidgetListsOneRowPerMovieOfTheChosenCollection() {
        // Registered in each test, because each test gets a fresh environment.
        Robolectric.setupContentProvider(PopMoviesProvider.class, "cg.example.cinemaplusplus");
        context.getContentResolver().bulkInsert(CinemaContract.MovieEntry.moviesUri, new ContentValues[]{
                movie(1, "Alpha", 6.0, "popular"), movie(2, "Beta", 8.5, "top_rated"),
                movie(3, "Gamma", 7.0, "top_rated"), movie(4, "Delta", 9.0, "upcoming")});

        // Only the two top_rated movies come back, so top_rated is the collection this widget
        // lists.
        ListView rows = AppStart.addWidget(context, 1);

        assertEquals(2, rows.getCount());
        TextView title = rows.getAdapter().getView(0, null, rows).findViewById(R.id.title);
        TextView rating = rows.getAdapter().getView(0, null, rows).findViewById(R.id.rating);
        // Beta at 8.5 comes before Gamma at 7.0, so the highest rating is first.
        assertEquals("Beta", title.getText().toString());
        // The rating is shown as its decimal text.
        assertEquals("8.5", rating.getText().toString());
        title = rows.getAdapter().getView(1, null, rows).findViewById(R.id.title);
        assertEquals("Gamma", title.getText().toString());
    }

    @Test
    public void aRefreshedWidgetListShowsTheNewRowsOfItsCollection() {
        Robolectric.setupContentProvider(PopMoviesProvider.class, "cg.example.cinemaplusplus");
        context.getContentResolver().bulkInsert(CinemaContract.MovieEntry.moviesUri, new ContentValues[]{
                movie(2, "Beta", 8.5, "top_rated"), movie(3, "Gamma", 7.0, "top_rated")});
        // The factory reads the collection for widget 7 from this key, so the key must be stored
        // before onDataSetChanged.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_widget_c7", "top_rated").commit();
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.setupService(ListViewWidgetService.class)
                .onGetViewFactory(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7));
        // Follows the widget host's order: create first, then load with onDataSetChanged.
        rows.onCreate();
        rows.onDataSetChanged();

        context.getContentResolver().bulkInsert(CinemaContract.MovieEntry.moviesUri, new ContentValues[]{
                movie(5, "Omega", 9.5, "top_rated")});
        // The second onDataSetChanged picks up Omega, which was inserted after the first load.
        rows.onDataSetChanged();

        // Three top_rated rows: Omega at 9.5, Beta at 8.5 and Gamma at 7.0.
        assertEquals(3, rows.getCount());
        FrameLayout parent = new FrameLayout(context);
        // getViewAt returns RemoteViews; apply inflates them into real views under parent so that
        // the title can be read.
        TextView first = rows.getViewAt(0).apply(context, parent).findViewById(R.id.title);
        TextView last = rows.getViewAt(2).apply(context, parent).findViewById(R.id.title);
        // Omega at 9.5 leads the list and Gamma at 7.0 ends it.
        assertEquals("Omega", first.getText().toString());
        assertEquals("Gamma", last.getText().toString());
    }
}
