/*
 * Feeds rows to a home-screen widget list from the movies content provider. The collection shown
 * is read once, in the constructor, from default shared preferences under "pref_widget_c" plus the
 * widget id, with "popular" as fallback. onCreate and onDataSetChanged query the provider with
 * that collection and a sort order from DeviceUtils. getCount, getItemId and getViewAt then read
 * the shared cursor by position, and onDestroy closes it.
 */
package cg.stevendende.cinemaplusplus.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Binder;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.AdapterView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import cg.stevendende.cinemaplusplus.R;
import cg.stevendende.cinemaplusplus.data.CinemaContract;

import java.util.ArrayList;
import java.util.List;

import app.movie.DeviceUtils;

import app.model.TvShow;

class MovieWidgetFactory implements RemoteViewsService.RemoteViewsFactory {
    private Context context;
    private int widgetId;
    private String collection;
    private Cursor cursor;
    private List movies = new ArrayList();

    public MovieWidgetFactory(Context context, Intent intent) {
        this.context = context;
        widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The same key is written by WidgetConfigurationActivity.saveCollection, so a widget
        // configured there shows its chosen collection.
        collection = prefs.getString("pref_widget_c" + widgetId, "popular");
        Log.d("cineplus_wdt","Factory selected collection : "+collection);
    }

    @Override
    public int getCount() {
        // A failed query leaves the cursor null, and the list then reports no rows, so getViewAt
        // is not asked for any.
        return (cursor != null) ? cursor.getCount() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Column 0 is the row id. If the position cannot be reached, the position itself is
        // returned, which hasStableIds below still reports as stable.
        return (cursor.moveToPosition(position)) ? cursor.getLong(0) : position;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null makes the widget frame show the default progress bar
        return null;
    }

    @Override
    public RemoteViews getViewAt(int position) {
        // Returns null for an unusable position or cursor, which the host treats as having no view
        // for that row.
        if (position == AdapterView.INVALID_POSITION ||
                cursor == null || !cursor.moveToPosition(position)) {
            return null;
        }
        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.widget_item_movie);
        // Text comes from the current cursor row, which onDataSetChanged queries afresh.
        views.setTextViewText(R.id.title, cursor.getString(1));
        // Columns 11 and 10 are narrowed to float and turned into text, e.g. a rating of 7.25
        // shows as "7.25".
        views.setTextViewText(R.id.rating, "" + (float) cursor.getDouble(11));
        views.setTextViewText(R.id.popularity, "" + (float) cursor.getDouble(10));

        return views;
    }

    @Override
    public int getViewTypeCount() {
        // Treat all items in the ListView the same
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void onCreate() {
        String sortOrder = DeviceUtils.getSortOrder(context,collection);
        cursor = context.getContentResolver().query(CinemaContract.MovieEntry.moviesUri, CinemaContract.movieProjection,
                null, new String[] {"%" + collection + "%"}, sortOrder);
        if (cursor != null) {
            Log.d("cineplus_wdt","Factory cursor not null  : "+collection);
            // The movies list is filled only here; onDataSetChanged requeries the cursor but does
            // not rebuild this list.
            while (cursor.moveToNext()) {
                TvShow movie = new TvShow();
                movie.setTitle(cursor.getString(1));
                movie.setImdbId(cursor.getString(6));
                movie.setPosterPath(cursor.getString(2));
                movie.setPopularity((float)cursor.getDouble(10));
                movie.setRating((float)cursor.getDouble(11));
                movies.add(movie);
            }
        }else{
            Log.d("cineplus_wdt","Factory cursor is null  : "+collection);
        }
    }

    @Override
    public void onDataSetChanged() {
        // Refresh the cursor
        if (cursor != null) {
            // The old cursor is closed before it is replaced.
            cursor.close();
        }
        // The query runs under this app's own identity rather than the caller's, and the caller's
        // identity is restored right after.
        final long identityToken = Binder.clearCallingIdentity();
        String sortOrder = DeviceUtils.getSortOrder(context,collection);
        cursor = context.getContentResolver().query(CinemaContract.MovieEntry.moviesUri, CinemaContract.movieProjection,
                null, new String[] {"%" + collection + "%"}, sortOrder);
        Binder.restoreCallingIdentity(identityToken);
    }

    @Override
    public void onDestroy() {
        if (cursor != null) {
            cursor.close();
        }
    }
}
