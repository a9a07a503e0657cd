/*
 * Shows the user's favorited movies in a grid, optionally narrowed by a title query, by loading
 * rows through a CursorLoader and handing the cursor to a MovieListAdapter. search stores the
 * query and restarts the loader, and onCreateLoader turns it into a LIKE selection. onLoadFinished
 * passes the cursor to displayResults, which rebuilds the column spans, swaps the cursor into the
 * adapter and notifies the host. The host activity implements MovieCallbacks and receives item
 * clicks, a first-item signal after a requested scroll to top, and requests to hide ads. The query
 * and first visible position are kept across recreation in the saved-instance bundle.
 */
package app.details;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.TvShow;
import app.movie.DeviceUtils;
import app.movie.PrefsHelper;
import app.ui.MovieListAdapter;
import cg.stevendende.cinemaplusplus.R;
import cg.stevendende.cinemaplusplus.data.CinemaContract;

public class CollectionsMovieFragment extends Fragment implements
        LoaderManager.LoaderCallbacks<Cursor>, MovieListAdapter.ItemEventListener {

    /**
     * Position of the last clicked item; onSaveInstanceState falls back to it when the grid
     * reports no visible item.
     */
    private int scrollPosition = GridView.INVALID_POSITION;
    private String searchEmptyText;
    private String collectionEmptyText;
    public MovieCallbacks callbacks;
    /**
     * Set from outside before a reload; displayResults then scrolls to the top, reports the first
     * item if there is one and clears the flag.
     */
    public boolean pendingScrollToTop=false;
    /**
     * Shared by initLoader in onActivityCreated and restartLoader in search, so a search replaces
     * the running load instead of adding a second one.
     */
    int loaderId = 111;
    View rootView;


    private RecyclerView recyclerView;
    private MovieListAdapter adapter;
    private GridLayoutManager layoutManager;
    private RelativeLayout emptyMessageContainer;
    private TextView oopsTextView;
    int spanOffset = 0;
    boolean gridEnabled = true;
    boolean isLandscape = false;
    boolean isTablet = false;
    int density = 160;
    int spanCount = 2;
    private boolean isLoading = false;

    /**
     * Search text; null or empty means the whole favorite collection is loaded.
     */
    private String query;


    public CollectionsMovieFragment() {
        // Fragments require a empty constructor.
    }

    public interface MovieCallbacks {
        void onMovieSelected(int position, TvShow item, ContentValues movieDetails);
        void onFirstItemLoaded();
        void hideAds();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initLoader reuses a loader already registered under this id, so after a configuration
        // change the last cursor is delivered again instead of a new query running.
        getLoaderManager().initLoader(loaderId, null, this);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result for request code 5 re-reads the image preference, so a changed limit applies to
        // the existing adapter.
        if (requestCode == 5 && adapter != null) {

            adapter.eagerLoadLimit = PrefsHelper.getMaxImagesForCollection(
                    getString(R.string.pref_max_images_favorite_collection_key), getActivity());

        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // A callbacks object set before attach is kept; otherwise the host must implement
        // MovieCallbacks or the cast throws ClassCastException.
        if (null == callbacks) {
            callbacks = (MovieCallbacks) activity; // Host is the Activity
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
        if (savedInstanceState != null) {
            // Restored here, before the loader starts, so onCreateLoader builds the same filtered
            // selection as before recreation.
            query = savedInstanceState.getString("com.example.cinemaplusplus.movie.query");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_search_movie, container,
                false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

        // The float density is truncated by the cast, e.g. 2.75 becomes 2.
        density = (int) (getActivity().getResources().getDisplayMetrics().density);
        if (getArguments() != null) {
            getArguments();
        }

        adapter = new MovieListAdapter(getActivity());
        adapter.searchActive = true;

        adapter.eagerLoadLimit = PrefsHelper.getMaxImagesForCollection(
                getString(R.string.pref_max_images_favorite_collection_key), getActivity());


        // Kind of redundant code but gets the job done
        spanCount = 2;
        if (DeviceUtils.isTablet(getActivity())) {
            spanCount = 1;
            isTablet = true;
        } else {
            spanCount = 2;
            isTablet = false;
        }

        // The adapter's loading flag follows the tablet flag.
        adapter.loading = isTablet;

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;

        } else {
            isLandscape = false;
        }


        layoutManager = new GridLayoutManager(getContext(), spanCount);
        layoutManager.setItemPrefetchEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // Initial spans: the first item takes both columns only on a phone in portrait.
        // displayResults replaces this lookup once data arrives.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return isLandscape || isTablet ? 1 : 2;
                } else {
                    return 1;
                }
            }
        });

        adapter.setActionListener(this);

        recyclerView.setAdapter(adapter);
        emptyMessageContainer = (RelativeLayout) rootView
                .findViewById(R.id.emptyMessageContainer);
        oopsTextView = (TextView) rootView.findViewById(R.id.oopsTextView);
        searchEmptyText = getString(R.string.alert_search_empty);
        collectionEmptyText = getString(R.string.alert_collection_empty);


        recyclerView.setSoundEffectsEnabled(true);

        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the cursor and drops view references; the adapter object is kept, so
        // onLoaderReset can still call it.
        adapter.changeCursor(null);
        layoutManager = null;
        recyclerView = null;
        rootView = null;

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so displayResults skips the ad check while detached.
        callbacks = null;
    }

    @Override
    public void onCountChanged(int visibility, boolean isFavorite, int itemCount) {
        // Called by the adapter with the visibility the empty message should have.
        emptyMessageContainer.setVisibility(visibility);

        if (visibility == View.VISIBLE) {
            // With no query on the favorite list the plain empty-collection text shows; otherwise
            // the placeholder string is filled with the search text and the query.
            if (isFavorite && (query == null || query.isEmpty())) {
                oopsTextView.setText(collectionEmptyText);

            } else {

                oopsTextView.setText(getString(R.string.placeholder_empty_movie, searchEmptyText, query));
            }
        }



    }



    @Override
    public void onItemAction(int position, TvShow item, ContentValues movie) {
        callbacks.onMovieSelected(position, item, movie);
        // Remembered so a later save can store it when no item is visible.
        scrollPosition = position;
        Log.i("Fragment Main ","item clicked : Callback to Activity at position:"+position);
    }


    @Override
    public void onResume() {
        super.onResume();
    }



    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("com.example.cinemaplusplus.movie.query", query);
        try {

            // recyclerView is null after onDestroyView; the NullPointerException is caught, and
            // the query has already been saved by then.
            GridLayoutManager lm = (GridLayoutManager) recyclerView
                    .getLayoutManager();


            int first = lm.findFirstVisibleItemPosition();
            // findFirstVisibleItemPosition returns -1, the same value as
            // GridView.INVALID_POSITION, when nothing is laid out.
            outState.putInt("com.example.cinemaplusplus.col.scroll", 
                            first == GridView.INVALID_POSITION ? scrollPosition : first);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        super.onSaveInstanceState(outState);
    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Without a query only favorites are selected, with "1" bound to the single placeholder.
        String selection = "movie.mov_fav_local = ? ";

        String[] terms = {"1"};

        if (query != null && !query.isEmpty()) {
            // Splits on single spaces and ORs the words, e.g. "star wars" gives
            // "movie.mov_fav_local=1  AND(movie.mov_title LIKE ? OR movie.mov_title LIKE ? )" with
            // "%star%" and "%wars%". Two spaces in a row yield an empty word whose pattern "%%"
            // matches any title.
            terms = query.split(" ");

            String[] temp = new String[terms.length];
            int i = 0;
            selection = "";

            for (String term : terms) {
                temp[i] = "%" + term + "%";

                if (i == 0) {
                    selection = "movie.mov_fav_local=1 "
                            + " AND("
                            + "movie." +
                            "mov_title" +
                            " LIKE ?";
                } else {
                    selection += " OR " + "movie." +
                            "mov_title" +
                            " LIKE ? ";
                }
                i++;
            }
            selection += ")";

            terms = temp;
        }

        // Highest rating first; equal ratings fall back to popularity, highest first.
        String order = "movie." + "mov_rating" + " DESC" + ", movie." + "mov_popularity" + " DESC";

        return new CursorLoader(
                getActivity(),
                CinemaContract.MovieEntry.moviesUri,
                CinemaContract.movieDetailProjection,
                selection,
                terms,
                order
        );
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        displayResults(loader, cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        adapter.changeCursor(null);
    }



    public void displayResults(Loader<Cursor> loader, Cursor cursor) {

        boolean tabVisible = false;
        
        if (callbacks != null) {
            try {
                // A parent that is not a FavoritesFragment makes the cast throw; the error is
                // logged and tabVisible stays false.
                FavoritesFragment favoritesFragment = (FavoritesFragment) getParentFragment();
                if (favoritesFragment != null) {
                    tabVisible = favoritesFragment.isTabSelected(0);
                }
            } catch (Exception e) {
                Log.e("CollectionsMovie", "Error checking visibility", e);
            }

            // On the visible movie tab, index 0, fewer than 3 rows or no cursor asks the host to
            // hide ads.
            if (tabVisible && (cursor == null || cursor.getCount() < 3)) {
                Log.d("collectionsmovie", "loader fav min, hide admob - tab visible");
                callbacks.hideAds();
            }
        }

        adapter.setSearchQuery(query);


        if (layoutManager != null) {
            // On phones the header spans both columns and a last item left alone fills the row.
            // Portrait with 4 rows: row 0 is full width, rows 1 and 2 pair, and row 3 has index 3,
            // which is odd, so it spans 2. Landscape with 5 rows: rows 0 to 3 pair and row 4 spans
            // 2 because the count is odd. Tablets use one column, so every span is 1.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position == 0 && !isLandscape && !isTablet) {
                        return 2;
                    }
                    if (cursor != null && position == cursor.getCount() - 1 && !isTablet) {

                        if (!isLandscape && (cursor.getCount() - 1) % 2 == 1) {
                            return 2;
                        }

                        if (isLandscape && cursor.getCount() % 2 == 1) {
                            return 2;

                        }
                    }
                    return 1;
                }
            });
        }

        // Swapped in after the new span lookup so the first layout with this data already uses it.
        adapter.changeCursor(cursor);
        if (pendingScrollToTop)
        {
            try {
                recyclerView.smoothScrollToPosition(0);
                pendingScrollToTop=false;
                Log.e("MainFag__ loader fini", "RV smoothScrolled to 0");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The host hears of the first item only when there is at least one row.
            if (cursor!=null && cursor.getCount()>0)
            {
                Log.e("MainFag__ loader fini", "load first item called");
                callbacks.onFirstItemLoaded();
            }
            pendingScrollToTop=false;
        }
        isLoading = false;
    }


    @Override
    public void onStop() {
        super.onStop();
        recyclerView.destroyDrawingCache();
    }


    public void search(String query) {

        // Without an activity there is no loader manager to use, so the call is ignored and the
        // query is not stored.
        if(getActivity()==null){return;}


        this.query = query;
        // restartLoader discards the old loader and calls onCreateLoader again, which reads the
        // new query.
        getLoaderManager().restartLoader(loaderId, null, this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        if (savedInstanceState != null) {

            // The restored position is applied only when the adapter already holds rows; otherwise
            // it just stays in scrollPosition.
            scrollPosition = savedInstanceState.getInt("com.example.cinemaplusplus.col.scroll", GridView.INVALID_POSITION);
            Log.i("MainFrag", "onViewCeated , saved position is :"+scrollPosition);
            if (scrollPosition!=GridView.INVALID_POSITION && recyclerView!=null && adapter.getItemCount() > 0) {
                try {
                    recyclerView.scrollToPosition(scrollPosition);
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

}
