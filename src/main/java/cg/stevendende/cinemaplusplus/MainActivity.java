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
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.navigation.NavigationView;

import app.details.MovieCollectionFragment;
import app.model.TvShow;
import app.movie.PrefsHelper;
import app.sync.MovieSyncAdapter;
import cg.stevendende.cinemaplusplus.ui.BollywoodTvActivity;
import cg.stevendende.cinemaplusplus.ui.DetailsActivity;
import cg.stevendende.cinemaplusplus.ui.SettingsActivity;

/**
 * The app's hub, opened by the splash screen: the grid of the current collection (the sort
 * preference) or of the local favourites, the drawer that changes it, the app bar with the
 * list's title, and the banner.
 */
public class MainActivity extends AppCompatActivity implements MovieCollectionFragment.CollectionCallback,
        NavigationView.OnNavigationItemSelectedListener {

    /** The ad publisher ids that the ads consent check asks about (the details screen reads them). */
    public static String[] adUnitIds = {"pub-0000000000000000"};

    /** The list name of the local favourites, as the grid reports it. */
    public static final String FAVORITES = "favorite";

    static final String COLLECTION_TAG = "collection";
    static final String STATE_LIST = "cg.stevendende.cinemaplusplus.main.list";

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;
    private View adsContainer;
    private AdView adView;
    /** The list shown: a collection name or FAVORITES. */
    private String currentList;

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
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (savedInstanceState == null) {
            currentList = PrefsHelper.getSortOrder(this);
            showGrid(false);
        } else {
            currentList = savedInstanceState.getString(STATE_LIST);
        }
        showTitle();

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
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        String list = collectionOf(item.getItemId());
        if (list != null) showList(list);
        if (item.getItemId() == R.id.nav_settings) startActivity(new Intent(this, SettingsActivity.class));
        if (item.getItemId() == R.id.nav_bollywood_tv) startActivity(new Intent(this, BollywoodTvActivity.class));
        drawerLayout.closeDrawer(GravityCompat.START);
        return list != null;
    }

    /** The list (mov_collection name, or FAVORITES) that a drawer item opens; null for any other item. */
    static String collectionOf(int itemId) {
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
    public void onFirstItemLoaded2() {
        // Nothing to show beside the grid on this screen.
    }

    /** Shows or hides the app bar, after del milliseconds. */
    @Override
    public void setBarsVisible(final boolean visible, int del) {
        final ActionBar bar = getSupportActionBar();
        drawerLayout.postDelayed(() -> {
            if (visible) bar.show();
            else bar.hide();
        }, del);
    }

    @Override
    public void onListScrolled(boolean scrolled) {
        // Nothing on this screen follows the scroll but the bars (setBarsVisible).
    }
}
