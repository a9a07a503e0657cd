package cg.stevendende.cinemaplusplus.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import cg.stevendende.cinemaplusplus.R;

/**
 * The home-screen widget: a list of the movies of the collection chosen for it in
 * {@link WidgetConfigurationActivity}, filled by {@link ListViewWidgetService}.
 */
public class MovieWidgetProvider extends AppWidgetProvider {

    /**
     * Each widget id gets its own RemoteViews, bound to the service with that id.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int widgetId : appWidgetIds) {
            Intent intent = new Intent(context, ListViewWidgetService.class);
            // Intent.filterEquals ignores extras, so this extra alone would not keep the widgets
            // apart.
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            // The id in the data keeps the intents of two widgets apart, so each gets its own
            // factory and collection.
            intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_movies);
            views.setRemoteAdapter(R.id.widget_list, intent);
            // This replaces the widget's whole layout on every update.
            appWidgetManager.updateAppWidget(widgetId, views);
        }
    }
}
