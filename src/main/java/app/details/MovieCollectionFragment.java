/*
 * Shows a grid of movies from a content provider through a cursor loader, either the collection
 * chosen in preferences or the rows marked as local favorites. When a favorites load comes back
 * empty during a search, a picker replaces the grid. The picker has two horizontal lists read
 * straight from the database on background threads, and its button marks the selected rows as
 * favorites and restarts the loader. Scrolling the grid hides or shows the host's bars, and
 * finished loads, clicks and reloads are reported through CollectionCallback. The host activity
 * must implement that interface. onCreateView must build the adapter and layout manager before
 * onActivityCreated starts the loader, because onCreateLoader and onMoviesLoaded use them.
 */
package app.details;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;

import app.movie.DeviceUtils;
import app.movie.PrefsHelper;
import app.sync.MovieSyncAdapter;
import app.ui.MovieListAdapter;
import cg.stevendende.cinemaplusplus.R;
import cg.stevendende.cinemaplusplus.data.CinemaContract;
import cg.stevendende.cinemaplusplus.data.CinemaDbHelper;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

public class MovieCollectionFragment extends Fragment implements LoaderManager.LoaderCallbacks, MovieListAdapter.ItemEventListener {
    /**
     * Collection name read from the sort-order preference in onViewCreated and in onCreateLoader;
     * it is used as the LIKE pattern for non-favorite loads.
     */
    public String currentCollection;
    View rootView;
    /**
     * Set in onAttach from the host context and cleared in onDetach, so most uses check it for
     * null first.
     */
    public CollectionCallback callback;
    private RecyclerView collectionRecyclerView;
    private MovieListAdapter collectionAdapter;
    private GridLayoutManager gridLayoutManager;
    private SwipeRefreshLayout swipeRefresh;
    public boolean showFavorites = false, personalCollection = false;
    /**
     * Set by reload(). It makes the next finished load scroll to the top and report the first
     * item, and it is cleared at the end of every load.
     */
    public boolean reloadPending = false;
    /**
     * The same id is used by initLoader and restartLoader, so a restart replaces the single loader
     * instead of adding a second one.
     */
    int loaderId = 1;
    /**
     * scrollDistance sums vertical scroll pixels in one direction. scrollThreshold is overwritten
     * in onCreateView with the screen density, so the 160 here is never used for the bar
     * thresholds.
     */
    int scrollDistance = 0, scrollThreshold = 160;
    private TextView emptyMessageText;
    boolean barsVisible = true;
    boolean landscape = false, singleColumn = false;
    int spanCount = 2;
    private String searchQuery;
    private String emptySearchMessage;
    private String emptyCollectionMessage;
    /**
     * -1 means no position is known; it doubles as the saved scroll position when nothing is laid
     * out.
     */
    private int lastClickedPosition = -1;
    private boolean loadingInProgress = false;
    private RelativeLayout emptyMessageContainer;
    /**
     * True when the database was empty at start and a sync was requested; the first non-empty load
     * then tells the host once.
     */
    private boolean needsFirstLoad = false;
    private View emptyFavoritesView;
    private RecyclerView bollywoodMoviesList;
    private RecyclerView bollywoodTvList;
    private Button addToFavoritesButton;
    private app.ui.MovieAdapter movieAdapter;
    private app.ui.MediaAdapter tvAdapter;

    /**
     * Swaps the grid's empty message for the favorites picker and starts filling both picker lists
     * in the background.
     */
    private void showEmptyFavorites() {
        emptyMessageContainer.setVisibility(View.GONE);

        // A View can have only one parent and addView throws if it already has one, so the picker
        // is detached before being added again on repeat calls.
        if (emptyFavoritesView.getParent() != null) {
            ((ViewGroup) emptyFavoritesView.getParent()).removeView(emptyFavoritesView);
        }
        ((ViewGroup) rootView).addView(emptyFavoritesView);

        loadMovies();
        loadTvLatest();
    }

    /**
     * Counts are combined across both picker lists. For example, 2 movies and 1 TV item give "Add
     * 3 Items to Favorites" and an enabled button, and 0 disables it.
     */
    private void updateAddButton() {
        int selectedCount = movieAdapter.getSelectedMovies().size() + tvAdapter.getSelectedItems().size();
        if (selectedCount == 0) {
            addToFavoritesButton.setText("Add Selected Movies to Favorites");
            addToFavoritesButton.setEnabled(false);
        } else if (selectedCount == 1) {
            addToFavoritesButton.setText("Add 1 Item to Favorites");
            addToFavoritesButton.setEnabled(true);
        } else {
            addToFavoritesButton.setText("Add " + selectedCount + " Items to Favorites");
            addToFavoritesButton.setEnabled(true);
        }
    }

    /**
     * Writes the local favorite flag for every selected item from both lists, counts the rows the
     * provider reports as changed, and refreshes the grid only when at least one row changed.
     */
    private void addSelectedToFavorites() {
        java.util.List<app.model.TvShow> selectedMovies = movieAdapter.getSelectedMovies();
        java.util.List<app.model.TvShow> selectedTvShows = tvAdapter.getSelectedItems();

        if (selectedMovies.isEmpty() && selectedTvShows.isEmpty()) {
            return;
        }

        // Each item is updated in its own try block, so one failing update is logged and the rest
        // still run.
        int movieUpdated = 0;
        for (app.model.TvShow movie : selectedMovies) {
            try {
                android.content.ContentValues values = new android.content.ContentValues();
                values.put("mov_fav_local", 1);
                android.net.Uri movieUri = CinemaContract.MovieEntry.buildMoviesUri(movie.getId());
                int updated = getActivity().getContentResolver().update(movieUri, values, null, null);

                if (updated > 0) {
                    movieUpdated++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        int tvUpdated = 0;
        for (app.model.TvShow tvShow : selectedTvShows) {
            try {
                android.content.ContentValues values = new android.content.ContentValues();
                values.put("mov_fav_local", 1);
                // TV items are written through the movies URI as well, keyed by the same id getter
                // as movies.
                android.net.Uri tvUri = CinemaContract.MovieEntry.buildMoviesUri(tvShow.getId());
                int updated = getActivity().getContentResolver().update(tvUri, values, null, null);

                if (updated > 0) {
                    tvUpdated++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        int totalUpdated = movieUpdated + tvUpdated;
        // With 1 row the message reads "1 movie added to favorites!", and with 4 rows it reads "4
        // movies added to favorites!". Selections stay in place when nothing changed.
        if (totalUpdated > 0) {
            Snackbar.make(
                    rootView,
                    totalUpdated + " movie" + (totalUpdated > 1 ? "s" : "") + " added to favorites!",
                    Snackbar.LENGTH_LONG
            ).show();

            movieAdapter.clearSelection();
            tvAdapter.clearSelection();

            if (callback != null) {
                callback.onCollectionChanged(true, "favorite");
            }

            // Restarting the loader re-runs the favorites query; once it returns rows,
            // onMoviesLoaded removes the picker.
            getLoaderManager().restartLoader(loaderId, null, this);

        }
    }

    /**
     * Fills the picker's movie list on a new thread with up to 10 rows whose collection matches
     * %bolly% and whose local favorite flag is 0, using the ordering DeviceUtils gives for
     * "bolly".
     */
    private void loadMovies() {
        new Thread(() -> {
            try {
                CinemaDbHelper dbHelper = new CinemaDbHelper(getActivity());
                android.database.sqlite.SQLiteDatabase db = dbHelper.getReadableDatabase();

                // Copies movieProjection and appends mov_rel_date, so the release date is always
                // the last column whatever the projection's length.
                String[] projection = new String[CinemaContract.movieProjection.length + 1];
                System.arraycopy(CinemaContract.movieProjection, 0, projection, 0, CinemaContract.movieProjection.length);
                projection[projection.length - 1] = "mov_rel_date";

                String sortOrder = DeviceUtils.getSortOrder(getActivity(), "bolly");
                android.database.Cursor cursor = db.query(
                        "movie",
                        projection,
                        "mov_collection LIKE ? AND mov_fav_local = 0",
                        new String[]{"%bolly%"},
                        null, null, sortOrder, "10"
                );

                java.util.List<app.model.TvShow> movies = new java.util.ArrayList<>();
                while (cursor.moveToNext()) {
                    app.model.TvShow movie = new app.model.TvShow();
                    // The fixed indexes assume movieProjection holds id, title, poster, favorite
                    // flag, overview and backdrop at 0 to 5, vote count at 7, genres at 10 and
                    // rating at 11.
                    movie.setId(cursor.getLong(0));
                    movie.setTitle(cursor.getString(1));
                    movie.setOverview(cursor.getString(4));
                    movie.setPosterPath(cursor.getString(2));
                    movie.setBackdropPath(cursor.getString(5));
                    movie.setFavorite(cursor.getInt(3) == 1);
                    movie.setVoteCount(cursor.getLong(7));
                    movie.setGenres(cursor.getString(10));
                    movie.setRating(cursor.getFloat(11));
                    movie.setReleaseDate(cursor.getString(projection.length - 1));
                    movies.add(movie);
                }
                cursor.close();

                // Each run opens its own helper and database and closes them here, so the two
                // loaders running at once share no connection object.
                db.close();

                // RecyclerView adapters must be changed on the main thread, so the list and the
                // button label are set there.
                getActivity().runOnUiThread(() -> {
                    movieAdapter.setMovies(movies);
                    updateAddButton();
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Same query and mapping as loadMovies, but matching %bolly_tv_latest% and feeding the TV list
     * in the picker.
     */
    private void loadTvLatest() {
        new Thread(() -> {
            try {
                CinemaDbHelper dbHelper = new CinemaDbHelper(getActivity());
                android.database.sqlite.SQLiteDatabase db = dbHelper.getReadableDatabase();

                // Read by the same indexes as the movies above: movieProjection, then mov_rel_date.
                String[] projection = new String[CinemaContract.movieProjection.length + 1];
                System.arraycopy(CinemaContract.movieProjection, 0, projection, 0, CinemaContract.movieProjection.length);
                projection[projection.length - 1] = "mov_rel_date";

                String sortOrder = DeviceUtils.getSortOrder(getActivity(), "bolly");
                android.database.Cursor cursor = db.query(
                        "movie",
                        projection,
                        "mov_collection LIKE ? AND mov_fav_local = 0",
                        new String[]{"%bolly_tv_latest%"},
                        null, null, sortOrder, "10"
                );

                java.util.List<app.model.TvShow> movies = new java.util.ArrayList<>();
                while (cursor.moveToNext()) {
                    app.model.TvShow movie = new app.model.TvShow();
                    movie.setId(cursor.getLong(0));
                    movie.setTitle(cursor.getString(1));
                    movie.setOverview(cursor.getString(4));
                    movie.setPosterPath(cursor.getString(2));
                    movie.setBackdropPath(cursor.getString(5));
                    movie.setFavorite(cursor.getInt(3) == 1);
                    movie.setVoteCount(cursor.getLong(7));
                    movie.setGenres(cursor.getString(10));
                    movie.setRating(cursor.getFloat(11));
                    movie.setReleaseDate(cursor.getString(projection.length - 1));
                    movies.add(movie);
                }
                cursor.close();

                db.close();

                getActivity().runOnUiThread(() -> {
                    tvAdapter.setItems(movies);
                    updateAddButton();
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Handles each finished grid load. It stops the refresh spinner, may hide ads, handles the
     * empty and first-load cases, sets the span layout and the cursor, measures the width, and
     * finishes a pending reload.
     */
    public void onMoviesLoaded(Loader movieLoader, Cursor moviesCursor) {
        swipeRefresh.setRefreshing(false);
        Log.d("mainfrag", "loader , fav: " + showFavorites + " - mCallback: " + callback);

        // Favorites with fewer than 3 rows, or no cursor, ask the host to hide ads; for example, 2
        // favorites trigger it and 3 do not.
        if (showFavorites && callback != null && (moviesCursor == null || moviesCursor.getCount() < 3)) {
            Log.d("mainfrag", "loader fav min, hide admob");
            callback.hideAds();
        }

        // Because && binds tighter than ||, this branch runs when the cursor is null or has no
        // rows.
        if (moviesCursor != null && moviesCursor.getCount() == 0 || moviesCursor == null) {
            // Only a non-empty search query reports the empty state from here; with showFavorites
            // set, onCountChanged then opens the picker.
            if (!(searchQuery == null) && searchQuery.length() != 0) {
                onCountChanged(0, true, 0);
            }
        } else if (needsFirstLoad) {
            // The host is told about the first rows only once after the initial sync; callback is
            // not null-checked on this path.
            callback.onCollectionChanged(true, null);
            needsFirstLoad = false;
        }

        collectionAdapter.setSearchQuery(searchQuery);
        // The image limit is read again on every load, so a reload after a change in Settings uses it.
        collectionAdapter.eagerLoadLimit = PrefsHelper.getMaxImagesForCollection(getString(showFavorites ? R.string.pref_max_images_favorite_collection_key
                : personalCollection ? R.string.pref_max_images_personal_collection_key : R.string.pref_max_images_default_collections_key), getActivity());

        // Full-width items are placed at fixed intervals, depending on orientation and list size.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // In portrait with two columns the first item spans the full width.
                if ((position == 0 && !landscape & !singleColumn)) return 2;

                // Portrait, two columns: positions 0, 9, 18, 27 span both columns.
                if (!landscape && (position % 9 == 0) && !singleColumn) return 2;
                else if (landscape && (position % 8 == 0) && position == 8 && !singleColumn) return 2;
                else if (landscape && (position + 1) % 9 == 0 && position > 9 && !singleColumn)
                    return 2;
                else if (moviesCursor != null && position == moviesCursor.getCount() - 1 && !singleColumn) {
                    // The last item is widened to fill an odd gap. In portrait with 11 rows, (10 %
                    // 9) = 1 is odd, so position 10 spans 2. In landscape with 12 rows, 12 % 9 = 3
                    // is odd and position 11 is past 8, so it spans 2.
                    if (((moviesCursor.getCount() - 1) % 9) % 2 == 1 && !landscape)
                        return 2;
                    else if ((moviesCursor.getCount() % 9) % 2 == 1 && landscape && position > 8)
                        return 2;
                }
                return 1;
            }
        });
        collectionAdapter.changeCursor(moviesCursor);
        // Rows came: the favourites picker, if shown (the adapter reports 0 rows before the first
        // load), gives way to the grid.
        if (moviesCursor != null && moviesCursor.getCount() > 0 && emptyFavoritesView.getParent() != null) {
            ((ViewGroup) emptyFavoritesView.getParent()).removeView(emptyFavoritesView);
        }


        // getWidth is 0 until layout, so the width is read in a posted runnable. For example, 1080
        // px at density 2.625 gives 411 dp for the adapter.
        collectionRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
                    float density = metrics.density;
                    float dpWidth = collectionRecyclerView.getWidth() / density;

                    collectionAdapter.widthDp = (int) dpWidth;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Scrolling to the top and reporting the first item happen only when the host is attached;
        // the flag is cleared at the end either way.
        if (reloadPending) {
            if (callback != null) {
                try {
                    collectionRecyclerView.smoothScrollToPosition(0);
                    reloadPending = false;
                    Log.e("MainFag__ loader fini", "RV smoothScrolled to 0");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (moviesCursor != null && moviesCursor.getCount() > 0) {
                    Log.e("MainFag__ loader fini", "load first item called");
                    callback.onFirstCollectionItemLoaded();
                }
                reloadPending = false;
            }
        }
        reloadPending = false;
        loadingInProgress = false;
    }

    /**
     * Switches between the favorites and collection modes and restarts the loader so
     * onCreateLoader builds a query for the new flags.
     */
    public void reload(boolean fav, boolean personal) {
        showFavorites = fav;
        personalCollection = personal;
        reloadPending = true;
        // If the fragment is not attached or callback is null, the exception is swallowed and the
        // bars are not shown.
        try {
            getLoaderManager().restartLoader(loaderId, null, this);
            callback.setBarsVisible(true, 400);
        } catch (Exception ignored) {

        }
    }

    public void showRefreshing() {
        swipeRefresh.setRefreshing(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initLoader reuses an existing loader with this id, for example after a configuration
        // change, and creates one through onCreateLoader otherwise.
        getLoaderManager().initLoader(loaderId, null, this);

        CinemaDbHelper dbHelper = new CinemaDbHelper(getActivity());
        // An empty database asks for an immediate sync, and needsFirstLoad makes the first later
        // load with rows notify the host.
        int count = dbHelper.countMovies();
        if (count == 0) {
            MovieSyncAdapter.requestImmediateSync(getActivity());
            needsFirstLoad = true;
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After request code 5 returns, the favorites image limit is read again from preferences.
        if (requestCode == 5) {
            if (collectionAdapter != null)
                collectionAdapter.eagerLoadLimit = PrefsHelper.getMaxImagesForCollection(getString(R.string.pref_max_images_favorite_collection_key), getActivity());
        }

        // Returning from another screen always brings hidden bars back and restarts the scroll
        // count.
        if (!barsVisible) {
            if (callback != null) {
                callback.setBarsVisible(true, 500);
                barsVisible = true;
                scrollDistance = 0;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (callback == null) {
            // The cast throws ClassCastException if the host does not implement
            // CollectionCallback. A callback assigned to the public field before attach is kept.
            callback = (CollectionCallback) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main, container, false);
        collectionRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefresh);

        scrollThreshold = (int) getActivity().getResources().getDisplayMetrics().density;

        // Saved state is read after the arguments, so a restored instance keeps its last favorites
        // mode over the launch argument. The two use different keys.
        if (getArguments() != null) {
            showFavorites = getArguments().getBoolean("com.example.extra.col.fav", false);
        }


        if (savedInstanceState != null) {
            showFavorites = savedInstanceState.getBoolean("com.example.cinemaplusplus.col.fav", false);
        }

        collectionAdapter = new MovieListAdapter(getActivity());
        // searchActive follows favorites mode; personalCollection is still false here unless set
        // on the field before the view was built.
        collectionAdapter.searchActive = showFavorites;
        if (showFavorites) {
            collectionAdapter.eagerLoadLimit = PrefsHelper.getMaxImagesForCollection(getString(R.string.pref_max_images_favorite_collection_key), getActivity());
            // Favorites are local only, so pull-to-refresh is turned off in that mode.
            swipeRefresh.setEnabled(false);
        } else if (personalCollection)
            collectionAdapter.eagerLoadLimit = PrefsHelper.getMaxImagesForCollection(getString(R.string.pref_max_images_personal_collection_key), getActivity());
        else
            collectionAdapter.eagerLoadLimit = PrefsHelper.getMaxImagesForCollection(getString(R.string.pref_max_images_default_collections_key), getActivity());


        spanCount = 2;
        // Single-column devices get one span, and every span lookup then returns 1.
        if (DeviceUtils.useSingleColumn(getActivity())) {
            spanCount = 1;
            singleColumn = true;
        } else {
            singleColumn = false;
        }
        collectionAdapter.loading = singleColumn;

        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            landscape = true;
        else landscape = false;

        gridLayoutManager = new GridLayoutManager(getContext(), spanCount);
        gridLayoutManager.setItemPrefetchEnabled(true);

        collectionRecyclerView.setLayoutManager(gridLayoutManager);
        collectionRecyclerView.setHasFixedSize(true);

        // Initial layout until the first load replaces it: position 0 in portrait and every
        // seventh position after it (7, 14, 21) span 2.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0 && !landscape && !singleColumn)
                    return 2;
                if (position % 7 == 0 && position != 0 && !singleColumn)
                    return 2;
                else
                    return 1;
            }
        });

        collectionAdapter.setActionListener(this);
        collectionRecyclerView.setAdapter(collectionAdapter);

        emptyMessageContainer = (RelativeLayout) rootView.findViewById(R.id.emptyMessageContainer);
        emptyMessageText = (TextView) rootView.findViewById(R.id.oopsTextView);

        // Inflated without a parent; showEmptyFavorites adds it to rootView only when needed.
        emptyFavoritesView = android.view.LayoutInflater.from(getActivity()).inflate(R.layout.fragment_main_empty_favorites, null);
        bollywoodMoviesList = emptyFavoritesView.findViewById(R.id.bollywoodMoviesRecyclerView);
        bollywoodTvList = emptyFavoritesView.findViewById(R.id.bollywoodTvRecyclerView);
        addToFavoritesButton = emptyFavoritesView.findViewById(R.id.addToFavoritesButton);

        bollywoodMoviesList.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(getActivity(), androidx.recyclerview.widget.RecyclerView.HORIZONTAL, false));
        movieAdapter = new app.ui.MovieAdapter(getActivity());
        bollywoodMoviesList.setAdapter(movieAdapter);

        bollywoodTvList.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(getActivity(), androidx.recyclerview.widget.RecyclerView.HORIZONTAL, false));
        tvAdapter = new app.ui.MediaAdapter(getActivity());
        bollywoodTvList.setAdapter(tvAdapter);

        // Both picker adapters report selection changes, and each change rebuilds the button label
        // and enabled state.
        addToFavoritesButton.setOnClickListener(v -> addSelectedToFavorites());

        movieAdapter.setSelectionListener(new app.ui.MovieAdapter.MovieSelectionListener() {
            @Override
            public void onMovieToggled(int position, app.model.TvShow movie, boolean selected) {
                updateAddButton();
            }

            @Override
            public void onSelectionCountChanged(int count) {
                updateAddButton();
            }
        });

        tvAdapter.setSelectionListener(new app.ui.MediaAdapter.SelectionListener() {
            @Override
            public void onItemToggled(int position, app.model.TvShow tvShow, boolean selected) {
                updateAddButton();
            }

            @Override
            public void onSelectionCountChanged(int count) {
                updateAddButton();
            }
        });

        emptySearchMessage = getString(R.string.alert_search_empty);
        emptyCollectionMessage = getString(R.string.alert_collection_empty);

        collectionRecyclerView.setSoundEffectsEnabled(true);
        collectionRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The host hears of every scroll event, whatever its size or direction.
                callback.onListScrolled(true);

                // Thresholds scale with density: at density 3 the bars hide after more than 150 px
                // down and show again after more than 135 px up. The check uses the distance
                // before this event's dy is added.
                if (barsVisible && (scrollDistance > scrollThreshold * 50)) {

                    callback.setBarsVisible(false, 300);
                    barsVisible = false;
                    scrollDistance = 0;

                } else if (!barsVisible && scrollDistance < scrollThreshold * (-45)) {

                    callback.setBarsVisible(true, 300);
                    barsVisible = true;
                    scrollDistance = 0;
                }
                // A change of direction, or a dy of 0, resets the sum, so only unbroken movement
                // in one direction counts toward a threshold.
                if (Math.signum(dy) != Math.signum(scrollDistance))
                    scrollDistance = 0;
                scrollDistance += dy;
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    // With a network the spinner stops after a fixed 15 seconds with an up-to-date
                    // notice, not when the sync finishes; without one it stops after 3 seconds
                    // with a toast.
                    if (DeviceUtils.isNetworkAvailable(getActivity())) {
                        MovieSyncAdapter.requestImmediateSync(getActivity());
                        // Handler() binds to the current looper, here the main thread. The try
                        // blocks keep a late run after the fragment is gone from crashing, for
                        // example when getString is called while detached.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (swipeRefresh != null)
                                        swipeRefresh.setRefreshing(false);
                                    Snackbar.make(rootView, getString(R.string.alert_internet_uptodate), Snackbar.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }, 15000L);
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    swipeRefresh.setRefreshing(false);
                                    Toast.makeText(getActivity(), getResources().getString(R.string.alert_internet), Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 3000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view references are dropped so the fragment does not hold the destroyed view tree;
        // code that runs after this must not touch them.
        gridLayoutManager = null;
        collectionRecyclerView = null;
        rootView = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    @Override
    public void onCountChanged(int visibility, boolean fromServer, int itemCount) {
        if (showFavorites && visibility == 0 && fromServer) {
            showEmptyFavorites();
            return;
        }

        // visibility is passed straight in. View.VISIBLE is 0, so a zero value shows the empty
        // message container.
        emptyMessageContainer.setVisibility(visibility);
        // Server-side emptiness with no query shows the collection message. A null query shows it
        // too, and any other query fills the placeholder with the search message and the query.
        if (fromServer && (searchQuery == null || searchQuery.isEmpty())) {
            emptyMessageText.setText(emptyCollectionMessage);
            return;
        }
        if (searchQuery == null) {
            emptyMessageText.setText(emptyCollectionMessage);
            return;
        }
        emptyMessageText.setText(getString(R.string.placeholder_empty_movie, emptySearchMessage, searchQuery));
    }

    /**
     * Forwards the click to the host and remembers the position for onSaveInstanceState.
     */
    @Override
    public void onItemAction(int position, app.model.TvShow movie, ContentValues details) {
        if (callback != null) {
            callback.onMovieClicked(position, movie, details);
        }
        lastClickedPosition = position;
        Log.i("Fragment Main ", "item clicked : Callback to Activity at position:" + position);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        try {
            // findFirstVisibleItemPosition returns -1 when nothing is laid out, and the last
            // clicked position is used instead. If the view is already destroyed, the
            // NullPointerException is caught and no position is saved.
            int pos = ((GridLayoutManager) collectionRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();

            if (pos == -1)
                pos = lastClickedPosition;

            outState.putInt("com.example.cinemaplusplus.col.scroll", pos);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        outState.putBoolean("com.example.cinemaplusplus.col.fav", showFavorites);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs before onDestroyView clears the field, so the RecyclerView is still set here.
        collectionRecyclerView.destroyDrawingCache();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // MovieListAdapter.listType is static, so this value is shared by every adapter instance,
        // and onCreateLoader sets the same field.
        currentCollection = PrefsHelper.getSortOrder(getActivity());
        MovieListAdapter.listType = currentCollection;

        if (savedInstanceState != null) {
            lastClickedPosition = savedInstanceState.getInt("com.example.cinemaplusplus.col.scroll", -1);
            Log.i("MainFrag", "onViewCeated , saved position is :" + lastClickedPosition);
            // Restoring the scroll needs items; before the first load the adapter has none, so the
            // saved position is kept only in lastClickedPosition.
            if (lastClickedPosition != -1 && collectionRecyclerView != null && collectionAdapter.getItemCount() > 0) {
                try {
                    collectionRecyclerView.scrollToPosition(lastClickedPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The raw LoaderCallbacks type gives data as Object; it is always the cursor from the
        // CursorLoaders built below.
        onMoviesLoaded(loader, (Cursor) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Drops the cursor held by the adapter when the loader's data is no longer valid.
        collectionAdapter.changeCursor(null);
    }

    /**
     * Builds the grid query. Collection mode re-reads the collection and image limit from
     * preferences, and favorites mode queries every row with mov_fav_local = 1.
     */
    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        if (!showFavorites) {
            currentCollection = PrefsHelper.getSortOrder(getActivity());
            collectionAdapter.listType = currentCollection;
            if (!personalCollection) {
                collectionAdapter.eagerLoadLimit = PrefsHelper.getMaxImagesForCollection(getString(R.string.pref_max_images_default_collections_key), getActivity());
            } else {
                collectionAdapter.eagerLoadLimit = PrefsHelper.getMaxImagesForCollection(getString(R.string.pref_max_images_personal_collection_key), getActivity());
            }
            Log.i("MainFrag___", "onCreateloader() - " + currentCollection + " - reloadFromFab:" + reloadPending);
            // For a collection c the only selection argument is %c% and the selection is null, so
            // how the pattern is applied rests on the content provider.
            String sortOrder = DeviceUtils.getSortOrder(getActivity(), currentCollection);
            return new CursorLoader(getActivity(),
                    CinemaContract.MovieEntry.moviesUri,
                    CinemaContract.movieDetailProjection,
                    null,
                    new String[]{"%" + currentCollection + "%"},
                    sortOrder
            );
        } else {
            String selection = "";
            if (!(searchQuery == null) && !searchQuery.isEmpty() && searchQuery.length() != 0) {
                String[] searchTags = searchQuery.split(" ");
                String[] selectionArgs = new String[searchTags.length];
                int index = 0;
                for (String tag : searchTags) {
                    selectionArgs[index] = "%" + tag + "%";
                    if (index == 0) {
                        selection = "mov_fav_local=1 AND (" + "mov_title" + " LIKE ? ";

                    } else {
                        selection = selection + " OR mov_title LIKE ? ";
                    }
                    index++;
                }
            }

            // The search selection above is not applied; all local favorites are queried.
            String sortOrder = "movie.mov_rating DESC, movie.mov_popularity DESC";
            return new CursorLoader(getActivity(),
                    CinemaContract.MovieEntry.moviesUri,
                    CinemaContract.movieDetailProjection,
                    "mov_fav_local=?",
                    new String[]{"1"},
                    sortOrder
            );
        }
    }

    /**
     * Implemented by the host activity and cast in onAttach. The fragment sends it clicks, ad
     * hiding, collection changes, first-item loads, bar visibility and scroll events.
     */
    public interface CollectionCallback {
        void onMovieClicked(int position, app.model.TvShow detailedMovie, ContentValues movie);
        /**
         * Called when a favorites load has fewer than 3 rows or no cursor.
         */
        void hideAds();
        /**
         * Receives (true, "favorite") after favorites are added and (true, null) on the first load
         * with rows after an initial sync.
         */
        void onCollectionChanged(boolean hasMovies, String listType);
        void onFirstCollectionItemLoaded();
        /**
         * The fragment passes 300 for scroll toggles, 400 on reload and 500 after an activity
         * result as the second argument.
         */
        void setBarsVisible(boolean visible, int delay);
        /**
         * Called with true on every grid scroll event.
         */
        void onListScrolled(boolean scrolled);
    }
}
