/*
 * Gives each widget list request a MovieWidgetFactory built from the application context and the
 * request intent.
 */
package cg.stevendende.cinemaplusplus.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class ListViewWidgetService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new MovieWidgetFactory(getApplicationContext(), intent);
    }
}
