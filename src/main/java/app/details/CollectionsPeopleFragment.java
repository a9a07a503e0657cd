/*
 * Lists the user's favorited people, optionally filtered by a name query, in a vertical list. A
 * CursorLoader reads rows from the people provider, and displayResults hands the cursor to a
 * PeopleSearchAdapter and toggles an empty-result message. search stores the query and restarts
 * loader 30, and onCreateLoader turns the query into a LIKE selection on p_name sorted by name.
 * The host activity implements PeopleCallbacks to receive selected people and requests to hide
 * ads. The adapter exists only between onCreateView and onDestroyView, so the loader callbacks
 * check it for null.
 */
package app.details;

import android.content.Context;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Movie;
import app.ui.PeopleSearchAdapter;
import cg.stevendende.cinemaplusplus.R;
import cg.stevendende.cinemaplusplus.data.CinemaContract;

import pl.droidsonroids.gif.GifImageView;

public class CollectionsPeopleFragment extends Fragment implements
        LoaderManager.LoaderCallbacks<Cursor>, PeopleSearchAdapter.PeopleSearchListener {

    private int scrollPosition = GridView.INVALID_POSITION;
    private String searchEmptyText;
    private String collectionEmptyText;
    public PeopleCallbacks callbacks;
    View rootView;


    private RecyclerView recyclerView;
    private PeopleSearchAdapter adapter;
    private LinearLayoutManager layoutManager;
    private RelativeLayout emptyMessageContainer;
    private TextView oopsTextView;
    int initialPage = 0;
    boolean emptyStateEnabled = true;
    boolean isLoading = false;

    /**
     * Wildcard patterns from the last query-based load, e.g. "%tom%" for "tom"; left unchanged
     * when a load runs without a query.
     */
    public String[] queryTerms;
    GifImageView loaderImage;
    public String query;

    private boolean hasRestoredState = false;
    private boolean isLoaderStarted = false;


    public CollectionsPeopleFragment() {
        // Fragments require a empty constructor.
    }

    public interface PeopleCallbacks {
        void onPersonSelected(int position, Movie person);
        void hideAds();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The same id 30 is passed to restartLoader in search, so a search replaces this load.
        getLoaderManager().initLoader(30, null, this);
        Log.i("SearchMovieFrag", "onActivityCreated() load initialized");
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Always overwritten on attach; the host must implement PeopleCallbacks or the cast throws
        // ClassCastException.
        callbacks = (PeopleCallbacks) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
        if (savedInstanceState!=null)
        {
            // The query that onSaveInstanceState stored under this key.
            query=savedInstanceState.getString("com.example.cinemaplusplus.movie.query");
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater
                .inflate(R.layout.fragment_search_movie, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        emptyMessageContainer = (RelativeLayout) rootView
                .findViewById(R.id.emptyMessageContainer);
        oopsTextView = (TextView) rootView.findViewById(R.id.oopsTextView);
        loaderImage = (GifImageView) rootView.findViewById(R.id.loaderImg);
        searchEmptyText = getString(R.string.alert_search_empty_people);
        collectionEmptyText = getString(R.string.alert_collection_empty);

        // Reads the query again from the bundle, keeping the current value when none was saved.
        if (savedInstanceState!=null)
        {
            String savedQuery = savedInstanceState.getString("com.example.cinemaplusplus.movie.query");
            if(savedQuery!=null) {
                query = savedQuery;
            }
        }

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setItemPrefetchEnabled(true);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        // Created here, but attached to the RecyclerView only in onViewCreated.
        adapter = new PeopleSearchAdapter(getActivity());
        adapter.setListener(this);
        return rootView;
    }


    @Override
    public void onDestroyView() {
        // The adapter is dropped with the view; onLoaderReset and displayResults check it for null
        // because loads can finish without a view.
        adapter.changeCursor(null);
        adapter = null;

        super.onDestroyView();
    }



    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    @Override
    public void onResultsChanged(int visibility, boolean isFavorite, int count) {
        // Called by the adapter and by displayResults; a favorite list with no query shows the
        // collection text, any other case fills the placeholder with the search text and the
        // query.
        emptyMessageContainer.setVisibility(visibility);

        if (visibility == View.VISIBLE) {
            if (isFavorite && (query == null || query.isEmpty())) {
                oopsTextView.setText(collectionEmptyText);

            } else {

                oopsTextView.setText(getString(R.string.placeholder_empty_movie, searchEmptyText, query));
            }
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("com.example.cinemaplusplus.movie.query", query);
        try {
            LinearLayoutManager lm = (LinearLayoutManager) recyclerView
                    .getLayoutManager();

            int first = lm.findFirstVisibleItemPosition();
            // Stored without a fallback, so it is -1 when nothing is laid out, which onViewCreated
            // treats as no position.
            outState.putInt("com.example.cinemaplusplus.main.scroll", first);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        super.onSaveInstanceState(outState);
    }



    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Without a query only favorites are selected, with "1" bound to the placeholder.
        String selection = "p_fav = ?";

        String[] terms = {"1"};


        if (query != null && !query.isEmpty() && query.length()!=0)
        {
            // Each word becomes one OR-ed LIKE clause, e.g. "tom hanks" gives "p_fav=1 AND (p_name
            // LIKE ? OR p_name LIKE ?  )" with "%tom%" and "%hanks%".
            terms = query.split(" ");

            String[] temp = new String[terms.length];
            int i = 0;
            selection = "";

            for (String term : terms) {
                temp[i] = "%" + term + "%";

                if (i == 0) {
                    selection =
                            "p_fav=1 AND ("
                            + "p_name" + " LIKE ?";
                } else {
                    selection += " OR "+ "p_name" + " LIKE ? ";
                }
                i++;
            }
            // Closes the bracket opened with the first word, so the provider's sort order follows it.
            selection += " )";
            terms = temp;
            queryTerms = terms;
        }


        // Rows come back ordered by name.
        String order = "p_name";

        return new CursorLoader(
                getActivity(),
               CinemaContract.PeopleEntry.buildPeopleUriWithPath("limit"),
                CinemaContract.PeopleEntry.peopleListProjection,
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

        if (adapter != null) {
            adapter.changeCursor(null);
        }
    }



    public void displayResults(Loader<Cursor> loader, Cursor cursor) {

        boolean tabVisible = false;
        
        if (callbacks != null) {
            try {
                FavoritesFragment favoritesFragment = (FavoritesFragment) getParentFragment();
                if (favoritesFragment != null) {
                    // Index 1 is the people tab; ads are hidden only while it is selected and it
                    // has fewer than 3 rows or no cursor.
                    tabVisible = favoritesFragment.isTabSelected(1);
                }
            } catch (Exception e) {
                Log.e("CollectionsPeople", "Error checking visibility", e);
            }

            if (tabVisible && (cursor == null || cursor.getCount() < 3)) {
                Log.d("collectionspeople", "loader fav min, hide admob - tab visible");
                callbacks.hideAds();
            }
        }



        if (adapter != null) {
            adapter.setQuery(query);

            // An empty or missing result shows the message only when a query is set; with no query
            // the container keeps whatever visibility it had.
            if ( ( ( cursor != null ) && (cursor.getCount() == 0) ) || cursor == null) {
                if ( query!=null && query.length()!=0) {
                    onResultsChanged(View.VISIBLE,
                            true,
                            0);
                }
            } else {
                // Any rows hide the message with INVISIBLE, so it still takes up layout space.
                onResultsChanged(View.INVISIBLE,
                        false,
                        cursor.getCount());
            }
            // The cursor is swapped in even when empty, so old rows are cleared.
            adapter.changeCursor(cursor);
        }



    }



    @Override
    public void onStop() {
        super.onStop();
        if (recyclerView != null) {
            recyclerView.destroyDrawingCache();
        }
    }


    /**
     * Before attach or after detach there is no loader manager; the query is not stored in that
     * case either.
     */
    public void search(String query) {

        if(getActivity()==null){return;}
        this.query = query;
        getLoaderManager().restartLoader(30, null, this);

    }

    @Override
    public void onItemClicked(int position, Movie person, int extra) {

        // The adapter's first value is forwarded as the position; the extra argument is not
        // used.
        callbacks.onPersonSelected(position, person);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is attached here, after onCreateView built it.
        recyclerView.setAdapter(adapter);
        if (savedInstanceState != null) {

            scrollPosition = savedInstanceState.getInt("com.example.cinemaplusplus.main.scroll", GridView.INVALID_POSITION);
            // The restored position is applied only when the adapter already holds rows.
            if (scrollPosition != GridView.INVALID_POSITION && recyclerView != null && adapter.getItemCount() > 0) {
                recyclerView.scrollToPosition(scrollPosition);
            }
        }

    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

    }



}
