package cg.stevendende.cinemaplusplus;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.time.Duration;

import cg.stevendende.cinemaplusplus.ui.SettingsActivity;
import cg.stevendende.cinemaplusplus.ui.SplashActivity;
import cg.stevendende.cinemaplusplus.widget.MovieWidgetProvider;
import cg.stevendende.cinemaplusplus.widget.WidgetConfigurationActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, with Robolectric as its host: launches the splash screen as the launcher would,
 * lets its animation run to the end, follows it to the screen it opens and prints what that screen
 * shows. Run it with the README's start command; {@code -Dstart.screen=settings} then opens the
 * settings screen, {@code -Dstart.screen=widget} adds the home-screen widget (its collection:
 * {@code -Dwidget.option=<position in its configuration list>}, default 0).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** Launches the splash screen and returns the activity it opens once its animation ends. */
    public static Activity launch() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null) throw new IllegalStateException("the splash screen opened nothing");
        return follow(next);
    }

    /** Starts the activity that an intent names, as the system would. */
    public static Activity follow(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Adds the home-screen widget as a launcher would: binds it to its provider, runs its
     * configuration screen with the widget id, picks the collection at {@code option} and presses
     * "add". Returns the widget's list, whose rows come from the widget's list service.
     */
    public static ListView addWidget(Context context, int option) {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        // applies each update as a host does, so the list gets its adapter from the provider
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        int widgetId = widgets.createWidget(MovieWidgetProvider.class, R.layout.widget_movies);
        Activity configuration = follow(new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(context, WidgetConfigurationActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        print(configuration);
        ((Spinner) configuration.findViewById(R.id.recipes_spiner)).setSelection(option);
        configuration.findViewById(R.id.add_button).performClick();
        System.out.println("== widget " + widgetId + ": configuration result "
                + shadowOf(configuration).getResultCode());
        // once configured, the host shows the widget with the provider's views, as after an update
        widgets.getAppWidgetProviderFor(widgetId).onReceive(context,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{widgetId}));
        return (ListView) widgets.getViewFor(widgetId);
    }

    /** Prints the activity's title and its visible views, one a line, indented by depth. */
    public static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = view.getId() == View.NO_ID ? "" : idName(view);
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + id + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }

    private static String idName(View view) {
        try {
            return " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    @Test
    public void start() {
        Activity main = launch();
        print(main);
        String screen = System.getProperty("start.screen", "");
        if (screen.equals("settings")) print(follow(new Intent(main, SettingsActivity.class)));
        if (screen.equals("widget")) {
            ListView rows = addWidget(main, Integer.getInteger("widget.option", 0));
            System.out.println("== widget list: " + rows.getCount() + " rows");
            for (int i = 0; i < rows.getCount(); i++) {
                print(rows.getAdapter().getView(i, null, rows), "  ");
            }
        }
    }
}
