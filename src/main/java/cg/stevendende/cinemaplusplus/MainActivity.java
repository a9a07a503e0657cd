package cg.stevendende.cinemaplusplus;

import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.navigation.NavigationView;

import app.details.CollectionsMovieFragment;
import app.details.CollectionsPeopleFragment;
import app.details.FavoritesFragment;
import app.details.MovieCollectionFragment;
import app.details.SearchFragment;
import app.model.Movie;
import app.model.TvShow;
import app.movie.PrefsHelper;
import app.sync.MovieSyncAdapter;
import cg.stevendende.cinemaplusplus.search.SearchMovieFragment;
import cg.stevendende.cinemaplusplus.search.SearchPersonFragment;
import cg.stevendende.cinemaplusplus.ui.BollywoodTvActivity;
import cg.stevendende.cinemaplusplus.ui.DetailsActivity;
import cg.stevendende.cinemaplusplus.ui.SettingsActivity;

/**
 * The app's hub, opened by the splash screen: the grid of the current collection (the sort
 * preference) or of the local favourites, the drawer that changes it, the app bar with the
 * list's title, and the banner. Search and the favourite movies and people open over the grid
 * (from the drawer or the app bar's search field, which then takes their query); back returns to
 * the grid.
 */
public class MainActivity extends AppCompatActivity implements MovieCollectionFragment.CollectionCallback,
        NavigationView.OnNavigationItemSelectedListener, SearchFragment.MainCallback,
        FavoritesFragment.TitleListener, CollectionsMovieFragment.MovieCallbacks,
        CollectionsPeopleFragment.PeopleCallbacks, SearchMovieFragment.MovieActionListener,
        SearchPersonFragment.PersonActionListener {

    /** The ad publisher ids that the ads consent check asks about (the details screen reads them). */
    public static String[] adUnitIds = {"pub-0000000000000000"};

    /** The list name of the local favourites, as the grid reports it. */
    public static final String FAVORITES = "favorite";

    /**
     * Tag of the grid fragment. getCollectionFragment finds the grid by it.
     */
    static final String COLLECTION_TAG = "collection";
    /**
     * Bundle key for currentList. A recreated activity reads it instead of the sort preference.
     */
    static final String STATE_LIST = "cg.stevendende.cinemaplusplus.main.list";
    /** The search or favourites screen, over the grid. */
    static final String SCREEN_TAG = "screen";

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;
    private View adsContainer;
    private AdView adView;
    /** The list shown: a collection name or FAVORITES. */
    private String currentList;
    private MenuItem searchItem;
    private SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MovieSyncAdapter.initSyncAccount(this);

        drawerLayout = findViewById(R.id.drawerLayout);
        navigationView = findViewById(R.id.navigationView);
        navigationView.setNavigationItemSelectedListener(this);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        // Shows the drawer icon in the app bar. Its taps reach drawerToggle through
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Only on a fresh start. After recreation the fragment manager restores the grid itself,
        // and adding one here would put a second grid in the container.
        if (savedInstanceState == null) {
            // opened from a new-movies notification: its list, stored as a drawer choice stores it
            String notified = getIntent().getStringExtra("com.example.cinemaplusplus.notif.collection");
            // Saved before it is read on the next line, so the notification's list wins over the
            // stored one.
            if (notified != null) PrefsHelper.saveSortOrder(notified, this);
            currentList = PrefsHelper.getSortOrder(this);
            showGrid(false);
        } else {
            currentList = savedInstanceState.getString(STATE_LIST);
        }
        showTitle();
        // Back from search or favourites: the grid's title, and the search field closes.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            if (getScreen() == null) {
                if (searchItem != null) searchItem.collapseActionView();
                showTitle();
            }
        });

        // The banner strip stays hidden until an ad is served.
        adsContainer = findViewById(R.id.adsContainer);
        adView = findViewById(R.id.adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adsContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                hideAds();
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Called after state restore, so the drawer icon matches whether the drawer is open.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_LIST, currentList);
    }

    @Override
    protected void onPause() {
        // The banner pauses before the activity pauses and resumes after it resumes.
        adView.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adView.resume();
    }

    @Override
    protected void onDestroy() {
        // Released before the activity is torn down.
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The only place these are set. Until the menu is inflated both are null, which the other
        // methods check.
        searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                search(query, true);
                // Dropping the focus closes the keyboard after a submit.
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Runs on every keystroke with submitted false. Only a submit passes true.
                search(query, false);
                return true;
            }
        });
        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // Opens search only from the grid. When showScreen expands the field, its screen
                // is already in place and is kept.
                if (getScreen() == null) showScreen(new SearchFragment());
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing closes the screen. When the back-stack listener collapses the field
                // after a back press, the screen is already gone, so nothing more is popped.
                if (getScreen() != null) getSupportFragmentManager().popBackStack();
                return true;
            }
        });
        if (getScreen() != null) {
            // a recreated favourites screen gets its query back in the field
            String query = getScreen() instanceof FavoritesFragment ? ((FavoritesFragment) getScreen()).query : null;
            searchView.setQueryHint(getTitle());
            // getScreen is not null here, so expanding keeps the restored screen instead of
            // opening a new search.
            searchItem.expandActionView();
            if (query != null) searchView.setQuery(query, false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_favorites) {
            showScreen(new FavoritesFragment());
            return true;
        }
        // The drawer toggle handles the home icon. Any other item goes to the default handling.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    /**
     * Opens search or favourites over the grid, in place of any such screen already open, with the
     * app bar's search field open (and empty) for its query.
     */
    public void showScreen(Fragment screen) {
        // the new screen starts with no query
        if (searchView != null) searchView.setQuery("", false);
        FragmentManager manager = getSupportFragmentManager();
        // run together (reordering allowed), so the grid is not brought back in between
        manager.popBackStack(SCREEN_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        manager.beginTransaction()
                .setReorderingAllowed(true)
                .replace(R.id.container, screen, SCREEN_TAG)
                .addToBackStack(SCREEN_TAG)
                .commit();
        // Runs the pop and replace now, so the expand listener finds the new screen through
        // getScreen. If it found none, it would open a search screen on top.
        manager.executePendingTransactions();
        if (searchItem != null) searchItem.expandActionView();
    }

    /** The search or favourites screen shown, or null on the grid. */
    public Fragment getScreen() {
        return getSupportFragmentManager().findFragmentByTag(SCREEN_TAG);
    }

    /**
     * Hands the app bar's query to the screen shown: search runs it in the store as it is typed and
     * on the web API (when its switch is on) once submitted; favourites are filtered by it.
     */
    void search(String query, boolean submitted) {
        Fragment screen = getScreen();
        if (screen instanceof SearchFragment) {
            ((SearchFragment) screen).refreshSearch(query, submitted);
        } else if (screen instanceof FavoritesFragment) {
            ((FavoritesFragment) screen).reload(query);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer before it pops a screen or leaves the activity.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        String list = collectionOf(item.getItemId());
        if (list != null) {
            // back to the grid first, from search or favourites
            getSupportFragmentManager().popBackStackImmediate(SCREEN_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            // The pop above is immediate, so the grid is back in the container before showList
            // reloads it.
            showList(list);
        }
        if (item.getItemId() == R.id.nav_settings) startActivity(new Intent(this, SettingsActivity.class));
        if (item.getItemId() == R.id.nav_search) showScreen(new SearchFragment());
        if (item.getItemId() == R.id.nav_favorites) showScreen(new FavoritesFragment());
        if (item.getItemId() == R.id.nav_bollywood_tv) startActivity(new Intent(this, BollywoodTvActivity.class));
        drawerLayout.closeDrawer(GravityCompat.START);
        // Only list items return true, so only they stay checked in the drawer. Any other item
        // leaves the checked item as it was.
        return list != null;
    }

    /** The list (mov_collection name, or FAVORITES) that a drawer item opens; null for any other item. */
    static String collectionOf(int itemId) {
        // showList saves these names as the sort preference.
        if (itemId == R.id.nav_now_playing) return "now_playing";
        if (itemId == R.id.nav_popular) return "popular";
        if (itemId == R.id.nav_top_rated) return "top_rated";
        if (itemId == R.id.nav_upcoming) return "upcoming";
        if (itemId == R.id.nav_bollywood) return "bolly";
        if (itemId == R.id.nav_india_popular) return "india_pop";
        if (itemId == R.id.nav_bollywood_actor) return "srk";
        if (itemId == R.id.nav_hindi_tv_popular) return "bolly_tv_pop";
        if (itemId == R.id.nav_hindi_tv_latest) return "bolly_tv_latest";
        if (itemId == R.id.nav_favorites_local) return FAVORITES;
        return null;
    }

    /** The drawer item that opens a list, or null. */
    public MenuItem drawerItemOf(String list) {
        // Returns the first item whose collectionOf matches. Items that open no list never match.
        Menu menu = navigationView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (list.equals(collectionOf(menu.getItem(i).getItemId()))) {
                return menu.getItem(i);
            }
        }
        return null;
    }

    /**
     * Opens a list. A collection is stored as the sort preference and the grid reloads it; the
     * local favourites have their own grid, which shows the favourites picker while they are empty.
     */
    public void showList(String list) {
        // Read before currentList changes. The favourites grid is built with its own flag, so
        // leaving it needs a new grid. Between collections the existing grid reloads.
        boolean wasFavorites = FAVORITES.equals(currentList);
        currentList = list;
        if (FAVORITES.equals(list)) {
            showGrid(true);
        } else {
            PrefsHelper.saveSortOrder(list, this);
            if (wasFavorites) {
                showGrid(false);
            } else {
                getCollectionFragment().reload(false, false);
            }
        }
        showTitle();
    }

    /** Puts a new grid in the container: the local favourites or the current collection. */
    private void showGrid(boolean favorites) {
        // Replaced without a back stack entry, so back from the grid leaves the activity instead
        // of returning to an older grid.
        MovieCollectionFragment fragment = new MovieCollectionFragment();
        Bundle args = new Bundle();
        args.putBoolean("com.example.extra.col.fav", favorites);
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment, COLLECTION_TAG)
                .commit();
    }

    public MovieCollectionFragment getCollectionFragment() {
        return (MovieCollectionFragment) getSupportFragmentManager().findFragmentByTag(COLLECTION_TAG);
    }

    /** The app bar shows the title of the list shown, and the drawer marks its item. */
    private void showTitle() {
        // A list with no drawer item falls back to the app name.
        MenuItem item = drawerItemOf(currentList);
        if (item != null) {
            item.setChecked(true);
            setTitle(item.getTitle());
        } else {
            setTitle(R.string.app_name);
        }
    }

    @Override
    public void onMovieClicked(int position, TvShow detailedMovie, ContentValues movie) {
        // The details screen: the movie, and its values for storing it when it is not stored yet
        startActivity(new Intent(this, DetailsActivity.class)
                .putExtra("org.example.extra.movie", detailedMovie)
                .putExtra("cg.stevendende.extra.movie.mutedcolor", movie));
    }

    @Override
    public void hideAds() {
        // GONE rather than INVISIBLE, so the strip takes no space.
        adsContainer.setVisibility(View.GONE);
    }

    @Override
    public void onCollectionChanged(boolean hasMovies, String listType) {
        // Favourites added from the picker: a new favourites grid takes the picker's place.
        if (FAVORITES.equals(listType)) {
            showList(FAVORITES);
        } else {
            showTitle();
        }
    }

    @Override
    public void onFirstCollectionItemLoaded() {
        // Nothing to show beside the grid on this screen.
    }

    /** Shows or hides the app bar, after delay milliseconds. */
    @Override
    public void setBarsVisible(final boolean visible, int delay) {
        final ActionBar bar = getSupportActionBar();
        // Posted to the drawer's view, so it runs on the main thread after delay milliseconds. A
        // delay of 0 still waits for the next turn of the message loop.
        drawerLayout.postDelayed(() -> {
            if (visible) bar.show();
            else bar.hide();
        }, delay);
    }

    @Override
    public void onListScrolled(boolean scrolled) {
        // Nothing on this screen follows the scroll but the bars (setBarsVisible).
    }

    /** The search and favourites titles: the hint of the tab shown, also in the search field. */
    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        // searchView is null until the menu is created.
        if (searchView != null) searchView.setQueryHint(title);
    }

    /** The search screen's hint, which follows its tab and its online switch (the switch is its own). */
    @Override
    public void setTitle(String title, boolean showSwitch) {
        // showSwitch is not used here. Only the title reaches the app bar and the field.
        setTitle(title);
    }

    @Override
    public void setScreenMode(boolean fullScreen, int orientation) {
        // Full screen hides the app bar at once, with no delay.
        setRequestedOrientation(orientation);
        setBarsVisible(!fullScreen, 0);
    }

    @Override
    public void setDrawerEnabled(boolean enabled) {
        // Locked closed while disabled, so the drawer can't be swiped open.
        drawerLayout.setDrawerLockMode(enabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /** A favourite movie tapped. */
    @Override
    public void onMovieSelected(int position, TvShow item, ContentValues movieDetails) {
        onMovieClicked(position, item, movieDetails);
    }

    @Override
    public void onFirstItemLoaded() {
        // Nothing to show beside the favourites list on this screen.
    }

    /** A favourite person tapped. */
    @Override
    public void onPersonSelected(int position, Movie person) {
        openPerson(person);
    }

    /**
     * A movie found on the web API tapped: its details screen, with the values to store it from
     * there (dirty: not stored yet). The movie's fields as the grid's cards fill them (the backdrop
     * in the original title, the overview in the backdrop path).
     */
    @Override
    public void onMovieSelected(int listPosition, ContentValues values) {
        TvShow movie = new TvShow();
        movie.setId(values.getAsLong("_id"));
        movie.setTitle(values.getAsString("mov_title"));
        movie.setOriginalTitle(values.getAsString("mov_img_backdrop"));
        movie.setPosterPath(values.getAsString("mov_img_poster"));
        movie.setBackdropPath(values.getAsString("mov_overview"));
        movie.dirty = true;
        onMovieClicked(listPosition, movie, values);
    }

    /** A movie found in the store tapped. */
    @Override
    public void onMovieAction(int listPosition, TvShow tvShow, ContentValues values) {
        onMovieClicked(listPosition, tvShow, values);
    }

    /** A person found on the web API tapped. */
    @Override
    public void onPersonOpened(int listPosition, ContentValues values) {
        Movie person = new Movie();
        person.setId(values.getAsLong("p_id"));
        person.setOverview(values.getAsString("p_name"));
        person.setBackdropPath(values.getAsString("p_image"));
        openPerson(person);
    }

    /** A person found in the store tapped. */
    @Override
    public void onPersonChosen(int listPosition, Movie person) {
        openPerson(person);
    }

    /** Opens the person screen (the person as its holder: id, name in the overview, picture in the backdrop path). */
    void openPerson(Movie person) {
        startActivity(new Intent(this, PeopleDetailsActivity.class).putExtra("org.example.cinemaplusplus.people", person));
    }
}
