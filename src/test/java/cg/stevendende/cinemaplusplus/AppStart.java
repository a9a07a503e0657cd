package cg.stevendende.cinemaplusplus;

import android.app.Activity;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.Process;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowBinder;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import app.details.CastsFragment;
import app.details.SearchFragment;
import app.movie.PrefsHelper;
import app.sync.MovieSyncAdapter;
import cg.stevendende.cinemaplusplus.data.CinemaContract.MovieEntry;
import cg.stevendende.cinemaplusplus.sy.PopMoviesSyncService;
import cg.stevendende.cinemaplusplus.ui.SplashActivity;
import cg.stevendende.cinemaplusplus.widget.MovieWidgetProvider;
import cg.stevendende.cinemaplusplus.widget.WidgetConfigurationActivity;
import network.VolleyQueue;
import server.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, with Robolectric as its host: starts the stand-in server for the web APIs,
 * points the app's requests at it, runs the first sync as the system would and prints what it
 * stored, then launches the splash screen as the launcher would, lets its animation run to the
 * end, follows it to the screen it opens and prints what that screen shows. Run it with the
 * README's start command. The main screen shows the grid of the current collection;
 * {@code -Dstart.collection=<list name>} first chooses that list in its drawer.
 * {@code -Dstart.movie=<title or position>} then taps that card of the grid and prints the details
 * screen that it opens, after running the movie update that the screen asks for;
 * {@code -Dstart.person=<cast position>} then taps that person of its cast page and prints the
 * person screen. Then {@code -Dstart.screen=settings} opens the settings screen from the drawer,
 * {@code -Dstart.screen=bollywood_tv} the Bollywood TV list from the drawer,
 * {@code -Dstart.search=<query>} searches from the drawer (the store, or the web API with
 * {@code -Dstart.online=true}) and prints each tab, {@code -Dstart.screen=favorites} opens the
 * favourite movies and people from the drawer and prints each tab,
 * {@code -Dstart.screen=widget} adds the home-screen widget (its collection:
 * {@code -Dwidget.option=<position in its configuration list>}, default 0).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** The lists that a sync stores, by their name in mov_collection. */
    private static final String[] COLLECTIONS = {"popular", "top_rated", "upcoming", "now_playing",
            "bolly", "india_pop", "srk", "bolly_tv_pop", "bolly_tv_latest"};

    /**
     * Starts the stand-in server for the two web APIs and points the app's requests at it (the
     * setting pref_api_base_url). Each test gets a new application but Robolectric keeps the app's
     * static singletons: they are dropped first, as a new process starts without them.
     */
    public static ApiServer serve() throws Exception {
        // drop returns the earlier queue so that its dispatchers can be stopped before a new queue
        // is built for this application.
        VolleyQueue old = (VolleyQueue) drop(VolleyQueue.class, "instance");
        if (old != null) old.getRequestQueue().stop();
        // Dropped so that the service builds a new adapter for this test's application.
        drop(PopMoviesSyncService.class, "syncAdapter");
        // Glide's singleton would otherwise keep the previous application.
        Glide.tearDown();
        // Port 0 lets the system pick a free port; baseUrl carries the port it picked.
        ApiServer server = ApiServer.start(0);
        // commit writes the URL before any request reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(VolleyQueue.PREF_API_BASE_URL, server.baseUrl()).commit();
        return server;
    }

    /**
     * Reads a static field by reflection, sets it to null and returns its earlier value, which may
     * be null.
     */
    private static Object drop(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        Object value = field.get(null);
        field.set(null, null);
        return value;
    }

    /**
     * Runs a sync as the system would: binds the registered PopMoviesSyncService and starts a sync
     * through the adapter that it hands out, then waits until the requests it queued are stored.
     */
    public static void sync() {
        Context app = RuntimeEnvironment.getApplication();
        whileRequests(() -> {
            // A fresh service is built and bound with the sync adapter action; asInterface wraps
            // the binder it returns.
            ISyncAdapter adapter = ISyncAdapter.Stub.asInterface(Robolectric.buildService(
                    PopMoviesSyncService.class).create().get().onBind(new Intent("android.content.SyncAdapter")));
            ShadowBinder.setCallingUid(Process.SYSTEM_UID); // the adapter takes calls from the system only
            try {
                // The callbacks do nothing. The end of the sync is detected by whileRequests, not
                // by onFinished.
                adapter.startSync(new ISyncContext.Stub() {
                    @Override public void sendHeartbeat() { }
                    @Override public void onFinished(SyncResult result) { }
                }, app.getString(R.string.content_authority), MovieSyncAdapter.getSyncAccount(app), new Bundle());
            } catch (RemoteException e) {
                throw new IllegalStateException(e);
            } finally {
                // Restored even when startSync throws, so later calls are not seen as coming from
                // the system.
                ShadowBinder.setCallingUid(Process.myUid());
            }
        });
    }

    /**
     * Runs the action, then idles the main looper (where Volley delivers) until the app's requests
     * that it queued, on any thread, have all been answered and none came for 100 ms, at most 30 s.
     */
    public static void whileRequests(Runnable action) {
        RequestQueue queue = VolleyQueue.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue();
        AtomicInteger queued = new AtomicInteger(), pending = new AtomicInteger();
        RequestQueue.RequestEventListener counter = (request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) { queued.incrementAndGet(); pending.incrementAndGet(); }
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) pending.decrementAndGet();
        };
        // The listener is added before the action runs, so no request that the action queues is
        // missed.
        queue.addRequestEventListener(counter);
        action.run();
        long end = System.currentTimeMillis() + 30000;
        // quiet counts consecutive rounds of about 20 ms in which at least one request was queued
        // and none is pending. Five rounds make roughly 100 ms. An action that queues no request
        // at all keeps resetting the count and waits the full 30 s.
        for (int quiet = 0; quiet < 5 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { break; }
            quiet = queued.get() == 0 || pending.get() > 0 ? 0 : quiet + 1;
        }
        // A last idle delivers anything posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
        // Removed so that these counts do not grow from later callers' requests.
        queue.removeRequestEventListener(counter);
    }

    /** Prints how many stored movies each list has, as the provider's movies query finds them. */
    public static void printStored() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        StringBuilder line = new StringBuilder("stored:");
        for (String collection : COLLECTIONS) {
            // Only a selection argument is passed, with no selection. Each count depends on how
            // the provider's movies query uses the %name% pattern.
            try (Cursor c = resolver.query(MovieEntry.moviesUri, new String[]{"_id"}, null,
                    new String[]{"%" + collection + "%"}, null)) {
                // "stored:" is 7 characters, so the first entry gets a space and every later entry
                // a comma: "stored: popular=N, top_rated=N".
                line.append(line.length() > 7 ? ", " : " ").append(collection).append('=').append(c.getCount());
            }
        }
        System.out.println(line);
    }

    /** Launches the splash screen and returns the activity it opens once its animation ends. */
    public static Activity launch() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Three seconds of looper time let the splash animation end and start the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null) throw new IllegalStateException("the splash screen opened nothing");
        return follow(next);
    }

    /** The controller of the activity that {@link #follow} started last, to drive its lifecycle as the system would. */
    public static ActivityController<? extends Activity> followed;

    /** Starts the activity that an intent names, as the system would. */
    public static Activity follow(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            // the system hands on a copy of the intent (a Parcel round trip), not the object itself
            Parcel copy = Parcel.obtain();
            intent.writeToParcel(copy, 0);
            copy.setDataPosition(0);
            followed = Robolectric.buildActivity(type, Intent.CREATOR.createFromParcel(copy)).setup();
            // The copy is recycled only after the activity has been built from it.
            copy.recycle();
            Activity activity = followed.get();
            // Idles so that work posted during setup runs before the caller looks at the screen.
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
        // The cast relies on the root view of widget_movies being a ListView.
        return (ListView) widgets.getViewFor(widgetId);
    }

    /** Runs the main looper, with time passing, until the condition holds (at most 10 s). */
    public static void settle(BooleanSupplier done) {
        // Waits at most 10 s. A condition that never holds just returns, so callers must check the
        // result themselves. Each round advances the looper's clock by 50 ms and sleeps 10 ms of
        // real time, so that background threads also progress.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the main screen's grid shows its cards, its empty message or the favourites picker. */
    public static void awaitGrid(MainActivity main) {
        settle(() -> {
            View grid = main.findViewById(R.id.recyclerView), empty = main.findViewById(R.id.emptyMessageContainer);
            // While a reload is pending the grid may still hold the earlier list, so it does not
            // count as shown.
            if (main.getCollectionFragment() == null || main.getCollectionFragment().reloadPending) return false;
            return grid != null && ((ViewGroup) grid).getChildCount() > 0
                    || empty != null && empty.getVisibility() == View.VISIBLE
                    || main.findViewById(R.id.addToFavoritesButton) != null;
        });
    }

    /** Taps an item of the main screen's drawer. */
    public static void choose(MainActivity main, int drawerItem) {
        NavigationView drawer = main.findViewById(R.id.navigationView);
        // Runs the item's action as a tap on it would.
        drawer.getMenu().performIdentifierAction(drawerItem, 0);
    }

    /**
     * Searches from the hub as a user would: opens search from the drawer, sets its switch (online:
     * the web API, else the store) and submits the query in the app bar's search field, then waits
     * for the tab's results.
     */
    public static void search(MainActivity main, String query, boolean online) {
        open(main, R.id.nav_search);
        CompoundButton switcher = main.findViewById(R.id.switcher);
        // A click is used rather than setChecked, so the switch's listener runs as it would for a
        // user, and only when the state has to change.
        if (switcher.isChecked() != online) switcher.performClick();
        query(main, query);
    }

    /** Opens search or favourites from the hub's drawer. */
    public static void open(MainActivity main, int drawerItem) {
        choose(main, drawerItem);
        settle(() -> main.getScreen() != null && main.getScreen().getView() != null);
    }

    /** Submits a query in the app bar's search field and waits for the tab's results. */
    public static void query(MainActivity main, String query) {
        act(main, () -> find(main.getWindow().getDecorView(), SearchView.class).setQuery(query, true));
    }

    /** Selects a tab of the search or favourites screen and waits for its list. */
    public static void tab(MainActivity main, int position) {
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        act(main, () -> tabs.getTabAt(position).select());
    }

    /** Runs an action on search or favourites and waits for the list (and the web API, for an online search). */
    private static void act(MainActivity main, Runnable action) {
        // Only an online search waits for web requests. With nothing queued, whileRequests would
        // run to its 30 s limit.
        if (main.getScreen() instanceof SearchFragment && PrefsHelper.isSearchStatusEnabled(main)) {
            whileRequests(action);
        } else {
            action.run();
        }
        awaitList(main);
    }

    /** Waits until the list of the search or favourites tab shown has rows or its empty message. */
    public static void awaitList(MainActivity main) {
        settle(() -> {
            Fragment screen = main.getScreen();
            if (screen == null || screen.getView() == null) return false;
            ViewPager pager = screen.getView().findViewById(R.id.viewPager);
            View page = pager.getChildCount() == 0 ? null
                    : ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
            if (page == null) return false;
            return ((ViewGroup) page.findViewById(R.id.recyclerView)).getChildCount() > 0
                    || page.findViewById(R.id.emptyMessageContainer).getVisibility() == View.VISIBLE;
        });
    }

    /** The first view of a type in a view tree. */
    public static <T extends View> T find(View view, Class<T> type) {
        // Depth-first, checking the view itself before its children; returns null when no view
        // matches.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Taps a card of the main screen's grid, as a user would: the card whose title is the given
     * text, or the one at the given position. Returns the screen that the tap opens.
     */
    public static Activity tapCard(MainActivity main, String titleOrPosition) {
        RecyclerView grid = main.getCollectionFragment().getView().findViewById(R.id.recyclerView);
        for (int position = 0; position < grid.getAdapter().getItemCount(); position++) {
            final int shown = position;
            // Scrolls first, since the grid only binds rows near what it shows.
            grid.scrollToPosition(position);
            settle(() -> grid.findViewHolderForAdapterPosition(shown) != null);
            View title = grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.title);
            // The first card in grid order that matches either its position, as text, or its title
            // wins. A numeric title on an earlier card therefore beats the card at that position.
            if (title == null || !titleOrPosition.equals("" + position)
                    && !titleOrPosition.equals(((TextView) title).getText().toString())) continue;
            // the card's own listener: the nearest one above its title
            while (!title.hasOnClickListeners()) title = (View) title.getParent();
            title.performClick();
            return follow(shadowOf(main).getNextStartedActivity());
        }
        // Reached only when no card matched.
        throw new IllegalArgumentException("no card " + titleOrPosition);
    }

    /**
     * Taps the person at the given position of the details screen's cast page, as a user would, and
     * returns the person screen that it opens once the person's request is answered.
     */
    public static Activity tapCast(FragmentActivity details, int position) {
        Fragment screen = details.getSupportFragmentManager().findFragmentByTag("tag.details.fragment");
        RecyclerView cast = null;
        for (Fragment page : screen.getChildFragmentManager().getFragments()) {
            if (page instanceof CastsFragment) cast = page.getView().findViewById(R.id.recyclerView);
        }
        RecyclerView list = cast;
        list.scrollToPosition(position);
        settle(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Activity[] person = new Activity[1];
        // follow runs inside whileRequests because the person screen makes its request while
        // starting.
        whileRequests(() -> person[0] = follow(shadowOf(details).getNextStartedActivity()));
        return person[0];
    }

    /** Runs a service that the app started, as the system would, until the requests it made are answered. */
    public static void run(Intent service) {
        try {
            Class<? extends Service> type = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
            // startCommand with flags 0 and startId 1, as for a first start.
            whileRequests(() -> Robolectric.buildService(type, service).create().startCommand(0, 1));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the main looper run, with time passing, for the given milliseconds. */
    public static void pause(long millis) {
        long end = System.currentTimeMillis() + millis;
        // The wait goes through settle, so a pause is capped at its 10 s.
        settle(() -> System.currentTimeMillis() >= end);
    }

    /** Prints the activity's title and its visible views, one a line, indented by depth. */
    public static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // An invisible view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        String id = view.getId() == View.NO_ID ? "" : idName(view);
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Only views with an id name or some text are printed, but the children of every visible
        // group are still visited, each level indented by two more spaces.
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
    public void start() throws Exception {
        ApiServer server = serve();
        try {
            sync();
            printStored();
            MainActivity main = (MainActivity) launch();
            String collection = System.getProperty("start.collection");
            if (collection != null) {
                // An unknown list name fails before any waiting.
                if (main.drawerItemOf(collection) == null) throw new IllegalArgumentException("no list " + collection);
                // The first grid is awaited both before the drawer choice and after it.
                awaitGrid(main);
                choose(main, main.drawerItemOf(collection).getItemId());
            }
            awaitGrid(main);
            print(main);
            String movie = System.getProperty("start.movie");
            if (movie != null) {
                Activity details = tapCard(main, movie);
                // the screen asks for an update of a movie stored over two hours ago: run it
                pause(1600);
                Intent update = shadowOf(details).getNextStartedService();
                if (update != null) run(update);
                pause(1000);
                print(details);
                String cast = System.getProperty("start.person");
                if (cast != null) print(tapCast((FragmentActivity) details, Integer.parseInt(cast)));
            }
            // Defaults to "" so that the equals checks below need no null test.
            String screen = System.getProperty("start.screen", "");
            if (screen.equals("settings")) {
                choose(main, R.id.nav_settings);
                print(follow(shadowOf(main).getNextStartedActivity()));
            }
            String query = System.getProperty("start.search");
            if (query != null) {
                // Boolean.getBoolean reads the system property start.online; it is false when the
                // property is absent.
                search(main, query, Boolean.getBoolean("start.online"));
                print(main);
                tab(main, 1);
                print(main);
            }
            if (screen.equals("favorites")) {
                open(main, R.id.nav_favorites);
                awaitList(main);
                print(main);
                tab(main, 1);
                print(main);
            }
            if (screen.equals("bollywood_tv")) {
                choose(main, R.id.nav_bollywood_tv);
                Activity shows = follow(shadowOf(main).getNextStartedActivity());
                pause(500);
                print(shows);
            }
            if (screen.equals("widget")) {
                // Integer.getInteger reads widget.option, defaulting to 0.
                ListView rows = addWidget(main, Integer.getInteger("widget.option", 0));
                System.out.println("== widget list: " + rows.getCount() + " rows");
                for (int i = 0; i < rows.getCount(); i++) {
                    // Each row is built fresh, with no view to reuse.
                    print(rows.getAdapter().getView(i, null, rows), "  ");
                }
            }
        } finally {
            // The server is stopped even when a step throws.
            server.stop();
        }
    }
}
