/*
 * A configuration screen shown when a movie widget is placed. It reads the widget id from the
 * launch intent and sets a cancelled result by default. A spinner lists display labels and
 * preselects the collection saved for that widget. The button saves the chosen collection key,
 * asks the provider to draw the widget, and returns RESULT_OK with the id. The static
 * widgetOptions pairs labels with keys by index. It is built in onPostCreate, so loadCollection
 * and findCollectionIndex must not run before it.
 */
package cg.stevendende.cinemaplusplus.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cg.stevendende.cinemaplusplus.R;

public class WidgetConfigurationActivity extends AppCompatActivity {

    Spinner collectionSpinner;

    Button addButton;

    int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    /**
     * Row 0 holds display labels and row 1 the collection keys. A spinner position indexes both,
     * so the label array must have no more entries than the six keys.
     */
    static String[][] widgetOptions;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_configuration);
        collectionSpinner = (Spinner) findViewById(R.id.recipes_spiner);
        addButton = (Button) findViewById(R.id.add_button);
        // Cancelled is set first so that leaving the screen without pressing the button reports a
        // cancelled setup to the widget host.
        setResult(RESULT_CANCELED);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            widgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        // Without a valid widget id there is nothing to configure, so the screen closes.
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
        }

    }

    /**
     * Unknown or missing keys fall back to index 0, the same "popular" key the factory defaults
     * to.
     */
    private int findCollectionIndex(String collection) {
        String[] collections = widgetOptions[1];
        for (int i = 0; i < collections.length; i++) {
            if (collections[i].equals(collection))
                return i;
        }
        return 0;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        Resources res = getResources();
        widgetOptions = new String[2][];
        widgetOptions[0] = res.getStringArray(R.array.pref_widget_options);
        widgetOptions[1] = new String[] {"popular","top_rated","upcoming","now_playing","bolly","india_pop"};

        collectionSpinner.setAdapter(new BaseAdapter() {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                // Spinner rows are reused when offered, so only the label text is set each time.
                View itemView = convertView;
                if (itemView == null) {
                    LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
                    itemView = layoutInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
                }

                TextView txtView = (TextView) itemView.findViewById(android.R.id.text1);
                txtView.setText(widgetOptions[0][position]);
                return itemView;
            }

            @Override
            public long getItemId(int position) {
                // Selection is read by position in the click handler, so item ids and objects are
                // never needed.
                return 0;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public int getCount() {
                // The null check covers a layout pass before widgetOptions is built.
                if (widgetOptions != null)
                    return widgetOptions[0].length;
                return 0;
            }
        });

        // A saved "upcoming" gives index 2, which preselects the third label.
        int collectionIndex = findCollectionIndex(loadCollection(getApplicationContext(), widgetId));
        collectionSpinner.setSelection(collectionIndex);

        View.OnClickListener myOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The selected position picks the matching key, e.g. position 1 stores
                // "top_rated".
                String collection = widgetOptions[1][collectionSpinner.getSelectedItemPosition()];
                saveCollection(WidgetConfigurationActivity.this, widgetId, collection);
                // A widget with a configuration screen gets no first update from the system: its
                // first views come from the provider, asked here.
                new MovieWidgetProvider().onUpdate(WidgetConfigurationActivity.this,
                        AppWidgetManager.getInstance(WidgetConfigurationActivity.this), new int[]{widgetId});

                // Make sure we pass back the original appWidgetId
                Intent resultValue = new Intent();
                // The host expects the widget id back with RESULT_OK to confirm the widget.
                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                setResult(RESULT_OK, resultValue);

                finish();
            }
        };

        addButton.setOnClickListener(myOnClickListener);

    }

    static void saveCollection(Context context, int widgetId, String collection) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        Log.d("cineplus_wdt","selected collection : "+collection);
        editor.putString("pref_widget_c" + widgetId, collection);
        // commit writes before returning, so the key is stored before the provider update this
        // method precedes.
        editor.commit();
    }

    static String loadCollection(Context context, int widgetId) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Reads widgetOptions, so it requires onPostCreate to have built the array first; the
        // fallback is the first key.
        String defaultCollection = widgetOptions[1][0];
        return prefs.getString("pref_widget_c" + widgetId, defaultCollection);
    }
}
